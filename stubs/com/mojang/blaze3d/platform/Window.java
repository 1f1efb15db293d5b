// Stand-in for Minecraft/Forge's com.mojang.blaze3d.platform.Window: only what DawnSword calls, with plain real behaviour.
package com.mojang.blaze3d.platform;

public class Window {
    // 854x480 at gui scale 2, the game's default window
    private int guiScaledWidth = 427;
    private int guiScaledHeight = 240;

    /**
     * Fixed in this stub, while the real Window recomputes it on resize or a scale change.
     */
    public int m_85445_() {
        return guiScaledWidth;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }

}
