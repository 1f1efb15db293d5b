// Stand-in for Minecraft/Forge's net.minecraftforge.registries.ForgeRegistry: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// One registry: id -> object, in registration order.
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new ConcurrentHashMap<>();
    private final String name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public ForgeRegistry(String name) {
        this.name = name;
    }

    // Host-facing: the registry behind a vanilla registry key (e.g. Registries.f_279569_, creative tabs).
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> forKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> new ForgeRegistry<>(k.location().toString()));
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (entries.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        entries.put(key, value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        // An unknown key gives null here; Forge's item registry gives its default, air.
        return entries.get(key);
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
