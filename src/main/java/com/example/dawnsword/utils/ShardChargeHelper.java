/*
 * Keeps a shard's charge in two integer tag entries on the item stack, a level capped at 12 and a
 * progress counter. incrementCharge adds ticks to progress and, when progress reaches the
 * threshold, resets it to zero and raises the level by one. isFullyCharged and buildProgressBar
 * read only the level.
 */
package com.example.dawnsword.utils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ShardChargeHelper {

    public static final String KEY_CHARGE_LEVEL = "ChargeLevel";
    public static final String KEY_CHARGE_PROGRESS = "ChargeProgress";
    public static final int MAX_CHARGE_LEVEL = 12;
    public static final int TICK_INCREMENT = 20;
    /**
     * 30 * 20 * 4 = 2400 progress per level; at TICK_INCREMENT of 20 per call that takes 120
     * calls.
     */
    public static final int MAX_CHARGE_PROGRESS = 30 * 20 * 4;

    public static int getChargeLevel(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag reads as level 0.
        return tag == null ? 0 : tag.m_128451_(KEY_CHARGE_LEVEL);
    }

    public static void setChargeLevel(ItemStack stack, int level) {
        // Only the upper bound is clamped: setChargeLevel(stack, 15) stores 12, but negative
        // values are stored as given.
        stack.m_41784_().m_128405_(KEY_CHARGE_LEVEL, Math.min(level, MAX_CHARGE_LEVEL));
    }

    public static int getChargeProgress(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(KEY_CHARGE_PROGRESS);
    }

    public static void setChargeProgress(ItemStack stack, int progress) {
        stack.m_41784_().m_128405_(KEY_CHARGE_PROGRESS, progress);
    }

    public static boolean incrementCharge(ItemStack stack, int ticks) {
        int level = getChargeLevel(stack);
        int progress = getChargeProgress(stack);
        // At the cap it returns false and leaves progress untouched.
        if (level >= MAX_CHARGE_LEVEL) return false;
        int newProgress = progress + ticks;
        boolean leveledUp = false;
        // Overshoot is discarded: progress 2390 plus 20 gives 2410, so the level rises by one and
        // progress becomes 0, losing the extra 10.
        if (newProgress >= MAX_CHARGE_PROGRESS) {
            newProgress = 0;
            level += 1;
            leveledUp = true;
            if (level > MAX_CHARGE_LEVEL) level = MAX_CHARGE_LEVEL;
        }
        setChargeLevel(stack, level);
        setChargeProgress(stack, newProgress);
        // True only on the call that crosses into a new level.
        return leveledUp;
    }

    public static boolean isFullyCharged(ItemStack stack) {
        return getChargeLevel(stack) >= MAX_CHARGE_LEVEL;
    }

    public static String buildProgressBar(ItemStack stack) {
        int level = getChargeLevel(stack);
        StringBuilder sb = new StringBuilder();
        sb.append("充能: [");
        // One cell per level: at level 5 this gives five filled and seven empty cells, followed by
        // "5/12".
        for (int i = 0; i < MAX_CHARGE_LEVEL; i++) {
            sb.append(i < level ? "■" : "□");
        }
        sb.append("] ").append(level).append("/").append(MAX_CHARGE_LEVEL);
        return sb.toString();
    }
}
