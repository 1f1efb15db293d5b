// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.control.MoveControl: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    private final Mob mob;
    private double wantedX;
    private double wantedZ;
    private double speedModifier;
    private boolean moveTo;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void m_6849_(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        this.moveTo = true;
    }

    /** Host-readable: where the mob was last told to go. */
    public double wantedX() {
        return wantedX;
    }

    public double wantedZ() {
        return wantedZ;
    }

    /** Turns the mob toward the wanted position and sets its walking speed, then waits for the next one. */
    public void tick() {
        if (!moveTo) {
            mob.setZza(0.0F);
            return;
        }
        moveTo = false;
        double dx = wantedX - mob.m_20185_();
        double dz = wantedZ - mob.m_20189_();
        if (dx * dx + dz * dz < 2.5E-7) {
            mob.setZza(0.0F);
            return;
        }
        float angle = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        mob.m_146922_(rotlerp(mob.m_146908_(), angle, 90.0F));
        mob.f_20883_ = mob.m_146908_();
        mob.setSpeed((float) (speedModifier * mob.m_21133_(Attributes.f_22279_)));
    }

    private static float rotlerp(float from, float to, float max) {
        float delta = to - from;
        delta = ((delta % 360.0F) + 540.0F) % 360.0F - 180.0F;
        delta = Math.max(-max, Math.min(max, delta));
        return from + delta;
    }
}
