/*
 * Carries the id of a target entity for a menu registered as
 * DawnSwordMod.DARK_CORRUPT_CHOICE_MENU, built either from an id directly or from a
 * FriendlyByteBuf, and returns it through getTargetEntityId; it has no slots.
 */
package com.example.dawnsword.equip;

import com.example.dawnsword.DawnSwordMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class DarkCorruptChoiceMenu extends AbstractContainerMenu {
    private final int targetEntityId;
    
    public DarkCorruptChoiceMenu(int windowId, Inventory playerInventory, int entityId) {
        super(DawnSwordMod.DARK_CORRUPT_CHOICE_MENU.get(), windowId);
        this.targetEntityId = entityId;
    }
    
    /**
     * Reads a single int from the buffer as the entity id, so the sender must write that id first.
     */
    public DarkCorruptChoiceMenu(int windowId, Inventory playerInventory, FriendlyByteBuf data) {
        this(windowId, playerInventory, data.readInt());
    }
    
    public int getTargetEntityId() {
        return targetEntityId;
    }
    
    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
    
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
