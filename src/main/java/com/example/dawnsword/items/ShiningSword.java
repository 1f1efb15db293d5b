/*
 * Defines a sword item whose holders are spared by undead mobs, with static event handlers doing
 * the work. At the end of each player tick, the tick handler records in a shared static map
 * whether the player holds the sword in either hand. It then hands two effects to
 * SwordEffectsHandler and scans a box around the player to pull undead mobs off that player and
 * sometimes redirect them. The target-change and attack handlers read the same map, so protection
 * starts only after a tick has recorded the player, and logout drops the player's entries.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.events.SwordEffectsHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class ShiningSword extends SwordItem {

    // 用于跟踪拥有闪耀之剑的玩家UUID
    private static final Map<UUID, Boolean> playersWithShiningSword = new HashMap<>();

    // 记录每个玩家附近的不死类敌对生物列表
    private static final Map<UUID, List<LivingEntity>> undeadNearPlayers = new HashMap<>();

    /**
     * Passes tier, damage, speed and properties straight to SwordItem; instances keep no state of
     * their own, since all tracking lives in the static maps.
     */
    public ShiningSword(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only when m_5776_ on the player's level is
        // false, so the maps are filled only on that side.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            Player player = event.player;

            // 检查玩家手中是否持有闪耀之剑
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();
            // Either hand counts, so a sword in the off hand protects the same as one in the main
            // hand.
            boolean hasSword = mainHand.m_41720_() instanceof ShiningSword ||
                    offHand.m_41720_() instanceof ShiningSword;

            // 更新玩家状态
            playersWithShiningSword.put(player.m_20148_(), hasSword);

            if (hasSword) {
                // 给予玩家增益效果
                if (!player.m_9236_().m_5776_()) {
                    // Both effects are passed to SwordEffectsHandler on every tick the sword is
                    // held, with 220, 0, 50 here and 320, 0, 80 below; whether anything is
                    // reapplied is decided there.
                    SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.f_19607_, 220, 0, 50);

                    SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.f_19611_, 320, 0, 80);
                }

                // 检查附近是否有不死生物
                if (!player.m_9236_().m_5776_()) {
                    // The scan runs on every tick the sword is held, so its cost grows with the
                    // number of mobs in the search box.
                    handleUndeadMobs(player);
                }
            } else {
                // 玩家没有持有闪耀之剑，清理相关状态
                playersWithShiningSword.remove(player.m_20148_());
                undeadNearPlayers.remove(player.m_20148_());
            }
        }
    }

    /**
     * Collects undead mobs near the player and stores that list under the player's UUID. Each mob
     * aimed at this player loses its target, and a mob whose m_21188_ is this player has it reset.
     * A mob left without a target may then be pointed at another nearby entity.
     */
    private static void handleUndeadMobs(Player player) {
        // This guard must come before the ServerLevel cast below, which relies on it.
        if (player.m_9236_().m_5776_()) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockPos playerPos = player.m_20183_();

        // 获取玩家附近的不死生物
        AABB searchArea = new AABB(playerPos).m_82400_(20.0D);
        List<LivingEntity> nearbyUndead = level.m_6443_(
                LivingEntity.class,
                searchArea,
                entity -> isUndead(entity) && entity instanceof Mob
        );

        // 记录这些不死生物
        undeadNearPlayers.put(player.m_20148_(), nearbyUndead);

        // 让不死生物不攻击玩家
        for (LivingEntity undead : nearbyUndead) {
            if (undead instanceof Mob monster) {
                // Both tests compare identity with this player, so a mob focused on anyone else
                // keeps its target.
                if (monster.m_5448_() == player) {
                    monster.m_6710_(null);
                }
                if (monster.m_21188_() == player) {
                    monster.m_6703_(null);
                }

                // 让不死生物攻击其他目标（除了玩家）
                if (monster.m_5448_() == null && monster.m_217043_().m_188503_(100) < 5) {
                    List<LivingEntity> potentialTargets = level.m_6443_(
                            LivingEntity.class,
                            monster.m_20191_().m_82400_(10.0D),
                            e -> e != player && e != monster && !(e instanceof Player)
                    );

                    if (!potentialTargets.isEmpty()) {
                        // Takes the first entry rather than a random one, so the choice follows
                        // the order m_6443_ returns.
                        monster.m_6710_(potentialTargets.get(0));
                    }
                }
            }
        }
    }

    /**
     * Uses nine instanceof checks, so subclasses of any listed type also count as undead.
     */
    private static boolean isUndead(LivingEntity entity) {
        return entity instanceof Zombie ||
                entity instanceof Skeleton ||
                entity instanceof WitherSkeleton ||
                entity instanceof Stray ||
                entity instanceof Husk ||
                entity instanceof Drowned ||
                entity instanceof Phantom ||
                entity instanceof WitherBoss ||
                entity instanceof ZombifiedPiglin;
    }

    /**
     * Stops an undead Mob from choosing a player whom the map records as holding the sword, then
     * tries to give it a random living non-player within 20 of its bounding box. If nothing
     * qualifies, the cancelled change leaves the mob's existing target in place.
     */
    @SubscribeEvent
    public static void onLivingSetTarget(LivingChangeTargetEvent event) {
        // 防止不死生物攻击拥有闪耀之剑的玩家
        if (event.getNewTarget() instanceof Player player) {
            // A player with no entry, never ticked or removed after dropping the sword, counts as
            // unprotected.
            boolean hasShiningSword = playersWithShiningSword.getOrDefault(player.m_20148_(), false);

            if (hasShiningSword && event.getEntity() instanceof Mob monster) {
                if (isUndead(monster)) {
                    event.setNewTarget(null);
                    event.setCanceled(true);

                    // 尝试让生物攻击其他目标
                    List<LivingEntity> nearbyEntities = monster.m_9236_().m_6443_(
                            LivingEntity.class,
                            monster.m_20191_().m_82400_(20.0D),
                            e -> e != player && e != monster && !(e instanceof Player) && e.m_6084_()
                    );

                    if (!nearbyEntities.isEmpty()) {
                        // The non-empty check above keeps the bound passed to m_188503_ at one or
                        // more; with three candidates the index is 0, 1 or 2.
                        monster.m_6710_(nearbyEntities.get(monster.m_217043_().m_188503_(nearbyEntities.size())));
                    }
                }
            }
        }
    }

    /**
     * Cancels a hit on a recorded sword holder when the source's m_7639_ is an undead Mob, then
     * retargets the attacker within 15 rather than 20.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // 如果不死生物试图攻击拥有闪耀之剑的玩家
        if (event.getEntity() instanceof Player player) {
            // Only Mob attackers count, so damage whose m_7639_ is not a Mob is never cancelled
            // here.
            if (event.getSource().m_7639_() instanceof Mob attacker) {
                boolean hasShiningSword = playersWithShiningSword.getOrDefault(player.m_20148_(), false);

                if (hasShiningSword && isUndead(attacker)) {
                    // 取消攻击
                    event.setCanceled(true);

                    // 让不死生物攻击其他生物
                    List<LivingEntity> nearbyEntities = attacker.m_9236_().m_6443_(
                            LivingEntity.class,
                            attacker.m_20191_().m_82400_(15.0D),
                            e -> e != player && e != attacker && !(e instanceof Player) && e.m_6084_()
                    );

                    if (!nearbyEntities.isEmpty()) {
                        attacker.m_6710_(nearbyEntities.get(attacker.m_217043_().m_188503_(nearbyEntities.size())));
                    } else {
                        // Unlike the target-change handler, an empty search clears the attacker's
                        // target outright.
                        attacker.m_6710_(null);
                    }
                }
            }
        }
    }

    // 玩家登出时清理该玩家的数据
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The null check skips cleanup when the event carries no entity.
        if (event.getEntity() != null) {
            UUID playerId = event.getEntity().m_20148_();
            playersWithShiningSword.remove(playerId);
            undeadNearPlayers.remove(playerId);
        }
    }

    /**
     * Returns true for every stack, whatever its contents.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true; // 闪耀之剑拥有漂亮的闪光效果
    }
}
