/*
 * On login, scans a ServerPlayer's f_35974_ inventory list for the manual item. If no manual is
 * found, it adds one, falling back to m_36176_ when the add fails, and then sends a chat notice.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Mod 介绍手册给予处理类
 * 玩家登录时，如果背包中没有手册，则给予其一份
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class ModManualHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Logins whose entity is not a ServerPlayer are ignored.
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;

        // 检查背包是否已经有 mod 介绍手册
        boolean hasManual = false;
        // Only the f_35974_ list is scanned, so a manual stored in any other inventory list is not
        // found and a second copy is given.
        for (ItemStack stack : serverPlayer.m_150109_().f_35974_) {
            if (stack.m_150930_(ModItems.MOD_MANUAL.get())) {
                hasManual = true;
                break;
            }
        }

        if (!hasManual) {
            // 如果没有手册，则给予一本
            ItemStack manual = new ItemStack(ModItems.MOD_MANUAL.get());
            // The notice below is sent whether the manual was added or passed to m_36176_.
            if (!serverPlayer.m_150109_().m_36054_(manual)) {
                // 背包满则丢在脚下
                serverPlayer.m_36176_(manual, false);
            }
            // 给玩家提示
            serverPlayer.m_213846_(Component.m_237113_("§6[黎明之剑] §rmod介绍手册已放入背包，右键打开阅读。"));
        }
    }
}
