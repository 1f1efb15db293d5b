/*
 * Opens the mod manual screen when the player right-clicks while holding the manual item, but only
 * where the level reports the client side and a local player exists. Once the screen is opened,
 * the event is cancelled so that the normal item use does not also run.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.items.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModManualClientHandler {

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();

        // 检查是否是模组手册
        if (!stack.m_150930_(ModItems.MOD_MANUAL.get())) {
            return;
        }

        // 仅在客户端执行
        if (!event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // Without a local player, no screen opens and the event stays uncancelled, so the default
        // use goes ahead.
        if (mc.f_91074_ == null) return;

        // 打开模组手册 GUI
        mc.m_91152_(new ModManualScreen());

        // 取消使用动作
        event.setCanceled(true);
        // Cancelling alone stops the use, and this result is what the interaction reports back in
        // its place.
        event.setCancellationResult(InteractionResult.m_19078_(true));
    }
}
