/*
 * Gives armored villagers combat behaviour on the server, run from each living tick. A villager
 * with any dawn-knight armor piece is kept holding the glory sword and fights any Monster for 8
 * damage. Failing that, one with any knight armor piece keeps a sword and fights only undead for
 * 5. With neither, its sword and any matching target are removed. Each armored path enforces the
 * weapon every tick, searches for a target on every 20th tick of the villager's counter, and runs
 * combat every tick, with hits gated to that same 20-tick rhythm.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.items.armor.DawnKnightArmorItem;
import com.example.dawnsword.items.armor.KnightArmorItem;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 骑士套村民行为处理 (Forge 事件总线)
 * - 穿着骑士套的村民拿原版铁剑，会主动搜寻并攻击周围的不死生物
 * - 穿着黎明骑士套的村民拿黎明之剑，追击并攻击周围的敌对生物
 * 使用 LivingEvent.LivingTickEvent 统一处理
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class KnightVillagerHandler {

    // 搜索目标的范围（格）
    private static final double SEARCH_RANGE = 12.0;

    // 攻击距离（格）
    private static final double ATTACK_RANGE = 3.0;

    // 攻击间隔（tick），约 1 秒一击
    private static final int ATTACK_INTERVAL = 20;

    // 最大追踪距离 (16格的平方)
    private static final double MAX_TARGET_DIST_SQ = 256.0;

    /**
     * True when any armor slot holds a KnightArmorItem, so a single piece is enough to count.
     */
    private static boolean isWearingKnightArmor(LivingEntity entity) {
        for (ItemStack armor : entity.m_6168_()) {
            if (armor.m_41720_() instanceof KnightArmorItem) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWearingDawnKnightArmor(LivingEntity entity) {
        for (ItemStack armor : entity.m_6168_()) {
            if (armor.m_41720_() instanceof DawnKnightArmorItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断生物是否属于不死族
     */
    private static boolean isUndead(Mob mob) {
        // Matches the listed classes first and falls back to the mob type comparison for any
        // undead not named.
        return mob instanceof Zombie 
            || mob instanceof Skeleton 
            || mob instanceof WitherSkeleton 
            || mob instanceof Husk 
            || mob instanceof Drowned
            || mob instanceof Stray
            || mob instanceof Phantom
            || mob instanceof Zoglin
            || mob instanceof ZombifiedPiglin
            || mob.m_6336_() == MobType.f_21641_;
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (villager.m_9236_().m_5776_()) return; // 仅服务端

        // Dawn armor is tested first, so a villager mixing pieces of both sets takes the dawn
        // path.
        boolean wearingDawnKnight = isWearingDawnKnightArmor(villager);
        boolean wearingKnight = isWearingKnightArmor(villager);

        if (wearingDawnKnight) {
            handleDawnKnightVillager(villager);
        } else if (wearingKnight) {
            handleKnightVillager(villager);
        } else {
            // 如果穿的是普通盔甲或没有盔甲，确保清理掉所有由本系统添加的副作用和逻辑
            clearCombatState(villager);
        }
    }

    /**
     * 穿着黎明骑士套的村民行为
     */
    private static void handleDawnKnightVillager(Villager villager) {
        // Runs every tick, so any other item put in the main hand is replaced with a new glory
        // sword on the next tick.
        ensureWeapon(villager, true);

        // 1. 周期性搜索敌对生物
        if (villager.f_19797_ % 20 == 0) {
            findHostileTarget(villager);
        }

        // 2. 执行战斗逻辑
        LivingEntity target = villager.m_5448_();
        // The target is revalidated every tick against this set's rule; if a villager switches
        // from dawn to knight armor while chasing a Monster that isn't undead, the knight path
        // drops that target at this check.
        if (target != null && target.m_6084_() && isHostileMob(target)) {
            performCombat(villager, target, 8.0f);
        } else if (target != null) {
            villager.m_6710_(null);
        }
    }

    /**
     * 穿着原版骑士套的村民行为
     */
    private static void handleKnightVillager(Villager villager) {
        ensureWeapon(villager, false);

        // 1. 周期性搜索目标
        if (villager.f_19797_ % 20 == 0) {
            findAndSetTarget(villager);
        }

        // 2. 执行战斗逻辑
        LivingEntity target = villager.m_5448_();
        if (target != null && target.m_6084_() && isUndeadMob(target)) {
            performCombat(villager, target, 5.0f);
        } else if (target != null) {
            villager.m_6710_(null);
        }
    }

    /**
     * 确保村民手持正确的武器
     */
    private static void ensureWeapon(Villager villager, boolean dawnKnight) {
        ItemStack mainHand = villager.m_21205_();
        if (dawnKnight) {
            if (mainHand.m_41619_() || mainHand.m_41720_() != ModItems.GLORY_SWORD.get()) {
                villager.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.GLORY_SWORD.get()));
            }
        } else {
            // Any SwordItem passes, so a villager already holding some other sword keeps it; only
            // an empty hand or a non-sword gets a fresh stack.
            if (mainHand.m_41619_() || !(mainHand.m_41720_() instanceof SwordItem)) {
                villager.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
            }
        }
    }

    private static void findHostileTarget(Villager villager) {
        LivingEntity currentTarget = villager.m_5448_();
        // A living target at squared distance under 256, that is within 16 blocks, is kept and no
        // search runs; the search box only reaches 12 from the villager's block position, so a
        // target that drifts to 12–16 blocks away is still followed.
        if (currentTarget != null && currentTarget.m_6084_() && currentTarget.m_20280_(villager) < MAX_TARGET_DIST_SQ) return;

        List<Monster> hostiles = villager.m_9236_().m_6443_(
                Monster.class,
                new AABB(villager.m_20183_()).m_82400_(SEARCH_RANGE),
                entity -> entity.m_6084_()
        );

        if (!hostiles.isEmpty()) {
            // Sorting by squared distance puts the nearest first; this search accepts any living
            // Monster, undead or not.
            hostiles.sort((a, b) -> Double.compare(a.m_20280_(villager), b.m_20280_(villager)));
            villager.m_6710_(hostiles.get(0));
        }
    }

    private static void findAndSetTarget(Villager villager) {
        LivingEntity currentTarget = villager.m_5448_();
        if (currentTarget != null && currentTarget.m_6084_() && currentTarget.m_20280_(villager) < MAX_TARGET_DIST_SQ) return;

        // Same keep rule as above, but only undead candidates pass the filter.
        List<Monster> undead = villager.m_9236_().m_6443_(
                Monster.class,
                new AABB(villager.m_20183_()).m_82400_(SEARCH_RANGE),
                entity -> isUndead(entity) && entity.m_6084_()
        );

        if (!undead.isEmpty()) {
            undead.sort((a, b) -> Double.compare(a.m_20280_(villager), b.m_20280_(villager)));
            villager.m_6710_(undead.get(0));
        }
    }

    private static void performCombat(Villager villager, LivingEntity target, float damage) {
        villager.m_21563_().m_148051_(target);
        villager.m_21573_().m_5624_(target, 1.0);

        // A hit needs squared distance under 9 (3 blocks), the m_142582_ check to pass, and the
        // tick counter on a multiple of 20. Targets are searched on those same ticks just before
        // combat, so a target 2 blocks away at tick 40 is struck that tick, while one out of range
        // at tick 40 waits until tick 60.
        if (villager.m_20280_(target) < ATTACK_RANGE * ATTACK_RANGE && villager.m_142582_(target) && villager.f_19797_ % ATTACK_INTERVAL == 0) {
            villager.m_6674_(InteractionHand.MAIN_HAND);
            DamageSource source = villager.m_269291_().m_269333_(villager);
            target.m_6469_(source, damage);
            // A target killed by this hit is released at once rather than at the next tick's
            // liveness check.
            if (!target.m_6084_()) {
                villager.m_6710_(null);
            }
        }
    }

    private static void clearCombatState(Villager villager) {
        LivingEntity target = villager.m_5448_();
        // Only targets matching either armor rule are dropped, so other targets survive the armor
        // being removed.
        if (target != null && (isUndeadMob(target) || isHostileMob(target))) {
            villager.m_6710_(null);
        }
        // 如果村民手持任意剑或黎明之剑，则将其收起
        ItemStack mainHand = villager.m_21205_();
        // Any sword, not just the ones ensureWeapon hands out, is cleared from the main hand once
        // no knight armor is worn.
        if (!mainHand.m_41619_() && (mainHand.m_41720_() instanceof SwordItem || mainHand.m_41720_() == ModItems.GLORY_SWORD.get())) {
            villager.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }
    }

    private static boolean isUndeadMob(LivingEntity entity) {
        if (entity instanceof Mob mob) {
            return isUndead(mob);
        }
        return false;
    }

    /**
     * Every Monster counts, undead included, which is why the dawn path also fights undead.
     */
    private static boolean isHostileMob(LivingEntity entity) {
        return entity instanceof Monster;
    }
}
