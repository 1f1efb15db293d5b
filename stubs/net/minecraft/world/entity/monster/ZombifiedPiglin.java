// Stand-in for Minecraft/Forge's net.minecraft.world.entity.monster.ZombifiedPiglin: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Zombie {
    public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return m_34328_().m_22268_(Attributes.f_22279_, 0.23F).m_22268_(Attributes.f_22281_, 5.0);
    }

    /** Neutral: it only fights back, it does not hunt players. */
    @Override
    protected void addBehaviourGoals() {
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        // Only the one that is hurt fights back; in the game a hurt zombified piglin also angers
        // others nearby.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }
}
