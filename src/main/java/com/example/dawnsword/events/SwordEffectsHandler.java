/*
 * Registers an empty per-player tick listener and offers a static helper that gives a player a
 * potion effect only when it is missing or close to running out.
 */
package com.example.dawnsword.events;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class SwordEffectsHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
    }

    // 辅助方法：为玩家添加药水效果（如果没有或剩余时间不超过阈值）
    public static void addEffectIfNeeded(Player player, MobEffect effect, int duration, int amplifier, int threshold) {
        MobEffectInstance current = player.m_21124_(effect);
        // Compares the current instance's m_19557_ value with threshold. With threshold 20, a
        // value of 25 leaves the effect alone. A value of 20 or less, or no instance, adds a fresh
        // one with the given duration and amplifier.
        if (current == null || current.m_19557_() <= threshold) {
            player.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false, true));
        }
    }
}
