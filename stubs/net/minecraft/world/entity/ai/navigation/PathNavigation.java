// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.navigation.PathNavigation: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Paths on the flat, empty stand-in world are straight lines to the target position. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        this.target = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        return true;
    }

    public boolean m_5624_(Entity entity, double speedModifier) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier);
    }

    public void m_26517_(double speedModifier) {
        this.speedModifier = speedModifier;
    }

    public boolean m_26571_() {
        return target == null;
    }

    public void m_26573_() {
        target = null;
    }

    /** Host-readable: where the current path leads, or null when there is none. */
    public Vec3 target() {
        return target;
    }

    public void tick() {
        if (target == null) return;
        double dx = target.f_82479_ - mob.m_20185_();
        double dz = target.f_82481_ - mob.m_20189_();
        double reach = mob.m_20205_() > 0.75F ? mob.m_20205_() / 2.0 : 0.75 - mob.m_20205_() / 2.0;
        if (dx * dx + dz * dz < reach * reach) {
            target = null;
            return;
        }
        mob.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, speedModifier);
    }
}
