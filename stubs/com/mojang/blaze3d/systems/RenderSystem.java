// Stand-in for Minecraft/Forge's com.mojang.blaze3d.systems.RenderSystem: only what DawnSword calls, with plain real behaviour.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;

public class RenderSystem {
    // host-facing: every call, in order (the host may clear it)
    public static final List<String> calls = new ArrayList<>();

    public static void enableBlend() {
        calls.add("enableBlend");
    }

    public static void blendFuncSeparate(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
        calls.add("blendFuncSeparate " + srcColor + " " + dstColor + " " + srcAlpha + " " + dstAlpha);
    }

    public static void defaultBlendFunc() {
        calls.add("defaultBlendFunc");
    }
}
