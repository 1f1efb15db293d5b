/*
 * Sends an entity id to the client, which makes that entity the camera view, or returns the view
 * to the local player when the id is -1. The work is queued onto the client main thread.
 * handleClient is marked @OnlyIn(Dist.CLIENT), so its client classes are referenced only on that
 * side.
 */
package com.example.dawnsword.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SetCloneCameraPacket {
    /**
     * Holds either the id of an entity in the client level or -1. Any other value with no matching
     * entity changes nothing.
     */
    private final int entityId;

    public SetCloneCameraPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(SetCloneCameraPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }

    public static SetCloneCameraPacket decode(FriendlyByteBuf buf) {
        return new SetCloneCameraPacket(buf.readInt());
    }

    public static void handle(SetCloneCameraPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(msg));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SetCloneCameraPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        // If f_91073_ or f_91074_ is null, the packet is ignored, so neither the lookup nor the
        // m_91118_ calls can hit a null.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // -1 switches the camera back to the local player
        if (msg.entityId == -1) {
            mc.m_91118_(mc.f_91074_);
        } else {
            Entity target =
                    mc.f_91073_.m_6815_(msg.entityId);
            // An id that resolves to no entity leaves the current camera unchanged instead of
            // passing null to m_91118_.
            if (target != null) {
                mc.m_91118_(target);
            }
        }
    }
}
