// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.goal.target.TargetGoal: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) target = targetMob;
        if (target == null || !mob.canAttack(target)) return false;
        double range = followDistance();
        if (mob.m_20280_(target) > range * range) return false;
        // Losing sight ends the target at once here; the game's goal keeps an unseen target for a
        // number of ticks first.
        if (mustSee && !mob.m_142582_(target)) return false;
        mob.m_6710_(target);
        return true;
    }

    protected double followDistance() {
        AttributeInstance range = mob.m_21051_(Attributes.f_22277_);
        return range == null ? 16.0 : range.m_22135_();
    }

    /** The game's targeting conditions: another, attackable entity in range (and in sight when it must see). */
    protected boolean canAttack(LivingEntity target) {
        if (target == null || target == mob || !mob.canAttack(target)) return false;
        double range = Math.max(followDistance(), 2.0);
        return mob.m_20280_(target) <= range * range && (!mustSee || mob.m_142582_(target));
    }

    @Override
    public void m_8056_() {
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
        targetMob = null;
    }
}
