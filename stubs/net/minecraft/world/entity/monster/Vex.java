// Stand-in for Minecraft/Forge's net.minecraft.world.entity.monster.Vex: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().m_22268_(Attributes.f_22276_, 14.0).m_22268_(Attributes.f_22281_, 4.0);
    }

    @Override
    protected void m_8099_() {
        // The game's vex flies and charges with its own goals, not these ground ones.
        addHostileGoals(true);
    }
}
