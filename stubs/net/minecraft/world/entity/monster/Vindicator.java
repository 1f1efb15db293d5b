// Stand-in for Minecraft/Forge's net.minecraft.world.entity.monster.Vindicator: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Vindicator extends Monster {
    public Vindicator(EntityType<? extends Vindicator> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().m_22268_(Attributes.f_22279_, 0.35).m_22268_(Attributes.f_22277_, 12.0).m_22268_(Attributes.f_22276_, 24.0).m_22268_(Attributes.f_22281_, 5.0);
    }

    @Override
    protected void m_8099_() {
        // The game's vindicator also targets villagers and iron golems; this stub hunts only
        // players.
        addHostileGoals(true);
    }
}
