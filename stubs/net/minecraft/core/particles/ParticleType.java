// Stand-in for Minecraft/Forge's net.minecraft.core.particles.ParticleType: only what DawnSword calls, with plain real behaviour.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleType<T extends ParticleOptions> {
    private final ResourceLocation id;

    public ParticleType(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
