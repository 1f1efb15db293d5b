// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.entity.VillagerRenderer: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public class VillagerRenderer extends LivingEntityRenderer<Villager, VillagerModel<Villager>> {
    private static final ResourceLocation VILLAGER_BASE_SKIN = new ResourceLocation("minecraft", "textures/entity/villager/villager.png");

    public VillagerRenderer(EntityRendererProvider.Context context) {
        super(context, new VillagerModel<>(context.m_174023_(
                new ModelLayerLocation(new ResourceLocation("minecraft", "villager"), "main"))), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Villager entity) {
        return VILLAGER_BASE_SKIN;
    }

    @Override
    protected void m_7546_(Villager entity, PoseStack poseStack, float partialTick) {
        // A baby villager gets the same scale here; Minecraft halves it for babies.
        poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
    }
}
