// Stand-in for Minecraft/Forge's net.minecraft.client.model.HumanoidModel: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends EntityModel<T> {
    public HumanoidModel(ModelPart root) {
        super(root);
    }
}
