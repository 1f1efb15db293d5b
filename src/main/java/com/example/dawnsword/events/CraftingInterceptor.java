/*
 * Cancels crafting of the Dawn Knight and Dark Knight armor pieces when a matching shard in the
 * crafting container fails ShardChargeHelper.isFullyCharged. For a cancelled craft, onItemCrafted
 * calls keepIngredients, applies m_41764_(0) to the result, messages a server player, and stops.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.utils.ShardChargeHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 合成中断机制：足额充能校验。
 * 在合成瞬间检查碎片充能度，若未充满则中断合成，成品作废，材料保留在合成格。
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class CraftingInterceptor {

    /**
     * Runs for every crafted item. Only the eight armor pieces are checked; any other result
     * leaves the method without changes.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack result = event.getCrafting();

        // 黎明骑士套装合成拦截
        boolean isDawnKnightArmor = result.m_41720_() == ModItems.DAWN_KNIGHT_HELMET.get()
                || result.m_41720_() == ModItems.DAWN_KNIGHT_CHESTPLATE.get()
                || result.m_41720_() == ModItems.DAWN_KNIGHT_LEGGINGS.get()
                || result.m_41720_() == ModItems.DAWN_KNIGHT_BOOTS.get();
        if (isDawnKnightArmor) {
            // 检查 Container（合成格）中的黎明碎片
            Container inv = event.getInventory();
            // Scans every slot of the container. The first matching shard that is not fully
            // charged aborts the craft, so one uncharged shard among several is enough.
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack slot = inv.m_8020_(i);
                if (slot.m_41720_() == ModItems.DAWN_SHARD.get()) {
                    if (!ShardChargeHelper.isFullyCharged(slot)) {
                        // Ingredients are topped up before the result is touched. The return that
                        // follows means this happens at most once per craft.
                        keepIngredients(event);
                        result.m_41764_(0);
                        if (event.getEntity() instanceof ServerPlayer sp) {
                            // Only a ServerPlayer gets the message. For any other entity the craft
                            // is still cancelled, just silently.
                            sp.m_213846_(Component.m_237113_("§c合成失败：黎明碎片需要充满能量（ChargeLevel 12/12）！"));
                        }
                        return;
                    }
                }
            }
            // Dawn armor ends here even when every shard is charged, so the dark check never runs
            // for it.
            return;
        }

        // 黑暗骑士套装合成拦截
        boolean isDarkKnightArmor = result.m_41720_() == ModItems.DARK_KNIGHT_HELMET.get()
                || result.m_41720_() == ModItems.DARK_KNIGHT_CHESTPLATE.get()
                || result.m_41720_() == ModItems.DARK_KNIGHT_LEGGINGS.get()
                || result.m_41720_() == ModItems.DARK_KNIGHT_BOOTS.get();
        if (isDarkKnightArmor) {
            Container inv = event.getInventory();
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack slot = inv.m_8020_(i);
                if (slot.m_41720_() == ModItems.CORRUPTED_SHARD.get()) {
                    if (!ShardChargeHelper.isFullyCharged(slot)) {
                        keepIngredients(event);
                        result.m_41764_(0);
                        if (event.getEntity() instanceof ServerPlayer sp) {
                            sp.m_213846_(Component.m_237113_("§c合成失败：腐败碎片需要充满能量（ChargeLevel 12/12）！"));
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 合成被中断：点击取出的成品在光标上，合成格随后会各扣1个材料，先各补回1个，材料不被消耗。
     */
    private static void keepIngredients(PlayerEvent.ItemCraftedEvent event) {
        // This is a reference comparison, not a contents check. The cursor stack must be the very
        // object returned as the crafting result, or no slot is touched.
        if (event.getEntity().f_36096_.m_142621_() != event.getCrafting()) return;
        Container inv = event.getInventory();
        for (int i = 0; i < inv.m_6643_(); i++) {
            // Slots that pass m_41619_ are skipped. Each other slot gets exactly m_41769_(1),
            // whatever its current count.
            if (!inv.m_8020_(i).m_41619_()) inv.m_8020_(i).m_41769_(1);
        }
    }
}
