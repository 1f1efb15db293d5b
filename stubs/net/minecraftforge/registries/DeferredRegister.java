// Stand-in for Minecraft/Forge's net.minecraftforge.registries.DeferredRegister: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;

// Holds (name -> factory) pairs; on RegisterEvent it creates each object and puts it in its registry.
public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final Set<String> names = new HashSet<>();
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(ForgeRegistry.forKey(key), modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (registered) throw new IllegalStateException("Cannot register new entries after RegisterEvent has been fired");
        if (!names.add(name)) throw new IllegalArgumentException("Duplicate registration " + name);
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put((RegistryObject<T>) obj, sup);
        return obj;
    }

    public void register(IEventBus bus) {
        bus.addListener(this::addEntries);
    }

    // Host-facing (Forge name): the objects this register hands out, in registration order.
    public Collection<RegistryObject<T>> getEntries() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    private void addEntries(RegisterEvent event) {
        // Acts on the first RegisterEvent of any registry, and only once, unlike Forge, which adds
        // the entries only on the event for this register's own registry.
        if (registered) return;
        registered = true;
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            ResourceLocation id = e.getKey().getId();
            T value = e.getValue().get();
            if (value instanceof Item item) item.id = id;
            registry.register(id, value);
            e.getKey().set(value);
        }
    }
}
