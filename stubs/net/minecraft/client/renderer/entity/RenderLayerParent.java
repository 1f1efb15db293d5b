// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.entity.RenderLayerParent: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;

public interface RenderLayerParent<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
    ResourceLocation m_5478_(T entity);
}
