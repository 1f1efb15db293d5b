// Stand-in for Minecraft/Forge's net.minecraftforge.network.NetworkRegistry: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class NetworkRegistry {
    private static final Map<String, SimpleChannel> CHANNELS = new HashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name.toString())) {
            throw new IllegalArgumentException("NetworkDirection channel {" + name + "} already registered.");
        }
        SimpleChannel channel = new SimpleChannel(networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.put(name.toString(), channel);
        return channel;
    }
}
