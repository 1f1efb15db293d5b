// Stand-in for Minecraft/Forge's net.minecraft.core.particles.BlockParticleOption: only what DawnSword calls, with plain real behaviour.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public ParticleType<BlockParticleOption> type() {
        return type;
    }

    public BlockState state() {
        return state;
    }
}
