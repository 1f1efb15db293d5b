/*
 * An armor piece on the corrupted material that adds a fixed block of set-bonus text under the
 * standard tooltip.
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

public class CorruptedArmorItem extends ArmorItem {

    public CorruptedArmorItem(Type slot, Item.Properties properties) {
        // Each piece builds its own material instance, but the material holds only constants, so
        // every instance reports the same values.
        super(new CorruptedArmorMaterial(), slot, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Calling super first keeps the base tooltip lines above the added ones; the added lines
        // are plain text and apply no effects themselves.
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237113_("§4腐败套 - 堕落的力量").m_130940_(ChatFormatting.DARK_RED));
        tooltip.add(Component.m_237113_("§a套装效果（4件）:").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("  §7• 10格内生物获得虚弱III").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 攻击时2%概率造成35%生命伤害").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 10%概率无视致命伤害(5秒)").m_130940_(ChatFormatting.GRAY));
    }
}
