// Stand-in for Minecraft/Forge's net.minecraft.world.entity.monster.Stray: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Stray extends AbstractSkeleton {
    public Stray(EntityType<? extends Stray> type, Level level) {
        super(type, level);
    }
}
