/*
 * Defines an armor item built on DawnKnightArmorMaterial. It reports itself as never damageable,
 * returns true from m_5812_ for every stack, and appends fixed lines to its tooltip. Two static
 * helpers scan a player's m_6168_ stacks: one needs every stack to be this item type, the other
 * needs just one match.
 */
package com.example.dawnsword.items.armor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DawnKnightArmorItem extends ArmorItem {

    /**
     * Each instance creates its own DawnKnightArmorMaterial, and the slot comes from type.
     */
    public DawnKnightArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(new DawnKnightArmorMaterial(), type, properties);
    }

    /**
     * Returns false for every stack, whatever its state or contents.
     */
    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The superclass lines come first, so the six fixed lines below always follow them. Each
        // line carries a § colour code inside its text as well as a ChatFormatting style.
        super.m_7373_(stack, level, tooltip, flag);

        tooltip.add(Component.m_237113_("§6✦ 黎明骑士套装").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("§c★ 无法破坏").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237113_("§b属性:").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("  §7• 下界合金护甲 ×1.5").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 完整穿戴后激活等级系统(1-100级)").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 村民穿戴后变身为黎明骑士").m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Returns false at the first stack that is m_41619_ or holds another item, so one empty or
     * foreign slot fails the set. It returns true only if every stack passes, which also holds
     * when there are no stacks.
     */
    public static boolean isWearingFullSet(Player player) {
        for (ItemStack armor : player.m_6168_()) {
            if (armor.m_41619_() || !(armor.m_41720_() instanceof DawnKnightArmorItem)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAnyDawnKnightArmor(Entity entity) {
        // The pattern match fails for null and for every non-Player entity, so both return false.
        if (!(entity instanceof Player player)) return false;
        for (ItemStack armor : player.m_6168_()) {
            // Unlike isWearingFullSet, this skips the m_41619_ test and returns on the first
            // matching stack.
            if (armor.m_41720_() instanceof DawnKnightArmorItem) return true;
        }
        return false;
    }
}
