// Stand-in for Minecraft/Forge's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends net.minecraft.client.gui.screens.Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    private int inventoryLabelX = 8;
    protected int f_97731_;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No slots, slot highlights, carried item or tooltip are drawn, and mouse clicks never
        // reach slots, unlike Minecraft's container screen.
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.pose.push();
        graphics.pose.translate(f_97735_, f_97736_, 0);
        m_280003_(graphics, mouseX, mouseY);
        graphics.pose.pop();
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, inventoryLabelX, f_97731_, 0x404040, false);
    }

    // the tooltip of the hovered slot's item; the stand-in tracks no hovered slot, so there is none
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    public void removed() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_97732_.m_6877_(f_96541_.f_91074_);
        }
    }

    // host-facing
    public T menu() {
        return f_97732_;
    }
}
