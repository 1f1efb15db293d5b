// Stand-in for Minecraft/Forge's net.minecraft.world.entity.MobType: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType UNDEFINED = new MobType();
    public static final MobType f_21641_ = new MobType();
}
