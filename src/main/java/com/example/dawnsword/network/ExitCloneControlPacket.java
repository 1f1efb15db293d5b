/*
 * Asks the server to end clone control when the exit key is pressed. The message carries no data,
 * so encode is empty and decode only builds a new instance. On the server thread, handle calls
 * DarkKnightCloneHandler.handleExitKeyPress for a non-null sender.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.events.DarkKnightCloneHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端：按下退出键，结束分身操控
 */
public class ExitCloneControlPacket {

    public ExitCloneControlPacket() {
    }

    public static void encode(ExitCloneControlPacket msg, FriendlyByteBuf buf) {
    }

    public static ExitCloneControlPacket decode(FriendlyByteBuf buf) {
        return new ExitCloneControlPacket();
    }

    public static void handle(ExitCloneControlPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                DarkKnightCloneHandler.handleExitKeyPress(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
