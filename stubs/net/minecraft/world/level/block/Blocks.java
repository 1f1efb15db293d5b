// Stand-in for Minecraft/Forge's net.minecraft.world.level.block.Blocks: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.level.block;

public class Blocks {
    // AIR fills every position nobody set; STONE is for the host to build ground with.
    public static final Block AIR = new Block("air", false);
    public static final Block STONE = new Block("stone", true);
    public static final Block f_50752_ = new Block("bedrock", true);
}
