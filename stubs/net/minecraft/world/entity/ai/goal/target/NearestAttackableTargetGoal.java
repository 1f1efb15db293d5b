// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected final Predicate<LivingEntity> selector;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Predicate<LivingEntity> selector) {
        this(mob, targetType, 10, mustSee, false, selector);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        // The game stores half the interval, rounded up, as its per-tick chance, so the default of
        // 10 rolls 1 in 5. This stub rolls 1 in 10.
        this.randomInterval = randomInterval;
        this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        double range = followDistance();
        double half = mob.m_20205_() / 2.0;
        AABB area = new AABB(mob.m_20185_() - half - range, mob.m_20186_() - 4.0, mob.m_20189_() - half - range,
                mob.m_20185_() + half + range, mob.m_20186_() + mob.m_20206_() + 4.0, mob.m_20189_() + half + range);
        target = null;
        double best = Double.MAX_VALUE;
        for (T candidate : mob.m_9236_().m_6443_(targetType, area, e -> true)) {
            if (!canAttack(candidate) || selector != null && !selector.test(candidate)) continue;
            double distance = mob.m_20280_(candidate);
            if (distance < best) {
                best = distance;
                target = candidate;
            }
        }
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
        super.m_8056_();
    }
}
