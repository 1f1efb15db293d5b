// Stand-in for Minecraft/Forge's net.minecraft.core.particles.SimpleParticleType: only what DawnSword calls, with plain real behaviour.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(ResourceLocation id) {
        super(id);
    }
}
