/*
 * Draws an extra crosshair at the centre of the screen, using the built-in icons sheet, while the
 * client flag CloneControlState.isControllingClone is set. It runs client-side on the Forge bus
 * after each GUI overlay is rendered, and acts only after the vanilla crosshair layer.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.DawnSwordMod;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 分身控制时的准星覆盖层
 * 当玩家正在操控暗骑士分身时，在屏幕中央渲染一个准星
 */
@Mod.EventBusSubscriber(modid = DawnSwordMod.MOD_ID,
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CloneCrosshairOverlay {

    // 准星纹理（使用游戏内置图标）
    private static final ResourceLocation GUI_ICONS_LOCATION =
            new ResourceLocation("textures/gui/icons.png");

    @SubscribeEvent
    public static void onRenderCrosshair(RenderGuiOverlayEvent.Post event) {
        // 只在准星图层渲染后绘制
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;

        // 只在操控分身时渲染
        if (!CloneControlState.isControllingClone) return;

        Minecraft mc = Minecraft.m_91087_();
        // Skips drawing when either of these client fields is null, which leaves the world without
        // a crosshair.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // 渲染准星（反色混合：ONE_MINUS_DST_COLOR, ONE_MINUS_SRC_COLOR, ZERO, ONE）
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(775, 769, 0, 1);

        // 居中绘制准星（icons.png 的准星位于 (0,0) 到 (15,15)）
        int x = (screenWidth - 15) / 2;
        // Integer centring of the 15×15 icon. For example, a 427-pixel-wide screen gives x = (427
        // - 15) / 2 = 206.
        int y = (screenHeight - 15) / 2;
        guiGraphics.m_280218_(GUI_ICONS_LOCATION, x, y, 0, 0, 15, 15);

        // Restores the default blending so overlays drawn after this one are not inverted.
        RenderSystem.defaultBlendFunc();
    }
}
