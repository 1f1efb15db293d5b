/*
 * Lets a player wearing the full Dark Knight set take control of their own clone entity, and
 * redirects damage aimed at that player to the clone. Per-player state lives in the player's
 * persistent data under the KEY_* constants and the clone id key, which findClone reads to locate
 * the clone. Right-clicking the clone spends 15 corruption and calls enterCloneControl, which
 * records timestamps, switches the player to spectator and tells the client to move its camera.
 * While controlling, onPlayerTick each tick reads the latest movement input cached by
 * applyClientInput into two static maps keyed by player UUID and drives the clone. It also
 * enforces a 60-second limit and a corruption drain of 1 point every 5 seconds. exitCloneControl
 * and forceExitControl share restorePlayerFromControl, which clears the keys and caches and
 * restores the saved game mode.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;
import com.example.dawnsword.network.CloneControlStatePacket;
import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.SetCloneCameraPacket;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 黑暗骑士分身机制事件处理器
 *
 * 玩法流程：
 * 1. 右键自己的分身 → 消耗15腐败度 → 进入分身控制
 * 2. 玩家变为旁观者，视角锁定分身
 * 3. 玩家受伤由分身顶伤，抵消本体伤害
 * 4. 客户端输入控制分身移动
 * 5. 分身始终飞行：每5秒消耗1腐败度，控制最长60秒
 * 6. 左键：由分身攻击目标
 * 7. 控制时间到 / 腐败度耗尽 / 分身消失 → 退出控制
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DarkKnightCloneHandler {

    // NBT 键常量
    private static final String KEY_CONTROL_START = "dark_knight_clone_control_start"; // 控制开始时间戳(ms)
    /**
     * Both timestamps come from System.currentTimeMillis, so limits are measured in wall-clock
     * time, not ticks.
     */
    private static final String KEY_LAST_FLY_DRAIN = "dark_knight_last_fly_drain";    // 上次飞行消耗时间戳(ms)

    // 是否正在控制分身
    private static final String KEY_CONTROLLING = "dark_knight_controlling_clone";
    // 进入控制前的游戏模式ID
    private static final String KEY_PREV_GAMEMODE = "dk_prev_gamemode";

    // 客户端 → 服务端缓存的最新输入（键: 玩家UUID, 值: float[4] = {forward, strafe, yRot, xRot}）
    private static final Map<UUID, float[]> CLONE_INPUT_CACHE = new HashMap<>();
    // cachedInput布尔值：{jumping, sneaking, sprinting}
    private static final Map<UUID, boolean[]> CLONE_INPUT_BOOL_CACHE = new HashMap<>();

    // =========================================================
    // 玩家受伤 → 转移给分身
    // =========================================================
    @SubscribeEvent
    public static void onPlayerDamage(LivingDamageEvent event) {
        // Only server-side players in the full armour set with an active clone are protected.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (!DarkKnightArmorItem.isWearingFullSet(player)) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        if (!data.isCloneActive()) return;

        // A missing or dead clone clears the active mark and the stored clone id, so later hits
        // reach the player normally.
        DarkKnightCloneEntity clone = findClone(player);
        if (clone == null || !clone.m_6084_()) {
            // 分身已死，清除激活标记
            data.endClone();
            player.getPersistentData().m_128473_("dark_knight_clone_id");
            DarkKnightPlayerData.save(player, data);
            return;
        }

        float damage = event.getAmount();
        DamageSource originalSource = event.getSource();
        Entity attacker = originalSource.m_7639_();
        DamageSource transferSource;
        // 攻击者为玩家或无攻击者时，改用分身自身的伤害来源
        if (attacker != null && !(attacker instanceof Player)) {
            transferSource = originalSource;
        } else {
            transferSource = clone.m_269291_().m_269333_(clone);
        }
        // The clone takes the full amount, then the player's damage is zeroed, so the clone
        // absorbs the whole hit.
        clone.m_6469_(transferSource, damage);

        // 本体不受伤
        event.setAmount(0f);
    }

    // =========================================================
    // 右键分身 → 进入控制模式
    // =========================================================
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Runs only on the server, and only when the target is a clone entity.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof DarkKnightCloneEntity clone)) return;

        // 检查分身是否属于该玩家
        if (!player.m_20148_().equals(clone.getOwnerUUID())) {
            player.m_213846_(Component.m_237113_("§c这不是你的分身！"));
            event.setCanceled(true);
            return;
        }

        // 检查是否已在控制中
        if (player.getPersistentData().m_128471_(KEY_CONTROLLING)) {
            player.m_213846_(Component.m_237113_("§7你正在控制分身中，按 §eK §7键退出控制。"));
            event.setCanceled(true);
            return;
        }

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);

        // 检查腐败度是否足够（消耗15点）
        if (!data.hasCorruption(15)) {
            player.m_213846_(Component.m_237113_(
                String.format("§c腐败度不足！需要15点（当前: %d/%d）",
                    data.getCorruption(), data.getMaxCorruption())));
            event.setCanceled(true);
            return;
        }

        // 消耗腐败度
        data.consumeCorruption(15);
        DarkKnightPlayerData.save(player, data);

        // 进入控制
        enterCloneControl(player, clone);
        event.setCanceled(true);
    }

    // =========================================================
    // 每tick更新分身控制（移动输入 + 飞行消耗 + 超时检测）
    // =========================================================
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at END, only for server players currently flagged as controlling.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (!player.getPersistentData().m_128471_(KEY_CONTROLLING)) return;

        DarkKnightCloneEntity clone = findClone(player);
        // If the clone has vanished, forceExitControl restores the player without touching the
        // clone.
        if (clone == null || !clone.m_6084_()) {
            // 分身已死，强制退出
            forceExitControl(player);
            return;
        }

        // 从缓存获取最新输入并应用到分身
        UUID uid = player.m_20148_();
        // Before the first input packet arrives, the clone gets no movement and uses the player's
        // own yaw and pitch.
        float[] inputs = CLONE_INPUT_CACHE.getOrDefault(uid, new float[]{0f, 0f, player.m_146908_(), player.m_146909_()});
        boolean[] boolInputs = CLONE_INPUT_BOOL_CACHE.getOrDefault(uid, new boolean[]{false, false, false});
        float forward  = inputs[0];
        float strafe   = inputs[1];
        float yRot     = inputs[2];
        float xRot     = inputs[3];
        boolean jumping  = boolInputs[0];
        boolean sneaking = boolInputs[1];
        // Because flying is always true, the drain block below runs on every controlled tick.
        boolean flying   = true; // 分身始终可飞行
        clone.applyControlInput(forward, strafe, yRot, xRot, jumping, sneaking, flying);
        // Input is applied before the movement tick, so each tick moves the clone with the latest
        // cached input.
        clone.tickControlledMovement();

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);

        // 控制时长检查（60秒）
        long controlStart = player.getPersistentData().m_128454_(KEY_CONTROL_START);
        if (controlStart > 0L) {
            long elapsed = System.currentTimeMillis() - controlStart;
            // Control that began at time T ends on the first tick at or after T + 60000 ms. This
            // return happens before the drain, so no point is charged on that tick.
            if (elapsed >= 60000L) {
                player.m_213846_(Component.m_237113_("§7分身控制时间结束！自动退出。"));
                exitCloneControl(player, clone);
                DarkKnightPlayerData.save(player, data);
                return;
            }
        }

        // 飞行：每5秒消耗1腐败度
        if (flying) {
            long lastDrain = player.getPersistentData().m_128454_(KEY_LAST_FLY_DRAIN);
            long now = System.currentTimeMillis();
            // Entry sets the last-drain stamp to the start time, so the first point is taken after
            // 5 seconds. A full session costs about 11 points on top of the 15 entry cost.
            if (now - lastDrain >= 5000L) {
                // The stamp is updated before the balance check, so an empty balance is reported
                // only once per 5-second window.
                player.getPersistentData().m_128356_(KEY_LAST_FLY_DRAIN, now);
                if (data.hasCorruption(1)) {
                    data.consumeCorruption(1);
                    DarkKnightPlayerData.save(player, data);
                } else {
                    player.m_213846_(Component.m_237113_("§c腐败度耗尽，分身控制解除！"));
                    exitCloneControl(player, clone);
                    DarkKnightPlayerData.save(player, data);
                }
            }
        }
    }

    // =========================================================
    // 退出按键
    // =========================================================
    /**
     * 处理玩家按下退出键退出分身控制
     */
    public static void handleExitKeyPress(ServerPlayer player) {
        // Ignored unless the player is controlling. A live clone gets the full exit, which also
        // resets the clone; otherwise only the player is restored.
        if (!player.getPersistentData().m_128471_(KEY_CONTROLLING)) return;
        DarkKnightCloneEntity clone = findClone(player);
        if (clone != null && clone.m_6084_()) {
            exitCloneControl(player, clone);
        } else {
            forceExitControl(player);
        }
    }

    // =========================================================
    // 左键攻击（分身控制模式下，左键使用分身攻击）
    // =========================================================
    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (!player.getPersistentData().m_128471_(KEY_CONTROLLING)) return;

        DarkKnightCloneEntity clone = findClone(player);
        // With no live clone the event is not cancelled, so the player's own attack goes ahead.
        if (clone == null || !clone.m_6084_()) return;

        // 使用分身攻击目标
        Entity target = event.getTarget();
        // Non-living targets are not hit by the clone, but the player's attack is still cancelled.
        if (target instanceof LivingEntity living) {
            clone.m_7327_(living);
            // 播放攻击音效
            player.m_9236_().m_6263_(null, clone.m_20185_(), clone.m_20186_(), clone.m_20189_(),
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        // 取消玩家的原始攻击
        event.setCanceled(true);
    }

    /**
     * 分身左键攻击
     * 选取最接近分身视线的敌对生物，若无则播放挥空音效
     */
    public static void handleCloneAttack(ServerPlayer player) {
        // Targets are picked around the clone's own line of sight, independent of what the
        // player's client targeted.
        if (!player.getPersistentData().m_128471_(KEY_CONTROLLING)) return;
        DarkKnightCloneEntity clone = findClone(player);
        if (clone == null || !clone.m_6084_()) return;

        // 沿分身朝向5格的射线，搜索范围向外扩展1.5格
        Vec3 cloneEye = clone.m_20299_(1.0f);
        Vec3 lookVec = clone.m_20154_();
        double attackRange = 5.0;
        Vec3 endVec = cloneEye.m_82520_(lookVec.f_82479_ * attackRange, lookVec.f_82480_ * attackRange, lookVec.f_82481_ * attackRange);
        // With the eye at (0,64,0) looking along +X, the ray ends at (5,64,0), and the box spans
        // (-1.5,62.5,-1.5) to (6.5,65.5,1.5).
        AABB searchBox = new AABB(cloneEye, endVec).m_82400_(1.5);

        // Only living monsters count; the clone and the controlling player are always excluded.
        List<LivingEntity> candidates = player.m_9236_()
                .m_6443_(LivingEntity.class, searchBox, e ->
                        e.m_6084_() && e != clone && e != player && e instanceof Monster);

        // 找离视线最近的目标
        Optional<LivingEntity> bestTarget = candidates.stream().min(
                Comparator.comparingDouble(e -> {
                    // Each candidate is scored by the squared distance from its body middle to the
                    // nearest point on the look line. Looking along +X from the origin, a middle
                    // at (3,0,1) scores 1, while one at (2,0,0.5) scores 0.25 and wins.
                    Vec3 toEntity = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0).m_82546_(cloneEye);
                    double dot = toEntity.m_82526_(lookVec);
                    // A negative dot product means the target lies behind the eye.
                    if (dot < 0) return Double.MAX_VALUE; // 在身后
                    Vec3 proj = cloneEye.m_82549_(lookVec.m_82490_(dot));
                    return proj.m_82557_(e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0));
                }));

        if (bestTarget.isPresent()) {
            LivingEntity target = bestTarget.get();
            clone.m_7327_(target);
            player.m_9236_().m_6263_(null, clone.m_20185_(), clone.m_20186_(), clone.m_20189_(),
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 1.0f);
        } else {
            player.m_9236_().m_6263_(null, clone.m_20185_(), clone.m_20186_(), clone.m_20189_(),
                    SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * 应用客户端发来的控制输入（更新服务端缓存）
     */
    public static void applyClientInput(ServerPlayer player, float forward, float strafe, float yRot, float xRot,
            boolean jumping, boolean sneaking, boolean sprinting) {
        // Each call replaces both cache entries with fresh arrays. It does not check whether the
        // player is controlling, and the sprinting flag is stored alongside the others.
        UUID uid = player.m_20148_();
        CLONE_INPUT_CACHE.put(uid, new float[]{forward, strafe, yRot, xRot});
        CLONE_INPUT_BOOL_CACHE.put(uid, new boolean[]{jumping, sneaking, sprinting});
    }

    // =========================================================
    // 进入/退出分身控制
    // =========================================================

    private static void enterCloneControl(ServerPlayer player, DarkKnightCloneEntity clone) {
        // 清除旧的输入缓存
        CLONE_INPUT_CACHE.remove(player.m_20148_());
        CLONE_INPUT_BOOL_CACHE.remove(player.m_20148_());

        // 记录控制开始时间
        long now = System.currentTimeMillis();
        // Both stamps get the same time, so the timeout and the first drain count from the moment
        // of entry.
        player.getPersistentData().m_128356_(KEY_CONTROL_START, now);
        player.getPersistentData().m_128356_(KEY_LAST_FLY_DRAIN, now);
        player.getPersistentData().m_128379_(KEY_CONTROLLING, true);

        // 保存玩家原始游戏模式，后续退出时恢复
        int prevMode = player.f_8941_.m_9290_().m_46392_();
        player.getPersistentData().m_128405_(KEY_PREV_GAMEMODE, prevMode);

        // 玩家变为旁观者（视角锁定分身）
        player.m_143403_(GameType.SPECTATOR);

        // 分身标记为"被控制"状态
        clone.getPersistentData().m_128379_("dark_knight_controlled", true);
        // The clone's AI is turned off so only the cached input moves it. exitCloneControl turns
        // it back on.
        clone.m_21557_(true); // 关闭 AI，由控制输入直接驱动移动

        // 开启玩家飞行能力
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = true;
        player.m_6885_();

        // 向客户端发送摄像机切换指令
        int cloneId = clone.m_19879_();
        DawnKnightNetwork.DARK_CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SetCloneCameraPacket(cloneId));

        // 通知客户端进入控制状态
        DawnKnightNetwork.DARK_CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new CloneControlStatePacket(true));

        player.m_213846_(Component.m_237113_(
                "§5✦ 已进入分身控制！按 §eK §5键退出控制。飞行每5秒消耗1腐败度（持续60秒）。"));
    }

    /**
     * Player state is restored first, then the clone's controlled mark and AI; a null clone skips
     * only the clone reset.
     */
    private static void exitCloneControl(ServerPlayer player, DarkKnightCloneEntity clone) {
        restorePlayerFromControl(player);

        // 恢复分身
        if (clone != null) {
            clone.getPersistentData().m_128473_("dark_knight_controlled");
            clone.m_20242_(false);
            clone.m_21557_(false); // 恢复 AI
        }

        // 恢复客户端摄像机 + 退出控制状态
        DawnKnightNetwork.DARK_CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SetCloneCameraPacket(-1));
        DawnKnightNetwork.DARK_CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new CloneControlStatePacket(false));

        player.m_213846_(Component.m_237113_("§7已退出分身控制，视角已恢复。"));
    }

    /**
     * Used when the clone is gone; it sends the same packets as exitCloneControl but leaves any
     * clone untouched.
     */
    private static void forceExitControl(ServerPlayer player) {
        restorePlayerFromControl(player);

        // 恢复客户端摄像机 + 退出控制状态
        DawnKnightNetwork.DARK_CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SetCloneCameraPacket(-1));
        DawnKnightNetwork.DARK_CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new CloneControlStatePacket(false));

        player.m_213846_(Component.m_237113_("§c分身已消失，控制自动解除，视角已恢复。"));
    }

    /**
     * 恢复玩家状态（公共逻辑）
     */
    private static void restorePlayerFromControl(ServerPlayer player) {
        // 清理控制状态和缓存
        CLONE_INPUT_CACHE.remove(player.m_20148_());
        CLONE_INPUT_BOOL_CACHE.remove(player.m_20148_());
        player.getPersistentData().m_128473_(KEY_CONTROL_START);
        player.getPersistentData().m_128473_(KEY_LAST_FLY_DRAIN);
        // 恢复玩家原始游戏模式
        int prevModeId = player.getPersistentData().m_128451_(KEY_PREV_GAMEMODE);
        player.getPersistentData().m_128473_(KEY_CONTROLLING);
        player.getPersistentData().m_128473_(KEY_PREV_GAMEMODE);
        GameType prevMode = GameType.m_46393_(prevModeId);
        if (prevMode == null) prevMode = GameType.SURVIVAL;
        player.m_143403_(prevMode);
        // 恢复玩家能力（非创造/旁观模式需要关闭飞行）
        if (prevMode != GameType.CREATIVE && prevMode != GameType.SPECTATOR) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }
    }

    // =========================================================
    // 工具：根据分身实体 ID 查找 ServerLevel 中的分身实体
    // =========================================================

    private static DarkKnightCloneEntity findClone(ServerPlayer player) {
        // An id of 0 means no clone. The id is looked up only in the player's current level, so a
        // clone in another dimension is not found.
        int cloneId = player.getPersistentData().m_128451_("dark_knight_clone_id");
        if (cloneId == 0) return null;
        if (player.m_9236_() instanceof ServerLevel sl) {
            Entity e = sl.m_6815_(cloneId);
            if (e instanceof DarkKnightCloneEntity clone) return clone;
        }
        return null;
    }
}
