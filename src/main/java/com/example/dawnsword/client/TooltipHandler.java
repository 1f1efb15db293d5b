/*
 * Appends fixed description lines to item tooltips for five of the mod's swords, on the client
 * only. For each tooltip event, the stack's item from m_41720_() is compared in turn against each
 * sword. The first match adds its lines to the end of the existing tooltip list, and any other
 * item is left unchanged. The healing sword gets one line, the yu iron and shining swords get two
 * each, and the glory and dawn swords get three each.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.items.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 物品信息Tooltip处理器（客户端）
 * 为自定义剑添加描述文本
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT)
public class TooltipHandler {

    /**
     * The subscriber annotation names no bus, so it defaults to the Forge bus, which is where
     * ItemTooltipEvent fires.
     */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // The == test compares registered item instances, so only the exact registered sword
        // matches. Because of the else-if chain, at most one branch runs per tooltip.
        if (event.getItemStack().m_41720_() == ModItems.HEALING_SWORD.get()) {
            // Each line sets its colour twice: once with a § code inside the literal text and once
            // with the style from m_130940_. The two colours need not agree, as in the dawn sword
            // lines.
            event.getToolTip().add(Component.m_237113_("§7可治愈僵尸村民").m_130940_(ChatFormatting.GRAY));
        } else if (event.getItemStack().m_41720_() == ModItems.YU_IRON_SWORD.get()) {
            event.getToolTip().add(Component.m_237113_("§a每2秒修复工具耐久").m_130940_(ChatFormatting.GREEN));
            event.getToolTip().add(Component.m_237113_("§a攻击时15%概率回复生命").m_130940_(ChatFormatting.GREEN));
        } else if (event.getItemStack().m_41720_() == ModItems.SHINING_SWORD.get()) {
            event.getToolTip().add(Component.m_237113_("§b永久防火和夜视").m_130940_(ChatFormatting.AQUA));
            event.getToolTip().add(Component.m_237113_("§b亡灵生物不会主动攻击[会狂暴有概率会互相攻击]").m_130940_(ChatFormatting.AQUA));
        } else if (event.getItemStack().m_41720_() == ModItems.GLORY_SWORD.get()) {
            event.getToolTip().add(Component.m_237113_("§d拥有闪耀之剑所有能力").m_130940_(ChatFormatting.GOLD));
            event.getToolTip().add(Component.m_237113_("§d攻击时有10%概率回复生命").m_130940_(ChatFormatting.GOLD));
            event.getToolTip().add(Component.m_237113_("§d手持时获得不死图腾效果，损耗15%耐久").m_130940_(ChatFormatting.GOLD));
        } else if (event.getItemStack().m_41720_() == ModItems.DAWN_SWORD.get()) {
            event.getToolTip().add(Component.m_237113_("§6拥有所有剑的能力").m_130940_(ChatFormatting.LIGHT_PURPLE));
            event.getToolTip().add(Component.m_237113_("§6所有怪物恐惧持有者").m_130940_(ChatFormatting.LIGHT_PURPLE));
            // This final line is the only one given a red colour code and red style, unlike the
            // other dawn sword lines.
            event.getToolTip().add(Component.m_237113_("§c丢弃在火里或...无..破坏*拥有下界之星的属性").m_130940_(ChatFormatting.RED));
        }
    }
}
