// Stand-in for Minecraft/Forge's net.minecraft.world.entity.monster.Pillager: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Crossbow shooting is not modelled: the pillager keeps its targeting and wandering goals. */
public class Pillager extends Monster {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().m_22268_(Attributes.f_22279_, 0.35).m_22268_(Attributes.f_22276_, 24.0).m_22268_(Attributes.f_22281_, 5.0).m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8099_() {
        addHostileGoals(false);
    }
}
