// Stand-in for Minecraft/Forge's net.minecraft.world.level.ItemLike: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
