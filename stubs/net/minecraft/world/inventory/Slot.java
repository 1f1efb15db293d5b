// Stand-in for Minecraft/Forge's net.minecraft.world.inventory.Slot: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Reads and writes one container index; max size is fixed at 64, whereas the game asks the
 * container.
 */
public class Slot {
    public final Container container;
    private final int slot;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
        container.setChanged();
    }

    public int m_6641_() {
        return 64;
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public ItemStack m_6201_(int amount) {
        return container.removeItem(slot, amount);
    }
}
