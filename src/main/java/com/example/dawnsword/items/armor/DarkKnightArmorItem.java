/*
 * An unbreakable armor piece with static helpers that check a player's worn armor for a full set
 * or for any single piece. The damage check returns false for every stack, and the tooltip adds
 * fixed description lines below the base ones. The helpers only read the armor slots of the entity
 * passed in, so other code can call them without an item instance.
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

public class DarkKnightArmorItem extends ArmorItem {
    public DarkKnightArmorItem(ArmorItem.Type slot, Item.Properties properties) {
        super(new DarkKnightArmorMaterial(), slot, properties);
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false; // 不能被破坏
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237113_("§8✦ 黑暗骑士套装").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237113_("§c★ 无法破坏").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237113_("§5属性:").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237113_("  §7• 下界合金护甲 ×1.3").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 完整穿戴后激活黑暗等级系统(1-100级)").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 腐败度系统：右下角进度条").m_130940_(ChatFormatting.GRAY));
    }

    // 检测玩家是否穿全套黑暗骑士装备
    public static boolean isWearingFullSet(Player player) {
        // Stops with false at the first empty slot or the first slot holding another item, so
        // every returned armor slot must hold one of these pieces.
        for (ItemStack armor : player.m_6168_()) {
            if (armor.m_41619_() || !(armor.m_41720_() instanceof DarkKnightArmorItem)) {
                return false;
            }
        }
        return true;
    }

    // 检测实体是否穿戴任意一件黑暗骑士装备
    public static boolean hasAnyDarkKnightArmor(Entity entity) {
        // Any non-player entity gives false even if it wears these pieces; empty stacks fail the
        // instanceof test and are skipped.
        if (entity instanceof Player player) {
            for (ItemStack stack : player.m_6168_()) {
                if (stack.m_41720_() instanceof DarkKnightArmorItem) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
