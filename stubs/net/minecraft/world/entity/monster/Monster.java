// Stand-in for Minecraft/Forge's net.minecraft.world.entity.monster.Monster: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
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

public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMonsterAttributes() {
        return createMobAttributes().add(Attributes.f_22281_);
    }

    // the wandering, looking and player-hunting goals of the plain hostile mobs (vex, vindicator, pillager, witch)
    protected void addHostileGoals(boolean melee) {
        if (melee) f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.6));
        f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public SoundSource soundSource() {
        return SoundSource.HOSTILE;
    }
}
