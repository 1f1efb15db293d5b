// Stand-in for Minecraft/Forge's net.minecraft.world.entity.npc.Villager: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** The game drives villagers with a brain, not goals; the stand-in villager has no AI of its own beyond moving where told. */
public class Villager extends PathfinderMob {
    private VillagerData villagerData = VillagerData.DEFAULT;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 48.0);
    }

    public VillagerData m_7141_() {
        return villagerData;
    }

    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }

    /** Trading experience: nothing in the stand-in trades. */
    public void m_35546_(int xp) {
    }

    /** Baby or adult age: the stand-in has no baby villagers. */
    public void m_146762_(int age) {
    }
}
