/*
 * A sword whose static player-tick handler slowly repairs everything in the inventory of any
 * player carrying one, and whose hit hook sometimes gives the attacker a potion effect. The Forge
 * subscriber annotation registers the static handler. The handler checks the phase, a level flag,
 * whether the sword is present and a 40-tick counter, in that order, before it calls the repair
 * loop. The item keeps no state of its own; each helper works only on the player it is passed.
 */
package com.example.dawnsword.items;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class YuIronSword extends SwordItem {

    public YuIronSword(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in a START and an END phase, so accepting only END makes each tick
        // count once instead of twice.
        if (event.phase == TickEvent.Phase.END && event.player != null) {
            if (!event.player.m_9236_().f_46443_) {
                // 检查玩家是否拥有时韵铁剑
                if (hasSwordInInventory(event.player)) {
                    // 每2秒修复一次所有物品（使用tick计数器）
                    if (event.player.f_19797_ % 40 == 0) { // 20 ticks = 1秒，所以40 ticks = 2秒
                        repairTools(event.player);
                    }
                }
            }
        }
    }

    private static boolean hasSwordInInventory(Player player) {
        // 检查玩家物品栏中是否有时韵铁剑
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof YuIronSword) {
                return true;
            }
        }
        return false;
    }

    private static void repairTools(Player player) {
        // 修复玩家所有可修复的物品
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // The > 0 check keeps damage from dropping below zero, and non-damageable or
            // non-repairable stacks are left alone.
            if (stack.m_41763_() && stack.m_41773_() > 0 && !stack.m_41793_() && stack.isRepairable()) {
                // 恢复1点耐久度
                stack.m_41721_(stack.m_41773_() - 1);
            }
        }
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // 玩家攻击时有一定概率获得短暂效果
        if (attacker instanceof Player) {
            // A random float in [0, 1) below 0.15 gives a 15% chance per hit; the effect lasts 200
            // ticks, which is 10 seconds at 20 ticks per second, at amplifier 0, the lowest level.
            if (attacker.m_9236_().m_213780_().m_188501_() < 0.15f) { // 15%概率
                attacker.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0));
            }
        }
        // Calling super keeps the base sword's hit handling and its return value.
        return super.m_7579_(stack, target, attacker);
    }
}
