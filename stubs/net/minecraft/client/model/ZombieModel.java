// Stand-in for Minecraft/Forge's net.minecraft.client.model.ZombieModel: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class ZombieModel<T extends net.minecraft.world.entity.monster.Zombie> extends HumanoidModel<T> {
    public ZombieModel(ModelPart root) {
        super(root);
    }
}
