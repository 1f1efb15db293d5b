// Stand-in for Minecraft/Forge's net.minecraft.client.model.geom.ModelPart: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.model.geom;

// A baked model: the stand-in keeps only the layer it was baked from.
public final class ModelPart {
    public final ModelLayerLocation layer;
    public boolean f_104207_ = true;

    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }
}
