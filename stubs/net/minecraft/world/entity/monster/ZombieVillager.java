// Stand-in for Minecraft/Forge's net.minecraft.world.entity.monster.ZombieVillager: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Zombie {
    private VillagerData villagerData = VillagerData.DEFAULT;
    private int villagerXp;
    private int villagerConversionTime = -1;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    public VillagerData m_7141_() {
        return villagerData;
    }

    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }

    public int m_149889_() {
        return villagerXp;
    }

    /** Set by the game's own cure (golden apple on a weak zombie villager), which the stand-in does not run. */
    public boolean m_34408_() {
        return villagerConversionTime > 0;
    }
}
