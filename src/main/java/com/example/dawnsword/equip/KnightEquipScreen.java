/*
 * Draws the client view of KnightEquipMenu: a flat grey panel, darker insets behind the equipment
 * column and the player inventory, one-character labels beside the five equipment slots, and a
 * model of the menu's target entity. The model faces the last mouse-drag position. The target is
 * fetched from the menu by reflection every frame.
 */
package com.example.dawnsword.equip;

import java.lang.reflect.Field;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;

public class KnightEquipScreen extends AbstractContainerScreen<KnightEquipMenu> {
    private float previewMouseX;
    private float previewMouseY;
    
    public KnightEquipScreen(KnightEquipMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 222;
        // This is the inventory label row: 222 − 94 = 128, just above the inventory inset that
        // starts at y 131.
        this.f_97731_ = this.f_97727_ - 94;
    }
    
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97728_ = 8;
        this.f_97729_ = 5;
    }
    
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background draws first, then the base screen, then tooltips, so tooltips end up over
        // everything else.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
    
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFFC6C6C6);
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + 1, 0xFF373737);
        guiGraphics.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, 0xFF373737);
        guiGraphics.m_280509_(x, y, x + 1, y + this.f_97727_, 0xFF373737);
        guiGraphics.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_, 0xFF373737);
        
        // This inset frames the equipment slots at x 77, y 16 to 100; each is 16 px square, so
        // together they cover 77–93 by 16–116.
        guiGraphics.m_280509_(x + 60, y + 6, x + 97, y + 118, 0xFF8B8B8B);
        
        // This inset frames the inventory slots from x 8, y 140 through the hotbar at y 198.
        guiGraphics.m_280509_(x + 7, y + 131, x + 169, y + 215, 0xFF8B8B8B);
        
        LivingEntity entity = getTargetEntity();
        if (entity != null) {
            int entityX = x + 35;
            int entityY = y + 95;
            // The model is anchored at x+35, y+95 with size 28. The look offsets aim 55 px above
            // the anchor and use the stored drag position, which is 0,0 before any drag.
            InventoryScreen.m_274545_(guiGraphics, entityX, entityY, 28, 
                entityX - this.previewMouseX, 
                entityY - 55 - this.previewMouseY, entity);
        }
    }
    
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, 0x404040, false);
        
        // Labels sit at x 64, left of the slot column at x 77, each 4 px below the top of its
        // slot.
        guiGraphics.m_280056_(this.f_96547_, "头", 64, 20, 0x555555, false);
        guiGraphics.m_280056_(this.f_96547_, "胸", 64, 40, 0x555555, false);
        guiGraphics.m_280056_(this.f_96547_, "腿", 64, 60, 0x555555, false);
        guiGraphics.m_280056_(this.f_96547_, "脚", 64, 80, 0x555555, false);
        guiGraphics.m_280056_(this.f_96547_, "武", 64, 104, 0x555555, false);
    }
    
    @Override
    public boolean m_7979_(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        // Only drags move the preview's gaze; hovering alone leaves it unchanged.
        this.previewMouseX = (float) pMouseX;
        this.previewMouseY = (float) pMouseY;
        return super.m_7979_(pMouseX, pMouseY, pButton, pDragX, pDragY);
    }
    
    // Reads the menu's private target entity by reflection
    private LivingEntity getTargetEntity() {
        try {
            // The field is found by the literal name targetEntity. Any failure, such as a renamed
            // field, returns null, and the preview is then simply not drawn.
            java.lang.reflect.Field field = com.example.dawnsword.equip.KnightEquipMenu.class.getDeclaredField("targetEntity");
            field.setAccessible(true);
            return (LivingEntity) field.get(this.f_97732_);
        } catch (Exception e) {
            return null;
        }
    }
}
