// Stand-in for Minecraft/Forge's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CROSSHAIR("crosshair"),
    EXPERIENCE_BAR("experience_bar");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.type = new NamedGuiOverlay(new ResourceLocation("minecraft", id));
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
