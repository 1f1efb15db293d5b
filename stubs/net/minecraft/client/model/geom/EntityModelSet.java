// Stand-in for Minecraft/Forge's net.minecraft.client.model.geom.EntityModelSet: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.model.geom;

public class EntityModelSet {
    public ModelPart m_171103_(ModelLayerLocation layer) {
        return new ModelPart(layer);
    }
}
