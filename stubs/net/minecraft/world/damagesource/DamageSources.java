// Stand-in for Minecraft/Forge's net.minecraft.world.damagesource.DamageSources: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    /**
     * Each call here builds a new source, while the game hands back one shared instance for each
     * source that has no entity.
     */
    public DamageSource m_269425_() {
        return new DamageSource("magic");
    }

    public DamageSource m_269374_(Entity entity) {
        return new DamageSource("thorns", entity, entity);
    }

    public DamageSource genericKill() {
        return new DamageSource("generic_kill");
    }

    public DamageSource onFire() {
        return new DamageSource("on_fire");
    }

    public DamageSource wither() {
        return new DamageSource("wither");
    }

    public DamageSource fall() {
        return new DamageSource("fall");
    }
}
