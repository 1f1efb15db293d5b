/*
 * Carries a skill id string to the server, where DarkKnightSkillHandler.useSkill runs it for the
 * sending player. encode and decode must write and read the same single string. DawnKnightNetwork
 * registers these three methods on DARK_CHANNEL.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.darkknight.DarkKnightSkillHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class DarkSkillUsePacket {
    private final String skillId;

    public DarkSkillUsePacket(String skillId) {
        this.skillId = skillId;
    }

    public static void encode(DarkSkillUsePacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.skillId);
    }

    public static DarkSkillUsePacket decode(FriendlyByteBuf buf) {
        return new DarkSkillUsePacket(buf.m_130277_());
    }

    public static void handle(DarkSkillUsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The skill call is queued onto the main thread rather than run on the network thread.
        // getSender is null when no server player sent the packet, and the packet is then dropped.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                DarkKnightSkillHandler.useSkill(player, msg.skillId);
            }
        });
        // The packet is marked handled at once, before the queued work runs, so Forge does not
        // treat it as unhandled.
        ctx.get().setPacketHandled(true);
    }
}
