// Stand-in for Minecraft/Forge's net.minecraft.world.entity.monster.AbstractSkeleton: only what DawnSword needs, with plain real behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().m_22268_(Attributes.f_22279_, 0.25);
    }

    /** Without a bow in hand a skeleton fights in melee, as the game's does. */
    @Override
    protected void m_8099_() {
        // Unlike the game's skeleton, no goals here avoid the sun or wolves, or target iron golems
        // and turtles.
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.2, false));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }
}
