/*
 * Sends one tick's movement input and view angles from the client to the server while the player
 * controls a clone. The server then hands them to DarkKnightCloneHandler.applyClientInput on its
 * main thread.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.events.DarkKnightCloneHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端：操控分身时的移动输入和视角
 */
public class CloneControlInputPacket {
    private final float forward;
    private final float strafe;
    private final float yRot;
    private final float xRot;
    private final boolean jumping;
    private final boolean sneaking;
    private final boolean sprinting;

    public CloneControlInputPacket(float forward, float strafe, float yRot, float xRot,
                                   boolean jumping, boolean sneaking, boolean sprinting) {
        this.forward = forward;
        this.strafe = strafe;
        this.yRot = yRot;
        this.xRot = xRot;
        this.jumping = jumping;
        this.sneaking = sneaking;
        this.sprinting = sprinting;
    }

    /**
     * The field order here is the wire format: four floats and then three booleans, 4*4 + 3*1 = 19
     * bytes. decode must read the fields in exactly this order, or values land in the wrong
     * fields.
     */
    public static void encode(CloneControlInputPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.forward);
        buf.writeFloat(msg.strafe);
        buf.writeFloat(msg.yRot);
        buf.writeFloat(msg.xRot);
        buf.writeBoolean(msg.jumping);
        buf.writeBoolean(msg.sneaking);
        buf.writeBoolean(msg.sprinting);
    }

    public static CloneControlInputPacket decode(FriendlyByteBuf buf) {
        return new CloneControlInputPacket(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(CloneControlInputPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The handler runs off the main thread, so the world change is queued with enqueueWork
        // rather than done here.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Input from a packet with no server-side sender is dropped.
            if (player != null) {
                DarkKnightCloneHandler.applyClientInput(player, msg.forward, msg.strafe, msg.yRot, msg.xRot,
                        msg.jumping, msg.sneaking, msg.sprinting);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
