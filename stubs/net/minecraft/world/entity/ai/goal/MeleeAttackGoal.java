// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.goal.MeleeAttackGoal: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalc;
    private int ticksUntilNextAttack;
    private long lastCanUseCheck;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        long now = mob.m_9236_().m_46467_();
        // After this 20-tick throttle the game also requires that a path to the target can be
        // built, or that the target is already within reach. This stub needs only a live target.
        if (now - lastCanUseCheck < 20L) return false;
        lastCanUseCheck = now;
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        if (!followingTargetEvenIfNotSeen && mob.m_21573_().m_26571_()) return false;
        return !(target instanceof Player player && (player.m_5833_() || player.m_7500_()));
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_5624_(mob.m_5448_(), speedModifier);
        mob.setAggressive(true);
        ticksUntilNextPathRecalc = 0;
        ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_() {
        LivingEntity target = mob.m_5448_();
        if (target instanceof Player player && (player.m_5833_() || player.m_7500_())) mob.m_6710_(null);
        mob.setAggressive(false);
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_148051_(target);
        ticksUntilNextPathRecalc = Math.max(ticksUntilNextPathRecalc - 1, 0);
        if ((followingTargetEvenIfNotSeen || mob.m_142582_(target)) && ticksUntilNextPathRecalc <= 0) {
            // The game adds 10 extra ticks when the target is more than 32 blocks away and 5 extra
            // ticks beyond 16 blocks. This stub uses only the random 4 to 10 ticks.
            ticksUntilNextPathRecalc = 4 + mob.m_217043_().m_188503_(7);
            mob.m_21573_().m_5624_(target, speedModifier);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        double reach = mob.m_20205_() * 2.0 * mob.m_20205_() * 2.0 + target.m_20205_();
        if (mob.m_20280_(target) <= reach && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = 20;
            mob.m_6674_(InteractionHand.MAIN_HAND);
            mob.m_7327_(target);
        }
    }
}
