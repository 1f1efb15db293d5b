// Stand-in for Minecraft/Forge's net.minecraftforge.network.PacketDistributor: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(true);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(false);

    private final boolean toClient;

    private PacketDistributor(boolean toClient) {
        this.toClient = toClient;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(toClient, toClient ? (ServerPlayer) input.get() : null);
    }

    public PacketTarget noArg() {
        return new PacketTarget(toClient, null);
    }

    // where a message goes: to the client of one player, or to the server
    public static class PacketTarget {
        public final boolean toClient;
        public final ServerPlayer player;

        PacketTarget(boolean toClient, ServerPlayer player) {
            this.toClient = toClient;
            this.player = player;
        }
    }
}
