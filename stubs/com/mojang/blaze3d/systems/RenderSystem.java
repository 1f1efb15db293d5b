// Stand-in for Minecraft/Forge's com.mojang.blaze3d.systems.RenderSystem: only what DawnSword calls, with plain real behaviour.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    // blending state of the renderer: nothing is drawn, so nothing changes
    public static void enableBlend() {
    }

    public static void blendFuncSeparate(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
    }

    public static void defaultBlendFunc() {
    }
}
