// Stand-in for Minecraft/Forge's net.minecraftforge.network.NetworkEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        // sender: the player a server-bound message came from; null for client-bound messages
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        // host and client run on this one thread, so the work runs right away, as the game does on its own thread
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

    }
}
