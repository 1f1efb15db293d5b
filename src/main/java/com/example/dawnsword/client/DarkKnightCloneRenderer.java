/*
 * Client-only renderer for the dark knight clone. It draws the clone with the zombie body model
 * plus a humanoid armour layer for worn equipment, always uses one fixed texture, and scales the
 * model up by 2% before the parent's scaling. The static handler registers it for the clone entity
 * type on the mod bus during renderer registration. That event fires after entity registration, so
 * DARK_KNIGHT_CLONE.get() is already filled in when it runs.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.DawnSwordMod;
import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = DawnSwordMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DarkKnightCloneRenderer
        extends HumanoidMobRenderer<DarkKnightCloneEntity, ZombieModel<DarkKnightCloneEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dawnsword", "textures/entity/dark_knight_clone.png");

    public DarkKnightCloneRenderer(EntityRendererProvider.Context ctx) {
        // The final argument is the shadow radius passed to HumanoidMobRenderer.
        super(ctx, new ZombieModel<>(ctx.m_174023_(ModelLayers.f_171223_)), 0.5F);
        // 添加盔甲层（显示装备的盔甲）
        this.m_115326_(new HumanoidArmorLayer<>(
                this,
                new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171226_)),
                new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171227_)),
                ctx.m_266367_()
        ));
    }

    /**
     * The texture does not depend on the entity's state, so every clone looks the same apart from
     * its armour.
     */
    @Override
    public ResourceLocation m_5478_(DarkKnightCloneEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(DarkKnightCloneEntity entity, PoseStack poseStack, float partialTick) {
        // 略微放大（约2%）
        poseStack.m_85841_(1.02F, 1.02F, 1.02F);
        // The 1.02 factor is multiplied into the pose before the parent runs, so any scaling the
        // parent applies stacks on top of it.
        super.m_7546_(entity, poseStack, partialTick);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference serves as the renderer provider; a new renderer is built from
        // the context the game passes in.
        event.registerEntityRenderer(DawnSwordMod.DARK_KNIGHT_CLONE.get(), DarkKnightCloneRenderer::new);
        DawnSwordMod.LOGGER.info("[DawnSword] DarkKnightCloneRenderer 注册成功");
    }
}
