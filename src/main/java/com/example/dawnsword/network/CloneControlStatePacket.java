/*
 * Tells the client to enter or leave clone control with one boolean. On arrival, two client-side
 * static flags are set to the same value, so both stay in step with the server.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.client.CloneControlState;
import com.example.dawnsword.darkknight.DarkKnightCloneEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端 -> 客户端：通知客户端进入或退出分身操控
 */
public class CloneControlStatePacket {
    private final boolean controlling;

    public CloneControlStatePacket(boolean controlling) {
        this.controlling = controlling;
    }

    public static void encode(CloneControlStatePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.controlling);
    }

    public static CloneControlStatePacket decode(FriendlyByteBuf buf) {
        return new CloneControlStatePacket(buf.readBoolean());
    }

    public static void handle(CloneControlStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The packet counts as handled as soon as the work is queued; the flags change later, on
        // the client's main thread.
        ctx.get().enqueueWork(() -> handleClient(msg));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(CloneControlStatePacket msg) {
        CloneControlState.isControllingClone = msg.controlling;
        // Kept equal to CloneControlState.isControllingClone; changing only one of the two would
        // split the client's view of the control state.
        DarkKnightCloneEntity.clientControlActive = msg.controlling;
    }
}
