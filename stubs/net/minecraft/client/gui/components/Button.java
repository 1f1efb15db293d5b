// Stand-in for Minecraft/Forge's net.minecraft.client.gui.components.Button: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Button {
    private static final ResourceLocation WIDGETS = new ResourceLocation("minecraft", "textures/gui/widgets.png");

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public boolean f_93623_ = true;
    private final Component message;
    private final OnPress onPress;
    private final int x, y, width, height;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    // host-facing: what a click on the button does
    public void m_5691_() {
        onPress.onPress(this);
    }

    // stand-in internal: the widget texture and its centered label (grey when inactive)
    public void render(GuiGraphics graphics) {
        // There is no hover state here: Minecraft's button uses texture row 86 when hovered or
        // focused, 66 when active and 46 when inactive.
        graphics.m_280218_(WIDGETS, x, y, 0, f_93623_ ? 66 : 46, width, height);
        Font font = Minecraft.m_91087_().f_91062_;
        String text = message.getString();
        // Hover has no effect on the label color here either; only the active flag picks between
        // white and grey.
        graphics.m_280056_(font, text, x + width / 2 - font.m_92895_(text) / 2, y + (height - 8) / 2,
                f_93623_ ? 0xFFFFFF : 0xA0A0A0, true);
    }

    // host-facing
    public Component message() {
        return message;
    }

    public boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
