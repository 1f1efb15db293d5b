// Stand-in for Minecraft/Forge's net.minecraftforge.registries.IForgeRegistry: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.registries;


import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    // null when nothing is registered under the key
    V getValue(ResourceLocation key);
}
