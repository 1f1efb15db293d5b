// Stand-in for Minecraft/Forge's net.minecraft.world.level.block.Block: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final boolean solid;
    private final BlockState defaultState;

    public Block(String name, boolean solid) {
        this.name = name;
        this.solid = solid;
        this.defaultState = new BlockState(this);
    }

    // Host-facing: the state to place with Level.setBlock.
    public BlockState defaultState() {
        return defaultState;
    }

    public boolean solid() {
        return solid;
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + name + "}";
    }
}
