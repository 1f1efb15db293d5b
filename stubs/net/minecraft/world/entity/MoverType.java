// Stand-in for Minecraft/Forge's net.minecraft.world.entity.MoverType: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
