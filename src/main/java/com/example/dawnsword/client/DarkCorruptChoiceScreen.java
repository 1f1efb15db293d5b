/*
 * Shows a 180×100 panel that offers two choices for one entity, whose id is read from the menu in
 * the constructor. Each button sends a DarkCorruptInteractPacket carrying that id and an action
 * string ("follow" or "sacrifice") to the server over DARK_CHANNEL, then calls m_7379_. The panel
 * is drawn as a filled rectangle with a four-strip border, with two text lines above the buttons.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.equip.DarkCorruptChoiceMenu;
import com.example.dawnsword.network.DarkCorruptInteractPacket;
import com.example.dawnsword.network.DawnKnightNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class DarkCorruptChoiceScreen extends AbstractContainerScreen<DarkCorruptChoiceMenu> {

    private static final int PANEL_WIDTH = 180;
    private static final int PANEL_HEIGHT = 100;
    private final int targetEntityId;

    public DarkCorruptChoiceScreen(DarkCorruptChoiceMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // The id is read once here, so every packet this screen sends names the same entity.
        this.targetEntityId = menu.getTargetEntityId();
        this.f_97726_ = PANEL_WIDTH;
        this.f_97727_ = PANEL_HEIGHT;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // With a 180-wide panel, centerX is left+90, so the follow button spans x 0–80 and the
        // sacrifice button spans x 100–180, leaving a 20-pixel gap between them; both sit at y
        // 40–60 of the 100-high panel.
        int centerX = this.f_97735_ + PANEL_WIDTH / 2;
        int baseY = this.f_97736_ + 40;

        // 【跟随】按钮
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("§a【跟随】"),
                btn -> {
                    // The packet is sent before m_7379_ is called.
                    sendAction("follow");
                    this.m_7379_();
                }
        ).m_252987_(centerX - 90, baseY, 80, 20).m_253136_());

        // 【祭祀】按钮
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("§c【祭祀】"),
                btn -> {
                    sendAction("sacrifice");
                    this.m_7379_();
                }
        ).m_252987_(centerX + 10, baseY, 80, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        // 背景
        graphics.m_280509_(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xD0200020);
        // 边框（暗紫色）
        graphics.m_280509_(x, y, x + PANEL_WIDTH, y + 1, 0xFF8B008B);
        // The remaining three strips are each 1 pixel thick along the bottom, left and right
        // edges, so the border stays inside the panel bounds.
        graphics.m_280509_(x, y + PANEL_HEIGHT - 1, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xFF8B008B);
        graphics.m_280509_(x, y, x + 1, y + PANEL_HEIGHT, 0xFF8B008B);
        graphics.m_280509_(x + PANEL_WIDTH - 1, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xFF8B008B);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_,
                Component.m_237113_("§5✦ 如何处置这个生物？"),
                8, 10, 0xFFFFFF, true);
        graphics.m_280614_(this.f_96547_,
                Component.m_237113_("§7跟随：令其跟随你  §7祭祀：获得双倍经验+1腐败度"),
                8, 24, 0xAAAAAA, false);
    }

    private void sendAction(String action) {
        // The action string is sent unchanged; the buttons use only "follow" and "sacrifice".
        DawnKnightNetwork.DARK_CHANNEL.send(
                PacketDistributor.SERVER.noArg(),
                new DarkCorruptInteractPacket(targetEntityId, action)
        );
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape is handled here and returns true, so super never sees it; every other key is
        // passed on to super.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { m_7379_(); return true; }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
