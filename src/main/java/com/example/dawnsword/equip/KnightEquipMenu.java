/*
 * Lets a player edit another living entity's head, chest, legs, feet and main-hand items from
 * their own inventory. Indexes 0–4 are the entity's equipment slots, which read and write straight
 * through to the entity, and indexes 5–40 are the player's 36 slots; the shift-click ranges rely
 * on that order.
 */
package com.example.dawnsword.equip;

import com.example.dawnsword.DawnSwordMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class KnightEquipMenu extends AbstractContainerMenu {
    /**
     * KnightEquipScreen reads this field by reflection under this exact name to draw the entity
     * preview.
     */
    private final LivingEntity targetEntity;
    
    public KnightEquipMenu(int id, Inventory playerInventory, LivingEntity entity) {
        super(DawnSwordMod.KNIGHT_EQUIP_MENU.get(), id);
        this.targetEntity = entity;
        
        int slotIndex = 0;
        
        this.m_38897_(new EntityArmorSlot(slotIndex++, 77, 16, entity, EquipmentSlot.HEAD));
        this.m_38897_(new EntityArmorSlot(slotIndex++, 77, 36, entity, EquipmentSlot.CHEST));
        this.m_38897_(new EntityArmorSlot(slotIndex++, 77, 56, entity, EquipmentSlot.LEGS));
        this.m_38897_(new EntityArmorSlot(slotIndex++, 77, 76, entity, EquipmentSlot.FEET));
        this.m_38897_(new EntityArmorSlot(slotIndex++, 77, 100, entity, EquipmentSlot.MAINHAND));
        
        // The main rows map to inventory indexes 9–35 at y 140, 158 and 176; for example, row 1,
        // col 2 is index 20 at x 44, y 158. The hotbar below uses indexes 0–8 at y 198.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
        
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 198));
        }
    }
    
    public KnightEquipMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        // The buffer's first int is an entity id, which is looked up in the player's level and
        // cast to LivingEntity.
        this(id, playerInventory, (LivingEntity) playerInventory.f_35978_.m_9236_().m_6815_(buf.readInt()));
    }
    
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        
        ItemStack stack = slot.m_7993_();
        ItemStack result = stack.m_41777_();
        
        // Moving out of equipment targets player slots 5–40 (end 41 exclusive) with the true flag.
        // Moving into the menu targets only slots 0–4, where m_5857_ decides what fits.
        if (index < 5) {
            if (!this.m_38903_(stack, 5, 41, true)) {
                return ItemStack.f_41583_;
            }
        } else {
            if (!this.m_38903_(stack, 0, 5, false)) {
                return ItemStack.f_41583_;
            }
        }
        
        // A fully moved stack empties the source slot, and a partial move only marks it changed.
        // The copy taken before the move is what gets returned.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        
        return result;
    }
    
    @Override
    public boolean m_6875_(Player player) {
        return targetEntity != null && targetEntity.m_6084_() && targetEntity.m_20280_(player) < 64.0;
    }
    
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
    }
    
    /**
     * The SimpleContainer(1) is only a placeholder: every get, set and remove in this class goes
     * to the entity's equipment slot instead.
     */
    private static class EntityArmorSlot extends Slot {
        private final LivingEntity entity;
        private final EquipmentSlot equipSlot;
        
        EntityArmorSlot(int index, int x, int y, LivingEntity entity, EquipmentSlot equipSlot) {
            super(new SimpleContainer(1), index, x, y);
            this.entity = entity;
            this.equipSlot = equipSlot;
        }
        
        @Override
        public ItemStack m_7993_() {
            return this.entity.m_6844_(this.equipSlot);
        }
        
        @Override
        public void m_5852_(ItemStack stack) {
            this.entity.m_8061_(this.equipSlot, stack);
            this.m_6654_();
        }
        
        @Override
        public int m_6641_() {
            return 1;
        }
        
        @Override
        public boolean m_5857_(ItemStack stack) {
            // The main hand takes any stack, while armor slots only take stacks whose m_147233_
            // result is this slot.
            return this.equipSlot == EquipmentSlot.MAINHAND || LivingEntity.m_147233_(stack) == this.equipSlot;
        }
        
        @Override
        public ItemStack m_6201_(int amount) {
            // The amount is ignored: the whole stack is taken and the entity's slot is cleared. An
            // empty slot yields an empty copy and changes nothing.
            ItemStack stack = this.m_7993_().m_41777_();
            if (!stack.m_41619_()) {
                this.entity.m_8061_(this.equipSlot, ItemStack.f_41583_);
                this.m_6654_();
            }
            return stack;
        }
    }
}
