// Stand-in for Minecraft/Forge's net.minecraft.core.Registry: only what DawnSword calls, with plain real behaviour.
package net.minecraft.core;

public interface Registry<T> {
}
