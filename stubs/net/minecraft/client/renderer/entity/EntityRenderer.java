// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.entity.EntityRenderer: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation m_5478_(T entity);

    // host-facing: draw the entity into the buffers (the base draws nothing; the name tag is not drawn)
    public void render(T entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }
}
