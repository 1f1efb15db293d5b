// Stand-in for Minecraft/Forge's net.minecraft.world.level.block.state.BlockState: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean m_60795_() {
        return block == Blocks.AIR;
    }

    public boolean m_60713_(Block block) {
        return this.block == block;
    }

    public boolean m_280555_() {
        return block.solid();
    }
}
