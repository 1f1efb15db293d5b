/*
 * An armor piece on the dawn material whose only behaviour beyond the base armor item is a tooltip
 * that describes the four-piece set bonus and its on-hit chances.
 */
package com.example.dawnsword.items.armor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DawnArmorItem extends ArmorItem {

    public DawnArmorItem(ArmorItem.Type slot, Item.Properties properties) {
        // Each piece creates its own material instance, which is only read for constant values.
        super(new DawnArmorMaterial(), slot, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The base lines come first; the appended lines describe three hit outcomes whose chances
        // add up to 100%, but nothing in this class rolls or applies them.
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237113_("§6黎明套 - 光明的守护").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("§a套装效果（4件）:").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("  §7• 永久生命恢复III").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 免疫摔落和虚弱效果").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 每60秒获得45秒伤害吸收V").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 受击时触发效果：").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("    §b10%概率10秒无敌").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("    §e20%概率5秒无敌").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237113_("    §c70%概率触发荆棘(25%伤害)").m_130940_(ChatFormatting.RED));
    }
}
