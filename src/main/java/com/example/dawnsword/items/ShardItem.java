/*
 * Gives chargeable shards a common base: subclasses decide through canCharge whether a level and
 * position allow charging. All charge state is read from the stack through ShardChargeHelper,
 * which builds the tooltip bar and answers isFullyCharged.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.utils.ShardChargeHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * 充能碎片基类，提供充能功能的基础实现
 */
public abstract class ShardItem extends Item {

    public ShardItem(Properties properties) {
        super(properties);
    }

    /**
     * 判断是否在当前环境可以充能
     * @param level 世界
     * @param pos 位置
     * @return 是否可以充能
     */
    public abstract boolean canCharge(Level level, BlockPos pos);

    /**
     * 在工具提示中添加充能进度
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Calling super first puts the progress lines after any tooltip lines the base Item adds.
        super.m_7373_(stack, level, tooltip, flag);

        // 创建进度条
        String progressBar = ShardChargeHelper.buildProgressBar(stack);

        // 使用金色显示进度条
        tooltip.add(Component.m_237113_(progressBar)
                .m_130940_(ChatFormatting.GOLD));

        // 如果已满能，添加特殊提示
        if (ShardChargeHelper.isFullyCharged(stack)) {
            // This green line appears only when the helper reports a full charge, so a partly
            // charged shard shows just the gold bar.
            tooltip.add(Component.m_237113_("✔ 已完全充能")
                    .m_130940_(ChatFormatting.GREEN));
        }
    }

    /**
     * 判断物品是否已完全充能
     */
    public boolean isFullyCharged(ItemStack stack) {
        // Uses the same helper check as the tooltip, so this method and the green tooltip line
        // always agree.
        return ShardChargeHelper.isFullyCharged(stack);
    }
}
