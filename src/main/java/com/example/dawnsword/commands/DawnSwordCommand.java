/*
 * Registers an operator-only /dawnsword command whose dawn_max and dark_max branches push a
 * player's Dawn Knight or Dark Knight data to level 100. Each branch acts on the command's own
 * player when no targets are given, or on every selected player otherwise. For each player the
 * data first gets Integer.MAX_VALUE XP, and if the level is still below 100, forceLevelToMax keeps
 * adding XP in capped rounds. Whichever path finishes the work saves the data, sends the matching
 * sync packet to that player only and messages them, so the client follows the server-side change.
 */
package com.example.dawnsword.commands;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.dawnknight.DawnKnightPlayerData;
import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.SyncDarkKnightDataPacket;
import com.example.dawnsword.network.SyncPlayerDataPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * /dawnsword 指令
 * 权限等级：2（OP）
 * 用法：
 *   /dawnsword dawn_max          → 给自己黎明骑士100级 + 全技能解锁
 *   /dawnsword dawn_max <玩家名> → 给指定玩家黎明骑士100级 + 全技能解锁
 *   /dawnsword dark_max          → 黑暗骑士100级 + 全技能解锁
 *   /dawnsword dark_max <玩家名> → 给指定玩家黑暗骑士100级 + 全技能解锁
 */
public class DawnSwordCommand {

    /**
     * Both branches have the same shape: a literal whose executes passes null targets, and a
     * "targets" argument whose executes passes the selected players.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("dawnsword")
                .requires(source -> source.m_6761_(2)) // OP权限
                // ─── /dawnsword dawn_max [目标] ─────────────────
                .then(
                    Commands.m_82127_("dawn_max")
                        // 无参数 → 对自己执行
                        .executes(ctx -> setDawnLevel(ctx, null))
                        // 带玩家参数
                        .then(
                            Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .executes(ctx -> setDawnLevel(ctx,
                                    EntityArgument.m_91477_(ctx, "targets")))
                        )
                )
                // ─── /dawnsword dark_max [目标] ──────────────────
                .then(
                    Commands.m_82127_("dark_max")
                        .executes(ctx -> setDarkLevel(ctx, null))
                        .then(
                            Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .executes(ctx -> setDarkLevel(ctx,
                                    EntityArgument.m_91477_(ctx, "targets")))
                        )
                )
        );
    }

    // ─── 黎明骑士指令处理 ──────────────────────────────────────
    private static int setDawnLevel(CommandContext<CommandSourceStack> ctx,
                                    Collection<ServerPlayer> targets) {
        // A null collection comes from the form without arguments; an empty one takes the same
        // path, so both act on the command's own source.
        if (targets == null || targets.isEmpty()) {
            // 目标为自己
            try {
                ServerPlayer player = ctx.getSource().m_81375_();
                applyDawnMax(player);
                // The true flag lets the success feedback reach other operators as well as the
                // sender.
                ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§6[黎明之剑] §e已将 §a" + player.m_7755_().getString()
                        + " §e的黎明骑士等级设为100级！"), true);
                return 1;
            } catch (Exception e) {
                ctx.getSource().m_81352_(
                    Component.m_237113_("§c执行失败：只有玩家可以使用此指令或指定目标"));
                return 0;
            }
        }
        // 指定目标（可多个）
        int count = 0;
        // Exceptions here are not caught, unlike the self branch, so a failure stops the loop and
        // later players are skipped.
        for (ServerPlayer player : targets) {
            applyDawnMax(player);
            ctx.getSource().m_288197_(() ->
                Component.m_237113_("§6[黎明之剑] §e已将 §a" + player.m_7755_().getString()
                    + " §e的黎明骑士等级设为100级！"), true);
            count++;
        }
        // The result is the number of players processed, e.g. a selector matching three players
        // yields 3.
        return count;
    }

    /**
     * Each call ends with exactly one save, one sync packet and one message, made either in the
     * else branch or inside forceLevelToMax.
     */
    private static void applyDawnMax(ServerPlayer player) {
        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);

        // 增加足够大的经验值直接触发升级→100级
        data.addXp(Integer.MAX_VALUE);

        // 仍未满级时反复加经验直到满级
        if (data.getLevel() < 100) {
            // forceLevelToMax does its own save, sync and message, so this branch must not repeat
            // them.
            forceLevelToMax(player, true);
        } else {
            // 已是100级，通知客户端刷新
            DawnKnightPlayerData.save(player, data);
            // PacketDistributor.PLAYER sends the packet to this player alone, not to everyone
            // tracking them.
            DawnKnightNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncPlayerDataPacket(data));
            player.m_213846_(
                Component.m_237113_("§6§l★ 黎明骑士已达100级！全部技能已解锁！"));
        }
    }

    // ─── 黑暗骑士指令处理 ──────────────────────────────────────
    private static int setDarkLevel(CommandContext<CommandSourceStack> ctx,
                                    Collection<ServerPlayer> targets) {
        // Mirrors setDawnLevel for the Dark Knight data, with the same fallback to the source and
        // the same result values.
        if (targets == null || targets.isEmpty()) {
            try {
                ServerPlayer player = ctx.getSource().m_81375_();
                applyDarkMax(player);
                ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§5[黎明之剑] §d已将 §a" + player.m_7755_().getString()
                        + " §d的黑暗骑士等级设为100级！"), true);
                return 1;
            } catch (Exception e) {
                ctx.getSource().m_81352_(
                    Component.m_237113_("§c执行失败：只有玩家可以使用此指令或指定目标"));
                return 0;
            }
        }
        int count = 0;
        for (ServerPlayer player : targets) {
            applyDarkMax(player);
            ctx.getSource().m_288197_(() ->
                Component.m_237113_("§5[黎明之剑] §d已将 §a" + player.m_7755_().getString()
                    + " §d的黑暗骑士等级设为100级！"), true);
            count++;
        }
        return count;
    }

    /**
     * Same steps as applyDawnMax, but with DarkKnightPlayerData, DARK_CHANNEL and
     * SyncDarkKnightDataPacket.
     */
    private static void applyDarkMax(ServerPlayer player) {
        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        data.addXp(Integer.MAX_VALUE);
        if (data.getLevel() < 100) {
            forceLevelToMax(player, false);
        } else {
            DarkKnightPlayerData.save(player, data);
            DawnKnightNetwork.DARK_CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncDarkKnightDataPacket(data));
            player.m_213846_(
                Component.m_237113_("§5§l★ 黑暗骑士已达100级！全部技能已解锁！"));
        }
    }

    /**
     * 强制将玩家升到100级：多次调用addXp(大量XP)直到满级
     */
    private static void forceLevelToMax(ServerPlayer player, boolean isDawn) {
        // isDawn only chooses the data class, channel, packet and message; the two branches
        // otherwise run the same steps.
        if (isDawn) {
            // The data is fetched again from the player rather than passed in from the caller.
            DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
            // 反复升到100级（每次addXp一个大量值，循环直到满级）
            int maxIter = 200; // 最多200次保护
            // The loop stops at level 100 or after 200 rounds of 10000 XP, at most 2,000,000 XP in
            // all, so it cannot spin forever; if level 100 is still not reached, the data is
            // saved, synced and announced anyway.
            for (int i = 0; i < maxIter && data.getLevel() < 100; i++) {
                data.addXp(10000); // 每次大量XP，快速升级
            }
            DawnKnightPlayerData.save(player, data);
            DawnKnightNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncPlayerDataPacket(data));
            player.m_213846_(
                Component.m_237113_("§6§l★ 黎明骑士已达100级！全部技能已解锁！"));
        } else {
            DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
            int maxIter = 200;
            for (int i = 0; i < maxIter && data.getLevel() < 100; i++) {
                data.addXp(10000);
            }
            DarkKnightPlayerData.save(player, data);
            DawnKnightNetwork.DARK_CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncDarkKnightDataPacket(data));
            player.m_213846_(
                Component.m_237113_("§5§l★ 黑暗骑士已达100级！全部技能已解锁！"));
        }
    }
}
