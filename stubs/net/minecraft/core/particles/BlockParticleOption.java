// Stand-in for Minecraft/Forge's net.minecraft.core.particles.BlockParticleOption: only what DawnSword calls, with plain real behaviour.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    /**
     * Type and state are dropped; Minecraft keeps both.
     */
    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
    }
}
