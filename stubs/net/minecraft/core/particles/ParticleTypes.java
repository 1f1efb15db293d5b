// Stand-in for Minecraft/Forge's net.minecraft.core.particles.ParticleTypes: only what DawnSword calls, with plain real behaviour.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123745_ = simple("soul_fire_flame");
    public static final SimpleParticleType f_123746_ = simple("soul");
    public static final SimpleParticleType f_123748_ = simple("happy_villager");
    public static final SimpleParticleType f_123750_ = simple("heart");
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    public static final SimpleParticleType f_123760_ = simple("portal");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_123766_ = simple("sweep_attack");
    public static final SimpleParticleType f_123767_ = simple("totem_of_undying");
    public static final SimpleParticleType f_123789_ = simple("reverse_portal");
    public static final SimpleParticleType f_123792_ = simple("angry_villager");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(new ResourceLocation("block"));
    public static final SimpleParticleType f_123809_ = simple("enchant");
    public static final SimpleParticleType f_123810_ = simple("end_rod");

    /**
     * Unlike the game, which registers each particle type under its id, this stub only wraps the
     * id in a new object and registers nothing.
     */
    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType(new ResourceLocation(name));
    }
}
