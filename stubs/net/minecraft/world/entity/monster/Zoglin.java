// Stand-in for Minecraft/Forge's net.minecraft.world.entity.monster.Zoglin: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;

public class Zoglin extends Monster {
    public Zoglin(EntityType<? extends Zoglin> type, Level level) {
        super(type, level);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }
}
