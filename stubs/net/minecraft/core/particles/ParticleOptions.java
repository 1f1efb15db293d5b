// Stand-in for Minecraft/Forge's net.minecraft.core.particles.ParticleOptions: only what DawnSword calls, with plain real behaviour.
package net.minecraft.core.particles;

// what a particle is made of; particles are not drawn, so nothing more is kept
public interface ParticleOptions {
}
