// Stand-in for Minecraft/Forge's net.minecraft.world.entity.MobCategory: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
