// Stand-in for Minecraft/Forge's net.minecraft.client.model.VillagerModel: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class VillagerModel<T extends net.minecraft.world.entity.Entity> extends EntityModel<T> {
    public VillagerModel(ModelPart root) {
        super(root);
    }
}
