// Stand-in for Minecraft/Forge's net.minecraft.world.level.LightLayer: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.level;

public enum LightLayer {
    SKY
}
