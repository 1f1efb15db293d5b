// Stand-in for Minecraft/Forge's net.minecraft.world.SimpleContainer: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        this.items = Arrays.asList(stacks);
    }

    public int m_6643_() {
        return items.size();
    }

    public ItemStack m_8020_(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : ItemStack.f_41583_;
    }

    public void m_6836_(int index, ItemStack stack) {
        // The real container also cuts the count to its stack limit and marks itself changed.
        items.set(index, stack);
    }

    public ItemStack removeItem(int index, int count) {
        ItemStack stack = m_8020_(index);
        return stack.m_41619_() || count <= 0 ? ItemStack.f_41583_ : stack.split(count);
    }
}
