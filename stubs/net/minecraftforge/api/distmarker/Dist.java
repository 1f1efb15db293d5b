// Stand-in for Minecraft/Forge's net.minecraftforge.api.distmarker.Dist: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
