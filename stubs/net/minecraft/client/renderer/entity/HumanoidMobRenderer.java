// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.entity.HumanoidMobRenderer: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer.entity;

public abstract class HumanoidMobRenderer<T extends net.minecraft.world.entity.Mob, M extends net.minecraft.client.model.HumanoidModel<T>> extends LivingEntityRenderer<T, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }
}
