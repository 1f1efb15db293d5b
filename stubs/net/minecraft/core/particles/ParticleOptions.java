// Stand-in for Minecraft/Forge's net.minecraft.core.particles.ParticleOptions: only what DawnSword calls, with plain real behaviour.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> type();
}
