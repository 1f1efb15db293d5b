// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        if (mob.m_21213_() == timestamp || attacker == null) return false;
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isInstance(attacker)) return false;
        }
        // The game also tests the attacker against its targeting conditions and a universal-anger
        // rule; this stub asks only canAttack.
        return attacker != mob && mob.canAttack(attacker);
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(mob.m_21188_());
        targetMob = mob.m_5448_();
        timestamp = mob.m_21213_();
        super.m_8056_();
    }
}
