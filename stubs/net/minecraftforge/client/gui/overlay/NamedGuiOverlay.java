// Stand-in for Minecraft/Forge's net.minecraftforge.client.gui.overlay.NamedGuiOverlay: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
