/*
 * Polls the five dawn knight skill keys at the end of each client tick. For each key that reports
 * a press, it sends one SkillUsePacket on CHANNEL, naming the skill with a fixed string. The
 * mappings come from DawnKnightKeyRegistration, and nothing is sent while there is no local
 * player.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.SkillUsePacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端按键输入检测 — 通过 Tick 事件轮询按键状态并发送网络包。
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DawnKnightKeyInput {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each key is read once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (Minecraft.m_91087_().f_91074_ == null) return;
        if (Minecraft.m_91087_().f_91080_ != null) return;

        // These ids are the same strings DawnKnightHUD passes to getSkillCooldownRemaining.
        if (DawnKnightKeyRegistration.KEY_HOLY_LIGHT.m_90859_()) {
            DawnKnightNetwork.CHANNEL.sendToServer(new SkillUsePacket("holy_light"));
        }
        if (DawnKnightKeyRegistration.KEY_BLESSING.m_90859_()) {
            DawnKnightNetwork.CHANNEL.sendToServer(new SkillUsePacket("blessing"));
        }
        if (DawnKnightKeyRegistration.KEY_SILENCE.m_90859_()) {
            DawnKnightNetwork.CHANNEL.sendToServer(new SkillUsePacket("silence"));
        }
        if (DawnKnightKeyRegistration.KEY_LOVE.m_90859_()) {
            DawnKnightNetwork.CHANNEL.sendToServer(new SkillUsePacket("love"));
        }
        if (DawnKnightKeyRegistration.KEY_DAWN.m_90859_()) {
            DawnKnightNetwork.CHANNEL.sendToServer(new SkillUsePacket("dawn"));
        }
    }
}
