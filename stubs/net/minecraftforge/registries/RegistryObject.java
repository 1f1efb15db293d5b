// Stand-in for Minecraft/Forge's net.minecraftforge.registries.RegistryObject: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.registries;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements java.util.function.Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + id);
    }

    public ResourceLocation getId() {
        return id;
    }

    /**
     * Only this call fills in the value here, whereas Forge's RegistryObject looks its value up in
     * the registry by id.
     */
    void set(T value) {
        this.value = value;
    }
}
