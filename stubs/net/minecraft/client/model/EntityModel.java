// Stand-in for Minecraft/Forge's net.minecraft.client.model.EntityModel: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {
    public final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    // draws the model: recorded by the consumer
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        // Minecraft leaves this abstract; here the pose stack is ignored.
        consumer.draw(toString(), packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + root.layer + "]";
    }
}
