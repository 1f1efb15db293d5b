// Stand-in for Minecraft/Forge's net.minecraft.ChatFormatting: only what DawnSword calls, with plain real behaviour.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED('4'),
    DARK_PURPLE('5'),
    GOLD('6'),
    GRAY('7'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    LIGHT_PURPLE('d'),
    YELLOW('e'),
    BOLD('l');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
