/*
 * Carries a skill id string to the server, where DawnKnightSkillHandler.useSkill runs it on the
 * main thread for the sending player. It mirrors DarkSkillUsePacket but is registered on CHANNEL
 * instead of DARK_CHANNEL.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.dawnknight.DawnKnightSkillHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SkillUsePacket {
    private final String skillId;

    public SkillUsePacket(String skillId) {
        this.skillId = skillId;
    }

    public static void encode(SkillUsePacket msg, FriendlyByteBuf buf) {
        // The string written here by m_130070_ is read back by m_130277_ in decode, so the two
        // must stay paired.
        buf.m_130070_(msg.skillId);
    }

    public static SkillUsePacket decode(FriendlyByteBuf buf) {
        return new SkillUsePacket(buf.m_130277_());
    }

    public static void handle(SkillUsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A null sender means no server player sent the packet, and it is dropped without
            // calling useSkill.
            if (player != null) {
                DawnKnightSkillHandler.useSkill(player, msg.skillId);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
