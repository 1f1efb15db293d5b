// Stand-in for Minecraft/Forge's net.minecraft.client.model.geom.ModelLayers: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Only three zombie layers here; Minecraft's ModelLayers defines many more.
 */
public class ModelLayers {
    public static final ModelLayerLocation f_171223_ = create("zombie", "main");
    public static final ModelLayerLocation f_171226_ = create("zombie", "inner_armor");
    public static final ModelLayerLocation f_171227_ = create("zombie", "outer_armor");

    private static ModelLayerLocation create(String model, String layer) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer);
    }
}
