// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.control.LookControl: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private boolean hasWanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_148051_(Entity entity) {
        setLookAt(entity.m_20185_(), entity.m_20186_() + entity.eyeHeight(), entity.m_20189_());
    }

    public void setLookAt(double x, double y, double z) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.hasWanted = true;
    }

    /** Turns the head (and pitch) toward the wanted point. */
    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = wantedX - mob.m_20185_();
        double dy = wantedY - (mob.m_20186_() + mob.eyeHeight());
        double dz = wantedZ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
            // The game turns the head yaw and the pitch toward the point by a limited number of
            // degrees per tick, and it keeps the head near the body. This stub sets both in a
            // single tick.
            mob.f_20885_ = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
            mob.m_146926_((float) -(Math.atan2(dy, horizontal) * 180.0 / Math.PI));
        }
    }
}
