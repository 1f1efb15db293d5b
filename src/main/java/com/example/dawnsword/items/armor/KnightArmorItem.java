/*
 * Defines an armor item whose material is a new KnightArmorMaterial per instance and whose tooltip
 * gets five fixed text lines after the superclass's own lines.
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

public class KnightArmorItem extends ArmorItem {

    public KnightArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(new KnightArmorMaterial(), type, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The fixed lines are appended after the superclass output. The multipliers they show are
        // static text and are not read from the material, so they must be edited by hand if the
        // material changes.
        super.m_7373_(stack, level, tooltip, flag);

        // 添加额外的信息
        tooltip.add(Component.m_237113_("§c骑士套 - 神圣的守护").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237113_("§a属性:").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("  §7• 钻石耐久 ×1.1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 钻石护甲 ×1.1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 村民穿上后攻击亡灵生物").m_130940_(ChatFormatting.GRAY));
    }
}
