// Stand-in for Minecraft/Forge's net.minecraft.world.entity.animal.Pig: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Pig extends PathfinderMob {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.25);
    }

    @Override
    protected void m_8099_() {
        // Only strolling and looking: the game's pig also floats, panics when hurt, breeds,
        // follows parents and is tempted by food.
        f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }
}
