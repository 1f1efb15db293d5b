// Stand-in for Minecraft/Forge's net.minecraft.client.gui.screens.Screen: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    // stand-in internal (Minecraft.setScreen): size the screen and build its widgets
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        buttons.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends Button> T m_142416_(T widget) {
        buttons.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button b : buttons) b.render(graphics);
    }

    public void m_280273_(GuiGraphics graphics) {
        // This is a flat fill. Minecraft draws a gradient from this color to 0xD0101010 inside a
        // world, and the dirt background without one.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; Minecraft first asks the screen's close-on-escape hook, and
        // also handles tab focus navigation.
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }

    // stand-in internal (Minecraft.setScreen): the screen is being replaced
    public void removed() {
    }

    // host-facing
    public List<Button> buttons() {
        return Collections.unmodifiableList(buttons);
    }

    // host-facing: a left click; an active button under the mouse is pressed
    public boolean click(double mouseX, double mouseY) {
        for (Button b : new ArrayList<>(buttons)) {
            if (b.f_93623_ && b.contains(mouseX, mouseY)) {
                b.m_5691_();
                return true;
            }
        }
        return false;
    }
}
