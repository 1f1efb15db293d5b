// Stand-in for Minecraft/Forge's net.minecraftforge.network.simple.SimpleChannel: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

// delivers in this process: each message is encoded with its index byte, decoded, then handled on the other side
public class SimpleChannel {
    private final Supplier<String> networkProtocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final List<Class<?>> messageTypes = new ArrayList<>();

    private record Codec<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                              BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.networkProtocolVersion = networkProtocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255 || byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Invalid or duplicate message index " + index + " for " + messageType.getName());
        }
        Codec<MSG> codec = new Codec<>(index, encoder, decoder, handler);
        byType.put(messageType, codec);
        byIndex.put(index, codec);
        messageTypes.add(messageType);
    }

    // host-facing: the registered message classes in order of registration
    public List<Class<?>> messageTypes() {
        return List.copyOf(messageTypes);
    }

    public <MSG> void sendToServer(MSG message) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null) {
            deliver(message, local.serverPlayer());
        }
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (!target.toClient) {
            sendToServer(message);
            return;
        }
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // A client-bound message for any player other than the local one is dropped, whereas Forge
        // sends it over that player's connection.
        if (local != null && target.player != null && local.serverPlayer() == target.player) {
            deliver(message, null);
        }
    }

    // both ends of this one connection run this channel; it is usable when each side accepts the protocol version
    private boolean connected() {
        String version = networkProtocolVersion.get();
        return clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, ServerPlayer sender) {
        Codec<MSG> codec = (Codec<MSG>) byType.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message type " + message.getClass().getName());
        }
        // A protocol version either side rejects drops the message silently, whereas Forge refuses
        // the connection during the handshake.
        if (!connected()) {
            return;
        }
        // Encodes, decodes and handles in the calling thread, unlike Forge, which writes a packet
        // to the connection and runs the handler on the network thread.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.index());
        codec.encoder().accept(message, buf);

        Codec<Object> receiver = (Codec<Object>) byIndex.get(buf.readByte() & 0xFF);
        Object decoded = receiver.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        receiver.handler().accept(decoded, () -> context);
    }
}
