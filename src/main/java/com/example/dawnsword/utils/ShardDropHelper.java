/*
 * Maps Dawn or corrupted armor to its matching shard and, in tryDropShard, rolls against
 * DROP_CHANCE to hand that shard to the player with a status message.
 */
package com.example.dawnsword.utils;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.items.armor.CorruptedArmorItem;
import com.example.dawnsword.items.armor.DawnArmorItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ShardDropHelper {

    public static final float DROP_CHANCE = 0.45f;

    public static Item determineShardType(Item armorItem) {
        if (armorItem instanceof DawnArmorItem) {
            return ModItems.DAWN_SHARD.get();
        }
        if (armorItem instanceof CorruptedArmorItem) {
            return ModItems.CORRUPTED_SHARD.get();
        }
        // Null means the armor is of neither kind, and tryDropShard treats it as no drop.
        return null;
    }

    public static boolean tryDropShard(Player player, Item armorItem) {
        if (player.m_9236_().m_5776_()) return false;
        Item shardType = determineShardType(armorItem);
        if (shardType == null) return false;
        // Only rolls strictly below DROP_CHANCE give a shard, so a roll of 0.30 drops one while
        // 0.45 or 0.60 does not.
        if (player.m_217043_().m_188501_() >= DROP_CHANCE) return false;
        player.m_19983_(new ItemStack(shardType));
        player.m_5661_(Component.m_237115_("message.dawnsword.shard_dropped"), true);
        return true;
    }
}
