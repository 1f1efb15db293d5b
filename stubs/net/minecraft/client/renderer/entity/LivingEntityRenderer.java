// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.entity.LivingEntityRenderer: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>>
        extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }

    // host-facing: the model with its texture, then every layer, inside the entity's scaled pose
    @Override
    public void render(T entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.push();
        m_7546_(entity, poseStack, partialTick);
        model.m_7695_(poseStack, buffers.m_6299_(RenderType.entity(m_5478_(entity))), packedLight, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);
        float ageInTicks = entity.f_19797_ + partialTick;
        for (RenderLayer<T, M> layer : layers) {
            // Layers get 0 for limb swing, swing amount, head yaw and pitch, and the model is
            // never posed. Minecraft passes the entity's real values and runs the model's
            // animation setup first.
            layer.m_6494_(poseStack, buffers, packedLight, entity, 0.0F, 0.0F, partialTick, ageInTicks, 0.0F, 0.0F);
        }
        poseStack.pop();
    }

    // host-facing
    public List<RenderLayer<T, M>> layers() {
        return Collections.unmodifiableList(layers);
    }
}
