// Stand-in for Minecraft/Forge's net.minecraft.world.entity.PathfinderMob: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
