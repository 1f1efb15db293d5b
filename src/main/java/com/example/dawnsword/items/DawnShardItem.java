/*
 * Lets a dawn shard charge only in the first 13000 ticks of each 24000-tick cycle and only where
 * the sky light at the position is at least 10.
 */
package com.example.dawnsword.items;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class DawnShardItem extends ShardItem {

    public DawnShardItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean canCharge(Level level, BlockPos pos) {
        // For example, 37000 wraps to 13000, which is not below 13000, so it does not count as
        // daytime.
        long timeOfDay = level.m_46468_() % 24000L;
        boolean isDaytime = timeOfDay < 13000L;
        int skyLight = level.m_45517_(LightLayer.SKY, pos);
        // 白天且天空光 >= 10
        return isDaytime && skyLight >= 10;
    }
}
