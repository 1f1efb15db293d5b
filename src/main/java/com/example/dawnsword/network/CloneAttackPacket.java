/*
 * Asks the server to make the clone attack; the message carries no data, so encode writes nothing
 * and decode only builds a new instance. handle calls DarkKnightCloneHandler.handleCloneAttack on
 * the server thread.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.events.DarkKnightCloneHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端：操控分身时左键攻击
 */
public class CloneAttackPacket {

    public CloneAttackPacket() {
    }

    public static void encode(CloneAttackPacket msg, FriendlyByteBuf buf) {
    }

    public static CloneAttackPacket decode(FriendlyByteBuf buf) {
        return new CloneAttackPacket();
    }

    public static void handle(CloneAttackPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // The sender is null when no server player sent the packet, and then nothing runs.
            if (player != null) {
                DarkKnightCloneHandler.handleCloneAttack(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
