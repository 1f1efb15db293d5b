// Stand-in for Minecraft/Forge's net.minecraft.world.inventory.AbstractContainerMenu: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps a slot list and a cursor stack but sends nothing to clients, and adding a slot does not
 * record the slot's index as the game's menu does.
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int containerId;
    @Nullable
    public final MenuType<?> menuType;
    /**
     * Closing the menu leaves this stack where it is, whereas the game puts it back in the
     * player's inventory or drops it.
     */
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    // the menu is closed
    public void m_6877_(Player player) {
    }

    // the stack on the cursor
    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        carried = stack;
    }

    // moves the stack into slots [start, end): first onto matching stacks, then into the first empty slot that takes it
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            int i = reverse ? end - 1 : start;
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack there = slot.m_7993_();
                if (!there.m_41619_() && ItemStack.isSameItemSameTags(stack, there)) {
                    int total = there.m_41613_() + stack.m_41613_();
                    int max = Math.min(slot.m_6641_(), stack.maxStackSize());
                    if (total <= max) {
                        stack.m_41764_(0);
                        there.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (there.m_41613_() < max) {
                        stack.m_41774_(max - there.m_41613_());
                        there.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.split(Math.min(stack.m_41613_(), slot.m_6641_())));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
