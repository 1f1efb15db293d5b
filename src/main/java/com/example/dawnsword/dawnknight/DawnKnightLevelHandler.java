/*
 * Runs a per-player level system for players wearing the full armor set on the server. At the end
 * of each tick it applies level-scaled attribute modifiers, advances timed skill state, runs every
 * passive handler the level unlocks, saves the player data and periodically pushes that data to
 * the player's client. Kills by a full-set wearer award experience based on the victim's maximum
 * health, and a highest-priority death listener can cancel a level-70 wearer's own death. Taking
 * the set off removes the modifiers at once and runs the passive-effect cleanup once per removal,
 * tracked in a shared set. A shared map of last applied levels means modifiers are rebuilt only
 * when the level changes; unequipping and player cloning clear a player's entry so the next tick
 * rebuilds them.
 */
package com.example.dawnsword.dawnknight;

import com.example.dawnsword.items.armor.DawnKnightArmorItem;
import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.SyncPlayerDataPacket;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 骑士等级效果处理器
 * 每 tick 检查骑士等级，应用/移除属性修饰符和被动效果。
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DawnKnightLevelHandler {

    // 属性修饰符UUID
    private static final java.util.UUID HEALTH_MODIFIER = java.util.UUID.fromString("da4e0001-0000-0001-0000-000000000001");
    /**
     * Each fixed UUID marks one modifier this class owns on the health, attack or speed attribute,
     * so applyModifier and removeModifier can replace or drop exactly that modifier without
     * touching others.
     */
    private static final java.util.UUID ATTACK_MODIFIER = java.util.UUID.fromString("da4e0001-0000-0001-0000-000000000002");
    private static final java.util.UUID SPEED_MODIFIER = java.util.UUID.fromString("da4e0001-0000-0001-0000-000000000003");

    // 被动效果键
    private static final String EFFECT_SHIELD = "shield_45s";
    /**
     * These are string keys into the per-player effect table, written with setEffect and read with
     * getEffectTicks and hasEffect.
     */
    private static final String EFFECT_UNYIELDING = "unyielding_permanent";
    private static final String EFFECT_FINAL_STEP = "final_step_aura";
    private static final String EFFECT_KNIGHT_WAY = "knight_way_stats";

    // 每位玩家上次应用属性时的等级（等级未变时跳过重复操作 AttributeInstance）
    private static final Map<UUID, Integer> LAST_APPLIED_LEVELS = new ConcurrentHashMap<>();

    // 已清理过被动效果的玩家集合（防止未穿戴时每 tick 重复清理）
    private static final Set<UUID> CLEANED_UP_PLAYERS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Runs for each player on every tick. The cleanup branch and the full-set branch are
     * exclusive, and both rely on LAST_APPLIED_LEVELS and CLEANED_UP_PLAYERS staying in step with
     * what the player wears.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Forge fires the player tick in both START and END phases; keeping only END makes every
        // timer below advance once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        // The server player type is needed as the packet target and by the dawn and cleanup
        // helpers that take it.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        // 检查是否穿戴满套骑士盔甲
        boolean fullSet = DawnKnightArmorItem.isWearingFullSet(player);

        // Modifiers are removed on every tick without the set, since this only drops entries by
        // UUID. The heavier passive cleanup is gated by CLEANED_UP_PLAYERS.
        if (!fullSet) {
            // 移除属性修饰符（立即生效）
            removeAttributeModifiers(player);
            // 每个玩家只清理一次被动效果（重穿戴后允许重新清理）
            if (!CLEANED_UP_PLAYERS.contains(player.m_20148_())) {
                // 移除已激活的被动效果
                DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
                removeAllPassiveEffects(serverPlayer, data);
                // 持久化清理后的状态
                DawnKnightPlayerData.save(player, data);
                // Once marked, a player who stays unequipped skips the cleanup on later ticks; the
                // mark is cleared on the next full-set tick.
                CLEANED_UP_PLAYERS.add(player.m_20148_());
            }
            return;
        }

        // 穿戴满套后移除清理标记，使下次脱下时可再次清理
        CLEANED_UP_PLAYERS.remove(player.m_20148_());

        // 读取骑士数据
        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
        // This level gates every handler below. The thresholds are cumulative, so a level-100
        // wearer runs all of them each tick.
        int level = data.getLevel();

        // Modifiers are applied first, so raised max health is already in place before the
        // level-10 health ratio is computed.
        applyAttributeModifiers(player, level, data);

        // 每 tick 更新技能持续时间
        data.tickEffects();

        // 骑士精神（10级）
        if (level >= 10) {
            handleKnightSpirit(player, data);
        }

        // 骑士的不败（30级）
        if (level >= 30) {
            handleKnightInvincible(player, data);
        }

        // 骑士根性（50级）
        if (level >= 50) {
            handleKnightUnyielding(player, data);
        }

        // 骑士之道（70级）
        if (level >= 70) {
            handleKnightWay(player, data);
        }

        // 最终一步（90级）
        if (level >= 90) {
            handleKnightFinalStep(player, data);
        }

        // 黎明（100级）
        if (level >= 100) {
            handleKnightDawn(player, data);
        }

        // 骑士祝福（40级）
        if (level >= 40) {
            // Blessing (40) and love (80) run after the dawn handler, not in level order with the
            // others.
            DawnKnightSkillHandler.tickBlessingEffect(serverPlayer, data);
        }

        // 骑士之爱（80级）
        if (level >= 80) {
            DawnKnightSkillHandler.tickLoveEffect(serverPlayer, data);
        }

        // 持久化状态
        DawnKnightPlayerData.save(player, data);

        // 每2秒向玩家客户端同步数据
        if (player.f_19797_ % 40 == 0) {
            // Sent when the tick count is a multiple of 40, every 2 seconds at 20 ticks per second
            // (ticks 40, 80, 120, and so on).
            DawnKnightNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new SyncPlayerDataPacket(data));
        }
    }

    /**
     * 骑士精神（10级）：生命值低于 30% 时施加再生 V，低于 60% 时施加再生 II（各 120 tick）。
     */
    private static void handleKnightSpirit(Player player, DawnKnightPlayerData data) {
        float health = player.m_21223_();
        float maxHealth = player.m_21233_();
        // A non-positive max health gives a ratio of 1.0, which grants no regeneration and avoids
        // dividing by zero.
        float ratio = maxHealth > 0 ? health / maxHealth : 1.0f;

        // Example: 5 of 20 health gives 0.25, below 0.3, so amplifier 4. 10 of 20 gives 0.5, so
        // amplifier 1. 12 of 20 gives exactly 0.6, so nothing is applied.
        if (ratio < 0.3f) {
            // 30% 以下：再生 V
            if (!player.m_21023_(MobEffects.f_19605_) || player.m_21124_(MobEffects.f_19605_).m_19564_() < 4) {
                // The effect is applied only when missing or weaker, so a running effect of equal
                // or higher amplifier ticks down instead of being reset every tick. After it
                // expires, the 120-tick effect is granted again on the next tick if health is
                // still low.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 120, 4, false, true));
            }
        } else if (ratio < 0.6f) {
            // 60% 以下：再生 II
            if (!player.m_21023_(MobEffects.f_19605_) || player.m_21124_(MobEffects.f_19605_).m_19564_() < 1) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 120, 1, false, true));
            }
        }
    }

    /**
     * 骑士的不败（30级）：可触发时获得 45 秒、500 点的伤害吸收护盾。
     * 护盾期间清除虚弱、中毒和凋零，护盾计时归零时移除吸收效果。
     */
    private static void handleKnightInvincible(Player player, DawnKnightPlayerData data) {
        // The shield fires only when none is running and the data allows a trigger.
        // triggerShieldCooldown records the trigger in the data for the next check.
        if (!data.isShieldActive() && data.canTriggerShield()) {
            // Amplifier 124 is level 125. Absorption gives 4 points per level, so 4 × 125 = 500
            // points, and 900 ticks at 20 per second is 45 seconds.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_,
                    900,  // 45秒
                    124, // 125 级吸收 = 500 点
                    false, true));
            data.triggerShieldCooldown();
            player.m_213846_(Component.m_237113_("§b✦ 骑士的不败！获得500点伤害吸收护盾，持续45秒"));
        }

        // 护盾期间清除负面效果
        if (data.isShieldActive()) {
            player.m_21195_(MobEffects.f_19613_);
            player.m_21195_(MobEffects.f_19614_);
            player.m_21195_(MobEffects.f_19615_);
            // The shield countdown drops by one per tick here while active. At zero, absorption is
            // removed even if its own 900-tick duration has not run out.
            data.setShieldTicks(data.getShieldTicks() - 1);
            if (data.getShieldTicks() <= 0) {
                // 护盾结束 — 清除吸收效果
                player.m_21195_(MobEffects.f_19617_);
            }
        }
    }

    /**
     * 骑士根性（50级）：黎明及其增益未激活时，维持永久夜视、火焰抗性和抗性提升。
     */
    private static void handleKnightUnyielding(Player player, DawnKnightPlayerData data) {
        // Skipped while dawn or its buffs are active. Once both flags are off, any missing effect
        // is added again on the next tick.
        if (!data.isDawnActive() && !data.isDawnBuffsActive()) {
            if (!player.m_21023_(MobEffects.f_19611_)) {
                // A duration of Integer.MAX_VALUE keeps the effect running indefinitely, and the
                // presence check stops it being re-added every tick. removeAllPassiveEffects takes
                // these effects away on unequip.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, Integer.MAX_VALUE, 0, false, false));
            }
            if (!player.m_21023_(MobEffects.f_19607_)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 0, false, false));
            }
            if (!player.m_21023_(MobEffects.f_19606_)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 0, false, false));
            }
        }
    }

    /**
     * 骑士之道（70级）：首次触发时记录效果标记并调用属性钩子。
     */
    private static void handleKnightWay(Player player, DawnKnightPlayerData data) {
        // The flag is stored as Integer.MAX_VALUE, so the hook runs only while the flag is absent;
        // removeAllPassiveEffects sets it back to 0 when the set comes off.
        if (!data.hasEffect(EFFECT_KNIGHT_WAY)) {
            data.setEffect(EFFECT_KNIGHT_WAY, Integer.MAX_VALUE);
            applyKnightWayAttributes(player);
        }
    }

    /**
     * 骑士之道属性钩子，当前没有额外属性需要施加。
     */
    private static void applyKnightWayAttributes(Player player) {
    }

    /**
     * 最终一步（90级）：每 5 秒对 25 格内怪物造成光环伤害，
     * 每 30 秒点燃范围内怪物（亡灵 8 秒，其他 5 秒）。
     */
    private static void handleKnightFinalStep(Player player, DawnKnightPlayerData data) {
        // The counter under EFFECT_FINAL_STEP rises by one per tick. It is zeroed on ticks where
        // the player's tick count is a multiple of 100, which is when the aura damage fires.
        int tickCounter = data.getEffectTicks(EFFECT_FINAL_STEP);
        tickCounter++;
        if (player.f_19797_ % 100 == 0) {  // 每100 ticks = 每5秒造成一次光环伤害
            tickCounter = 0;
            applyFinalStepDamage(player);
        }
        data.setEffect(EFFECT_FINAL_STEP, tickCounter);

        // 每30秒：点燃25格内怪物
        if (player.f_19797_ % 600 == 0) {
            // Every 600 ticks (30 seconds), monsters inside the player's bounding box grown by 25
            // blocks on each side are set on fire.
            player.m_9236_().m_6249_(player,
                    player.m_20191_().m_82400_(25.0),
                    e -> e instanceof net.minecraft.world.entity.monster.Monster)
            .forEach(e -> {
                if (e instanceof LivingEntity le) {
                    // 亡灵燃烧 8 秒，其他怪物 5 秒
                    int duration = le.m_6336_() == net.minecraft.world.entity.MobType.f_21641_
                            ? 20 * 8 : 20 * 5;
                    // The duration is computed in ticks and converted back to seconds: 160 / 20 =
                    // 8 for undead, 100 / 20 = 5 for other monsters.
                    le.m_20254_(duration / 20);
                }
            });
        }
    }

    /** 最终一步光环伤害：普通怪物=自身当前血量x0.1%，不死生物=自身当前血量x0.5% */
    private static void applyFinalStepDamage(Player player) {
        // Damage scales with the player's own current health, not the target's. At 100 health, a
        // normal monster takes 0.1 per pulse and an undead one takes 0.5.
        float selfHealth = player.m_21223_();
        float damage = selfHealth * 0.001F;
        float undeadDamage = selfHealth * 0.005F;
        player.m_9236_().m_6249_(player,
                        player.m_20191_().m_82400_(25.0),
                        e -> e instanceof net.minecraft.world.entity.monster.Monster)
                .forEach(e -> {
                    // Both damage values are computed once before the loop; each target picks one
                    // by its mob type.
                    if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                        float actualDamage = le.m_6336_() == net.minecraft.world.entity.MobType.f_21641_
                                ? undeadDamage : damage;
                        le.m_6469_(player.m_269291_().m_269075_(player), actualDamage);
                        // 点燃目标 1 秒
                        le.m_20254_(1);
                    }
                });
    }

    /**
     * 黎明（100级）：
     *   - 未激活时移除黎明护甲和增益
     *   - 持续时间耗尽时停用
     *   - 白天时开启飞行
     *   - 每5秒清除负面效果
     *   - 每秒重新应用黎明护甲
     */
    private static void handleKnightDawn(Player player, DawnKnightPlayerData data) {
        // While dawn is off, the dawn armor removal repeats on every tick. The buffs are removed
        // only once, guarded by the buffs flag.
        if (!data.isDawnActive()) {
            // 黎明未激活，确保套件已移除
            if (player instanceof ServerPlayer sp) {
                DawnKnightSkillHandler.removeDawnArmor(sp);
            }
            if (data.isDawnBuffsActive()) {
                if (player instanceof ServerPlayer sp) DawnKnightSkillHandler.removeDawnBuffs(sp);
                data.setDawnBuffsActive(false);
            }
            return;
        }

        // 检查持续时间是否耗尽
        if (data.getDawnRemainingSeconds() <= 0) {
            // 持续时间耗尽 — 停用
            if (player instanceof ServerPlayer sp) {
                // An expired dawn is deactivated with false as the last argument; the cleanup path
                // in removeAllPassiveEffects passes true.
                DawnKnightSkillHandler.deactivateDawn(sp, data, false);
            }
            return;
        }

        // 白天时开启飞行
        if (player instanceof ServerPlayer sp) {
            // Flight is granted only in daytime and only when not already allowed. This method
            // never turns flight off at night.
            boolean isDaytime = !player.m_9236_().m_46462_();
            if (isDaytime && !sp.m_150110_().f_35936_) {
                sp.m_150110_().f_35936_ = true;
                sp.m_150110_().f_35935_ = true;
                sp.m_6885_();
            }
        }

        // 每5秒清除负面效果
        if (player.f_19797_ % 100 == 0) {
            // Runs every 100 ticks (5 seconds), not every tick.
            removeNegativeEffects(player);
        }

        // 每1秒重新应用黎明护甲
        if (player.f_19797_ % 20 == 0 && player instanceof ServerPlayer sp) {
            // Runs every 20 ticks, so the dawn armor is refreshed once per second while dawn
            // lasts.
            DawnKnightSkillHandler.applyDawnArmor(sp);
        }
    }

    // =============================================================================
    // 事件处理
    // =============================================================================

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only kills whose causing entity is a player count; the full-set and side checks follow.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        // 检查是否穿戴满套
        if (!DawnKnightArmorItem.isWearingFullSet(player)) return;
        if (player.m_9236_().f_46443_) return;

        LivingEntity victim = event.getEntity();
        // Experience is one tenth of the victim's max health, truncated, with a floor of 1. So 20
        // max health gives 2, 5 gives 0 raised to 1, and 300 gives 30.
        int xp = Math.max(1, (int)(victim.m_21233_() / 10.0f));

        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
        // The old level is captured before addXp so the loop below announces only skills unlocked
        // between the old and new level, even when one kill gives several level-ups.
        int oldLevel = data.getLevel();
        int levelUps = data.addXp(xp);

        // 持久化经验变化
        DawnKnightPlayerData.save(player, data);

        // On level-up the client is synced at once instead of waiting for the 40-tick sync in
        // onPlayerTick.
        if (levelUps > 0) {
            // 升级了 — 向玩家发送消息
            int newLevel = data.getLevel();
            player.m_213846_(Component.m_237113_(
                    String.format("§6★ 黎明骑士等级提升至 %d 级！", newLevel)));

            // 检查新解锁的技能
            for (DawnKnightSkill skill : DawnKnightSkill.values()) {
                if (skill.isUnlocked(newLevel) && !skill.isUnlocked(oldLevel)) {
                    player.m_213846_(Component.m_237113_(
                            String.format("§b✦ 解锁新技能：%s (%s)",
                                    skill.getDisplayName(),
                                    skill.getType() == DawnKnightSkill.SkillType.PASSIVE ? "被动" : "主动")));
                }
            }

            // 同步到客户端
            if (player instanceof ServerPlayer sp) {
                DawnKnightNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SyncPlayerDataPacket(data));
            }
        }
    }

    // =============================================================================
    // 骑士之道（70级）：死后可复活
    // =============================================================================

    // 最高优先级：先于击杀经验处理，复活取消死亡后击杀者不再获得经验
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        // 检查是否穿戴满套
        if (!(event.getEntity() instanceof Player player)) return;
        if (!DawnKnightArmorItem.isWearingFullSet(player)) return;
        // 检查是否已到达70级
        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
        // Both level 70 or higher and a ready revive are required; otherwise the death goes on to
        // the other listeners unchanged.
        if (data.getLevel() < 70) return;
        // 检查复活是否准备好
        if (!data.isReviveReady()) return;

        // 防止死亡并复活骑士
        event.setCanceled(true);
        // After canceling, health is set to the current maximum, which includes the level health
        // modifier while the set is worn.
        player.m_21153_(player.m_21233_());
        // 给予5秒抗性提升 V
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_,
                100, 4, false, false));
        // The cooldown is recorded and then saved, so the revive stays blocked until isReviveReady
        // reports ready again.
        data.triggerReviveCooldown();
        // 持久化复活冷却
        DawnKnightPlayerData.save(player, data);
        player.m_213846_(Component.m_237113_("§a§l骑士之道护佑着你！立刻满血复活并无敌5秒！")
                .m_130940_(ChatFormatting.GREEN));
    }

    // =============================================================================
    // 属性修饰符管理
    // =============================================================================

    /**
     * 根据当前等级应用/更新属性修饰符。
     * 仅在等级变化时操作（通过 LAST_APPLIED_LEVELS 按玩家跟踪）以减少每 tick 开销。
     *
     * 基础强化：每级 +2 生命值，+1.5 攻击力
     * 等级70+：移速 MULTIPLY_TOTAL +3.0
     */
    private static void applyAttributeModifiers(Player player, int level, DawnKnightPlayerData data) {
        // 如果等级未变，跳过（不需要重复更新同一值）
        if (Integer.valueOf(level).equals(LAST_APPLIED_LEVELS.get(player.m_20148_()))) return;
        // put returns this player's previous level. It is null after an unequip or a clone cleared
        // the entry, and that decides below whether a max-health gain also heals.
        Integer lastAppliedLevel = LAST_APPLIED_LEVELS.put(player.m_20148_(), level);

        // 生命值：每级 +2
        float oldMaxHealth = player.m_21233_();
        // Example: level 10 gives +20 max health and +15 attack. Going from level 10 to 11 raises
        // max health by 2 and heals 2.
        float bonusHealth = level * 2.0f;
        applyModifier(player, Attributes.f_22276_, HEALTH_MODIFIER,
                "dawn_knight_health", bonusHealth, AttributeModifier.Operation.ADDITION);
        // 等级提升使最大生命值增加时，按差值回复当前血量（重新穿戴不回复）
        float newMaxHealth = player.m_21233_();
        // A null previous level means the modifiers are being rebuilt, so no heal is given. A
        // level drop lowers max health and never heals.
        if (lastAppliedLevel != null && newMaxHealth > oldMaxHealth) {
            player.m_5634_(newMaxHealth - oldMaxHealth);
        }

        // 攻击力：每级 +1.5
        float bonusAttack = level * 1.5f;
        applyModifier(player, Attributes.f_22281_, ATTACK_MODIFIER,
                "dawn_knight_attack", bonusAttack, AttributeModifier.Operation.ADDITION);

        // 骑士之道（70级）：移速提升 300%
        if (level >= 70) {
            // MULTIPLY_TOTAL with 3.0 multiplies the final movement speed by 1 + 3 = 4.
            applyModifier(player, Attributes.f_22279_, SPEED_MODIFIER,
                    "dawn_knight_speed", 3.0f, AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else {
            // 低于70级时移除速度修饰符
            removeModifier(player, Attributes.f_22279_, SPEED_MODIFIER);
        }
    }

    /**
     * Removing by UUID before adding means repeated calls replace this class's single modifier
     * instead of stacking on or colliding with it. A missing attribute instance makes the call do
     * nothing.
     */
    private static void applyModifier(Player player, net.minecraft.world.entity.ai.attributes.Attribute attribute,
                                       java.util.UUID uuid, String name, float amount,
                                       AttributeModifier.Operation operation) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;
        // 清除此 UUID 的现有修饰符
        instance.m_22120_(uuid);
        // 添加新修饰符
        AttributeModifier modifier = new AttributeModifier(uuid, name, amount, operation);
        instance.m_22125_(modifier);
    }

    private static void removeModifier(Player player, net.minecraft.world.entity.ai.attributes.Attribute attribute,
                                        java.util.UUID uuid) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }

    /**
     * 移除所有骑士属性修饰符（未穿戴满套时调用）。
     */
    private static void removeAttributeModifiers(Player player) {
        // This runs on every unequipped tick. Clearing the level entry forces
        // applyAttributeModifiers to rebuild on re-equip, with no heal.
        LAST_APPLIED_LEVELS.remove(player.m_20148_());  // 重置，以便下次穿戴套装时重新应用
        removeModifier(player, Attributes.f_22276_, HEALTH_MODIFIER);
        removeModifier(player, Attributes.f_22281_, ATTACK_MODIFIER);
        removeModifier(player, Attributes.f_22279_, SPEED_MODIFIER);
    }

    // =============================================================================
    // 清理
    // =============================================================================

    /**
     * 玩家脱下套装时移除骑士施加的被动效果。
     *
     * - 夜视/火抗：手持特定剑时保留
     * - 生命恢复：仅移除放大器为 0、1 或 4 的效果
     */
    private static void removeAllPassiveEffects(ServerPlayer player, DawnKnightPlayerData data) {
        // 如黎明激活则停用，并移除黎明增益
        if (data.isDawnActive()) {
            // Dawn is deactivated first, with true as the last argument, before the individual
            // effects are removed.
            DawnKnightSkillHandler.deactivateDawn(player, data, true);
        }
        if (data.isDawnBuffsActive()) {
            DawnKnightSkillHandler.removeDawnBuffs(player);
            data.setDawnBuffsActive(false);
        }

        // 夜视/火抗：未手持特定剑时移除
        if (!playerHoldsSwordWithNightVision(player)) {
            // Night vision and fire resistance are kept while any sword checked in
            // playerHoldsSwordWithNightVision is in either hand.
            player.m_21195_(MobEffects.f_19611_);
        }
        if (!playerHoldsSwordWithFireResistance(player)) {
            player.m_21195_(MobEffects.f_19607_);
        }

        // 抗性提升
        player.m_21195_(MobEffects.f_19606_);

        // 生命恢复：仅移除骑士精神可能施加的等级
        MobEffectInstance regenInstance = player.m_21124_(MobEffects.f_19605_);
        // Only amplifiers 0, 1 and 4 are removed; regeneration at any other amplifier survives the
        // cleanup.
        if (regenInstance != null
                && (regenInstance.m_19564_() == 0
                    || regenInstance.m_19564_() == 1
                    || regenInstance.m_19564_() == 4)) {
            player.m_21195_(MobEffects.f_19605_);
        }

        // 吸收护盾：移除并重置护盾计时
        player.m_21195_(MobEffects.f_19617_);
        // Zeroing the shield ticks brings the stored countdown in line with the absorption just
        // removed.
        data.setShieldTicks(0);

        // 骑士祝福：清除效果并移除幸运和跳跃提升
        if (data.hasEffect("blessing_active")) {
            // Luck and jump boost are removed only when blessing is active; clearBlessingEffect
            // handles the blessing state in the data.
            DawnKnightSkillHandler.clearBlessingEffect(player, data);
            player.m_21195_(MobEffects.f_19621_);
            player.m_21195_(MobEffects.f_19603_);
        }

        // 骑士之爱：重置持续时间
        data.setEffect("love_active", 0);

        // 最终一步：重置计时
        data.setEffect(EFFECT_FINAL_STEP, 0);

        // 骑士之道：重置标记
        data.setEffect(EFFECT_KNIGHT_WAY, 0);

        // 飞行：非创造/旁观模式时关闭飞行
        if (player.m_150110_().f_35936_ && !player.m_7500_() && !player.m_5833_()) {
            // Creative and spectator players keep flight. Others lose both flags, followed by the
            // same abilities call the dawn handler uses when granting flight.
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }
    }

    /**
     * 移除负面效果（失明、反胃、饥饿、中毒、虚弱、凋零、缓慢、挖掘疲劳、瞬间伤害）。
     */
    private static void removeNegativeEffects(Player player) {
        // All nine effects are removed unconditionally; removing an effect the player does not
        // have changes nothing.
        player.m_21195_(MobEffects.f_19610_);
        player.m_21195_(MobEffects.f_19604_);
        player.m_21195_(MobEffects.f_19612_);
        player.m_21195_(MobEffects.f_19614_);
        player.m_21195_(MobEffects.f_19613_);
        player.m_21195_(MobEffects.f_19615_);
        player.m_21195_(MobEffects.f_19597_);
        player.m_21195_(MobEffects.f_19599_);
        player.m_21195_(MobEffects.f_19602_);
    }

    // =============================================================================
    // 辅助方法
    // =============================================================================

    /**
     * 骑士祝福激活时，玩家击杀的抢夺等级 +5
     */
    @SubscribeEvent
    public static void onLootingLevel(LootingLevelEvent event) {
        var source = event.getDamageSource();
        // A null damage source ends the check. Looting is raised only for full-set wearers,
        // outside the client side, with blessing active.
        if (source == null) return;
        if (!(source.m_7639_() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!DawnKnightArmorItem.isWearingFullSet(player)) return;

        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
        if (data.hasEffect("blessing_active")) {
            // This adds to whatever level the event already holds, so Looting III becomes 8.
            event.setLootingLevel(event.getLootingLevel() + 5);
        }
    }

    /**
     * 检查玩家主手或副手是否持有黎明剑、腐化剑、闪耀剑或荣耀剑。
     */
    private static boolean playerHoldsSwordWithNightVision(Player player) {
        var mainHand = player.m_21205_();
        var offHand = player.m_21206_();
        // Each of the four sword classes is tested in both main hand and off hand; a single match
        // returns true.
        return mainHand.m_41720_() instanceof com.example.dawnsword.items.DawnSwordItem
                || offHand.m_41720_() instanceof com.example.dawnsword.items.DawnSwordItem
                || mainHand.m_41720_() instanceof com.example.dawnsword.items.CorruptedSwordItem
                || offHand.m_41720_() instanceof com.example.dawnsword.items.CorruptedSwordItem
                || mainHand.m_41720_() instanceof com.example.dawnsword.items.ShiningSword
                || offHand.m_41720_() instanceof com.example.dawnsword.items.ShiningSword
                || mainHand.m_41720_() instanceof com.example.dawnsword.items.GlorySword
                || offHand.m_41720_() instanceof com.example.dawnsword.items.GlorySword;
    }

    /** 检查玩家是否持有火抗持有者物品 — 与夜视持有者相同物品。 */
    private static boolean playerHoldsSwordWithFireResistance(Player player) {
        // Delegating keeps fire resistance on the same held-item rule as night vision.
        return playerHoldsSwordWithNightVision(player);
    }

    // =============================================================================
    // 死亡复制 — 将骑士数据转移到重生的玩家
    // =============================================================================

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // 新玩家实体尚无属性修饰符，下次 tick 须重新应用
        LAST_APPLIED_LEVELS.remove(event.getEntity().m_20148_());
        // The level entry is cleared for every clone, but data is copied only when the clone
        // follows a death.
        if (!event.isWasDeath()) return;

        // 将骑士等级数据从死亡前复制到重生的玩家
        DawnKnightPlayerData oldData = DawnKnightPlayerData.get(event.getOriginal());
        // The data object read from the dead entity is saved onto the respawned entity.
        DawnKnightPlayerData.save(event.getEntity(), oldData);
    }
}
