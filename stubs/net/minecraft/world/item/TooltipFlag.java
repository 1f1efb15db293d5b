// Stand-in for Minecraft/Forge's net.minecraft.world.item.TooltipFlag: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item;

public interface TooltipFlag {
    // the flag the game passes without advanced tooltips (F3+H off)
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
