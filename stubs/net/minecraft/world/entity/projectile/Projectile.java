// Stand-in for Minecraft/Forge's net.minecraft.world.entity.projectile.Projectile: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Always null in this stub, which never sets an owner.
     */
    public Entity m_19749_() {
        return owner;
    }

}
