// Stand-in for Minecraft/Forge's net.minecraft.world.Container: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    ItemStack m_8020_(int index);

    void m_6836_(int index, ItemStack stack);

    // takes up to count items out of a slot
    ItemStack removeItem(int index, int count);

    // marks the contents changed
    default void setChanged() {
    }
}
