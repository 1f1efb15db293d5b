// Stand-in for Minecraft/Forge's net.minecraft.client.gui.Font: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.gui;

public class Font {
    // each visible character is 6 pixels wide (5 + 1 spacing); "§x" formatting codes take no space
    public int m_92895_(String text) {
        if (text == null) return 0;
        String plain = text.replaceAll("§.", "");
        return plain.codePointCount(0, plain.length()) * 6;
    }
}
