// Stand-in for Minecraft/Forge's net.minecraft.world.entity.monster.Witch: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Throwing potions is not modelled: the witch keeps its distance-free goals only. */
public class Witch extends Monster {
    public Witch(EntityType<? extends Witch> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().m_22268_(Attributes.f_22276_, 26.0).m_22268_(Attributes.f_22279_, 0.25);
    }

    @Override
    protected void m_8099_() {
        addHostileGoals(false);
    }
}
