/*
 * Turns a zombie villager into a villager once a curing countdown stored in its persistent data
 * runs out. At the end of each server tick, the handler scans every loaded level for zombie
 * villagers tagged DawnSword_Curing and lowers their DawnSword_CureTime by one. It emits particles
 * every 20 ticks of the countdown. When the countdown reaches zero it calls completeCuring. That
 * method builds a replacement villager from the zombie's data, removes the zombie and adds the
 * villager. Setting the tag and the starting countdown is left to other code.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.DawnSwordMod;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 治疗僵尸村民 Tick 处理器
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class CureTickHandler {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each countdown drops once per server tick rather than
        // twice.
        if (event.phase == TickEvent.Phase.END) {
            for (ServerLevel level : event.getServer().m_129785_()) {
                // The box is infinite on every axis, so the lookup covers every zombie villager
                // the level returns, wherever it stands.
                AABB infiniteAABB = new AABB(
                    Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
                    Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY
                );
                for (ZombieVillager zombieVillager : level.m_45976_(ZombieVillager.class, infiniteAABB)) {
                    CompoundTag tag = zombieVillager.getPersistentData();

                    // Zombie villagers without the curing flag are skipped and keep their normal
                    // behaviour.
                    if (tag.m_128471_("DawnSword_Curing")) {
                        int cureTime = tag.m_128451_("DawnSword_CureTime");
                        // A countdown already at 0 or below is ignored, so a finished zombie that
                        // survived a failed completion is not retried on later ticks.
                        if (cureTime > 0) {
                            cureTime--;
                            tag.m_128405_("DawnSword_CureTime", cureTime);

                            // The burst fires whenever the decremented value is a multiple of 20.
                            // Starting from 100, the decrements give 99, 98 and so on, with bursts
                            // at 80, 60, 40, 20 and 0.
                            if (cureTime % 20 == 0) {
                                for (int i = 0; i < 5; i++) {
                                    level.m_8767_(ParticleTypes.f_123748_,
                                        zombieVillager.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                                        zombieVillager.m_20186_() + level.f_46441_.m_188500_() + 1.0,
                                        zombieVillager.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                                        1, 0, 0, 0, 0.1);
                                }
                            }

                            // This check runs after the particle step, so on the final tick (value
                            // 0) the zombie gets both the last small burst and the completion.
                            if (cureTime <= 0) {
                                completeCuring(zombieVillager, level, tag);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the villager, swaps it in for the zombie, then plays a sound and a larger particle
     * burst at the villager's position. Any exception is caught and logged, so one failed cure
     * does not abort the tick loop over the other zombies.
     */
    private static void completeCuring(ZombieVillager zombieVillager, ServerLevel level, CompoundTag tag) {
        try {
            UUID playerUUID = null;
            if (tag.m_128403_("DawnSword_CurePlayer")) {
                playerUUID = tag.m_128342_("DawnSword_CurePlayer");
            }

            // Villager data and experience are read from the zombie before it is removed, so the
            // villager keeps them.
            VillagerData villagerData = zombieVillager.m_7141_();
            int villagerXp = zombieVillager.m_149889_();

            Villager villager = new Villager(EntityType.f_20492_, level);
            villager.m_20359_(zombieVillager);
            villager.m_34375_(villagerData);
            villager.m_35546_(villagerXp);
            villager.m_146762_(0);
            villager.m_21153_(villager.m_21233_());
            // The value passed to m_35561_ is one plus a draw from the level's random source,
            // capped at 5.
            villager.m_34375_(villager.m_7141_().m_35561_(Math.min(5, 1 + level.f_46441_.m_188503_(5))));

            // The zombie is discarded before the villager is added, so the two never coexist in
            // the level.
            zombieVillager.m_142687_(Entity.RemovalReason.DISCARDED);
            level.m_7967_(villager);

            level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                    SoundEvents.f_12616_, SoundSource.NEUTRAL, 1.0f, 1.0f);

            for (int i = 0; i < 20; i++) {
                level.m_8767_(ParticleTypes.f_123748_,
                    villager.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    villager.m_20186_() + level.f_46441_.m_188500_() + 0.5,
                    villager.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    5, 0.5, 0.5, 0.5, 0);
            }

            DawnSwordMod.LOGGER.info("Successfully completed curing zombie villager to villager");
        } catch (Exception e) {
            DawnSwordMod.LOGGER.error("Failed to complete curing: " + e.getMessage());
        }
    }
}
