// Stand-in for Minecraft/Forge's net.minecraft.client.gui.screens.inventory.InventoryScreen: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    // draws the entity facing the mouse: recorded on the graphics
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        // Mouse position is ignored; Minecraft turns the entity toward it.
        graphics.entity(entity, x, y, scale);
    }
}
