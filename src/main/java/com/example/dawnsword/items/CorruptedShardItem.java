/*
 * Lets a corrupted shard charge only deep underground: the position's m_123342_ value must be
 * below -20 and its sky light level must be exactly 0.
 */
package com.example.dawnsword.items;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class CorruptedShardItem extends ShardItem {

    public CorruptedShardItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean canCharge(Level level, BlockPos pos) {
        // 检查是否在黑暗的地下
        int skyLight = level.m_45517_(LightLayer.SKY, pos);
        // Y坐标低 且 没有天空光
        return pos.m_123342_() < -20 && skyLight == 0;
    }
}
