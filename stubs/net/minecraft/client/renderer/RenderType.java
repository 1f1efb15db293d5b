// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.RenderType: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

// A way of drawing with a texture: the stand-in keeps its name and texture.
public final class RenderType {
    public final String name;
    public final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_110431_(ResourceLocation texture) {
        // New object each call; Minecraft reuses one per texture.
        return new RenderType("armor_cutout_no_cull", texture);
    }

    // stand-in internal: what living entity renderers draw their model with
    public static RenderType entity(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
