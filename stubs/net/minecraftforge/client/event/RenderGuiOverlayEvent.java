// Stand-in for Minecraft/Forge's net.minecraftforge.client.event.RenderGuiOverlayEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;

public abstract class RenderGuiOverlayEvent extends net.minecraftforge.eventbus.api.Event {
    private final NamedGuiOverlay overlay;
    private final GuiGraphics guiGraphics;

    /**
     * Forge's constructor also takes the window and the partial tick, which this stub leaves out
     * and so cannot return.
     */
    protected RenderGuiOverlayEvent(NamedGuiOverlay overlay, GuiGraphics guiGraphics) {
        this.overlay = overlay;
        this.guiGraphics = guiGraphics;
    }

    public NamedGuiOverlay getOverlay() {
        return overlay;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    // Fired after the overlay is drawn.
    public static class Post extends RenderGuiOverlayEvent {
        public Post(NamedGuiOverlay overlay, GuiGraphics guiGraphics) {
            super(overlay, guiGraphics);
        }
    }
}
