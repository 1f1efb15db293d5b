// Stand-in for Minecraft/Forge's net.minecraft.world.entity.player.Inventory: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory implements net.minecraft.world.Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int ARMOR_SIZE = 4;
    public static final int OFFHAND_SLOT = INVENTORY_SIZE + ARMOR_SIZE;

    // slots 0-35 (0-8 the hotbar), then armor 36-39 (feet, legs, chest, head), then the offhand 40
    public final List<ItemStack> f_35974_ = emptyList(INVENTORY_SIZE);
    public final List<ItemStack> armor = emptyList(ARMOR_SIZE);
    public final List<ItemStack> offhand = emptyList(1);
    public final Player f_35978_;
    // selected hotbar slot
    public int selected;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> emptyList(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return Arrays.asList(stacks);
    }

    private List<ItemStack> listFor(int index) {
        if (index < INVENTORY_SIZE) {
            return f_35974_;
        }
        return index < OFFHAND_SLOT ? armor : offhand;
    }

    private static int offsetFor(int index) {
        if (index < INVENTORY_SIZE) {
            return 0;
        }
        return index < OFFHAND_SLOT ? INVENTORY_SIZE : OFFHAND_SLOT;
    }

    public int m_6643_() {
        return INVENTORY_SIZE + ARMOR_SIZE + 1;
    }

    public ItemStack m_8020_(int index) {
        if (index < 0 || index >= m_6643_()) {
            return ItemStack.f_41583_;
        }
        return listFor(index).get(index - offsetFor(index));
    }

    public void m_6836_(int index, ItemStack stack) {
        // An index past the offhand slot throws here, where the game's inventory ignores the call.
        listFor(index).set(index - offsetFor(index), stack);
    }

    public ItemStack removeItem(int index, int count) {
        ItemStack stack = m_8020_(index);
        return stack.m_41619_() || count <= 0 ? ItemStack.f_41583_ : stack.split(count);
    }

    public ItemStack m_36052_(int slot) {
        return armor.get(slot);
    }

    // the item in the selected hotbar slot
    public ItemStack selectedItem() {
        return f_35974_.get(selected);
    }

    // adds the stack to matching stacks first, then to empty slots; the stack keeps what did not fit
    public boolean m_36054_(ItemStack stack) {
        // Creative players get no special case: the game's inventory empties the stack and reports
        // success for them even when nothing fits.
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_41773_() > 0) {
            int free = freeSlot();
            if (free < 0) {
                return false;
            }
            f_35974_.set(free, stack.m_41777_());
            stack.m_41764_(0);
            return true;
        }
        int before;
        do {
            before = stack.m_41613_();
            int slot = slotWithRemainingSpace(stack);
            if (slot < 0) {
                slot = freeSlot();
            }
            if (slot < 0) {
                break;
            }
            addTo(slot, stack);
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        return stack.m_41613_() < before;
    }

    private void addTo(int slot, ItemStack stack) {
        ItemStack there = m_8020_(slot);
        if (there.m_41619_()) {
            there = stack.m_41777_();
            there.m_41764_(0);
            m_6836_(slot, there);
        }
        int n = Math.min(stack.m_41613_(), Math.min(stack.maxStackSize(), 64) - there.m_41613_());
        there.m_41764_(there.m_41613_() + n);
        stack.m_41774_(n);
    }

    private boolean hasRoomFor(ItemStack there, ItemStack stack) {
        return !there.m_41619_() && ItemStack.isSameItemSameTags(there, stack) && there.isStackable()
                && there.m_41613_() < Math.min(there.maxStackSize(), 64);
    }

    private int slotWithRemainingSpace(ItemStack stack) {
        if (hasRoomFor(selectedItem(), stack)) {
            return selected;
        }
        if (hasRoomFor(offhand.get(0), stack)) {
            return OFFHAND_SLOT;
        }
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (hasRoomFor(f_35974_.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    private int freeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (f_35974_.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }
}
