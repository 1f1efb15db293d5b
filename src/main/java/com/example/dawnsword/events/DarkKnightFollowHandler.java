/*
 * Steers monsters marked in their persistent data as followers of a player, on the end phase of
 * every 20th tick of each server level. Each pass first collects the marked monsters. Each one is
 * then released if its end time has passed or its player is offline or dead. Otherwise it is
 * pulled toward the player, stops targeting the player or the player's allies, and is aimed at a
 * nearby non-allied monster. The death listener below also removes the marker.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.darkknight.DarkKnightAllyChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 黑暗骑士跟随玩家逻辑
 * - 服务端每秒检查跟随的玩家和跟随结束时间
 * - 超出 64 格距离自动传送
 * - 跟随时间结束后自动解除状态
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DarkKnightFollowHandler {

    /**
     * Holds the followed player's UUID as a string; the presence of this key alone is what marks a
     * monster as a follower.
     */
    private static final String KEY_FOLLOW_PLAYER = "dark_knight_follow_player";
    /**
     * Compared with System.currentTimeMillis below, so it holds wall-clock milliseconds, not
     * ticks.
     */
    private static final String KEY_FOLLOW_END = "dark_knight_follow_end";

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;

        // 每 20 ticks（1 秒）检查一次
        if (serverLevel.m_46467_() % 20 != 0) return;

        long now = System.currentTimeMillis();
        // Followers are gathered before any is handled, so teleports and retargeting don't run
        // while the level's entities are being walked.
        List<Monster> followers = new ArrayList<>();
        for (Entity entity : serverLevel.m_8583_()) {
            if (entity instanceof Monster monster &&
                monster.getPersistentData().m_128441_(KEY_FOLLOW_PLAYER)) {
                followers.add(monster);
            }
        }

        for (Monster monster : followers) {
            CompoundTag tag = monster.getPersistentData();
            if (!tag.m_128441_(KEY_FOLLOW_PLAYER)) continue;

            long endTime = tag.m_128454_(KEY_FOLLOW_END);
            if (now >= endTime) {
                // 跟随时间到，解除跟随
                tag.m_128473_(KEY_FOLLOW_PLAYER);
                tag.m_128473_(KEY_FOLLOW_END);
                monster.m_21195_(MobEffects.f_19619_);
                continue;
            }

            String playerUUID = tag.m_128461_(KEY_FOLLOW_PLAYER);
            ServerPlayer targetPlayer = serverLevel.m_7654_().m_6846_().m_11259_(UUID.fromString(playerUUID));

            if (targetPlayer == null || !targetPlayer.m_6084_()) {
                // 玩家离线或死亡，解除跟随
                tag.m_128473_(KEY_FOLLOW_PLAYER);
                tag.m_128473_(KEY_FOLLOW_END);
                monster.m_21195_(MobEffects.f_19619_);
                continue;
            }

            // 玩家在其他维度：不跨维度测距、移动或传送
            if (targetPlayer.m_9236_() != serverLevel) continue;

            // 距离检查
            double dist = monster.m_20270_(targetPlayer);
            // Beyond 64 blocks the monster jumps beside the player at the player's height, with X
            // and Z each shifted by a random draw times 4 minus 2 (a draw of 0.25 gives -1.0);
            // between 3 and 64 it is steered toward the player at speed 1.0; at 3 or less it stays
            // put.
            if (dist > 64.0) {
                // 超过 64 格，传送到玩家附近
                Vec3 offset = new Vec3(serverLevel.f_46441_.m_188500_() * 4 - 2, 0, serverLevel.f_46441_.m_188500_() * 4 - 2);
                monster.m_6021_(targetPlayer.m_20185_() + offset.f_82479_, targetPlayer.m_20186_(), targetPlayer.m_20189_() + offset.f_82481_);
            } else if (dist > 3.0) {
                // 3-64 格之间，向玩家移动
                monster.m_21566_().m_6849_(targetPlayer.m_20185_(), targetPlayer.m_20186_(), targetPlayer.m_20189_(), 1.0);
            }

            // 取消对玩家及其盟友的仇恨
            LivingEntity currentTarget = monster.m_5448_();
            if (currentTarget != null && (currentTarget.m_20148_().equals(targetPlayer.m_20148_()) || DarkKnightAllyChecker.isAllyOf(currentTarget, targetPlayer))) {
                // Clearing runs before the search below, so one pass can hand the monster a new
                // target: the first match, not the nearest, among living non-player Monsters other
                // than itself in its box grown by 6, skipping the player's allies.
                monster.m_6710_(null);
            }

            // 主动攻击附近的怪物（排除玩家及其盟友）
            serverLevel.m_6443_(LivingEntity.class, monster.m_20191_().m_82400_(6.0), e -> 
                e != monster && e.m_6084_() && !(e instanceof Player) && e instanceof Monster && !DarkKnightAllyChecker.isAllyOf(e, targetPlayer)
            ).stream().findFirst().ifPresent(enemy -> monster.m_6710_(enemy));
        }
    }

    /**
     * 当怪物死亡时清理跟随数据
     */
    @SubscribeEvent
    public static void onFollowerDeath(LivingDeathEvent event) {
        Entity entity = event.getEntity();
        // Only Monster deaths matter, since the tick scan only treats Monster instances as
        // followers.
        if (!(entity instanceof Monster monster)) return;
        CompoundTag tag = monster.getPersistentData();
        if (tag.m_128441_(KEY_FOLLOW_PLAYER)) {
            tag.m_128473_(KEY_FOLLOW_PLAYER);
            tag.m_128473_(KEY_FOLLOW_END);
        }
    }
}
