/*
 * Runs the level-based dark knight passives on the server. The end-of-tick player handler, three
 * death listeners, a target-change listener and a clone listener each load DarkKnightPlayerData
 * with get and write it back with save. Each tick first checks for the full armor set. Without it,
 * the attribute modifiers are stripped and a one-time cleanup of passive effects runs, tracked in
 * CLEANED_UP_PLAYERS. With it, the modifiers are refreshed, effect timers advance, the unlocked
 * tier handlers run, and the data is saved and sent to that player every 40 ticks.
 * LAST_APPLIED_LEVELS holds the level the modifiers were last built for, and it is cleared
 * whenever the modifiers are removed or the player entity is replaced.
 */
package com.example.dawnsword.darkknight;

import com.example.dawnsword.items.armor.DarkKnightArmorItem;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 黑暗骑士等级系统事件处理器
 *
 * 处理玩家 Tick（属性同步、堕落之身、黑暗吸取、黑暗不屈、黑暗庇护、技能Tick）、
 * 击杀经验、复活判定、怪物索敌拦截。
 * 属性获取计算公式：level * 系数。
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DarkKnightLevelHandler {

    // 属性修饰符 UUID
    private static final UUID HEALTH_MODIFIER = UUID.fromString("da4e0003-0000-0001-0000-000000000001");
    /**
     * Fixed UUIDs let applyModifier and removeModifier find the same modifier on every call, so
     * each stat carries at most one dark knight modifier at a time.
     */
    private static final UUID ATTACK_MODIFIER = UUID.fromString("da4e0003-0000-0001-0000-000000000002");
    private static final UUID ARMOR_MODIFIER = UUID.fromString("da4e0003-0000-0001-0000-000000000003");
    // 移速：70级+
    private static final UUID SPEED_MODIFIER = UUID.fromString("da4e0003-0000-0001-0000-000000000004");

    // 效果键
    private static final String EFFECT_CORRUPT_FOLLOW = "corrupt_follow";
    /**
     * A key in the player data's own effect map, not a vanilla mob effect: handleDarkBlessing sets
     * it to Integer.MAX_VALUE and removeAllPassiveEffects sets it to 0.
     */
    private static final String EFFECT_DARK_BLESSING = "dark_blessing_stats";

    // 每个玩家上次应用属性时的等级，用于检测等级变化
    private static final Map<UUID, Integer> LAST_APPLIED_LEVELS = new ConcurrentHashMap<>();

    /**
     * 已清理被动效果的玩家UUID
     * 脱装备时执行一次清理，防止重复操作
     */
    private static final Set<UUID> CLEANED_UP_PLAYERS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * State changes made by the helpers below stay in the one data object loaded after the set
     * check, and the handlers in this class rely on the single save near the end instead of saving
     * themselves.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Tick events fire in both START and END phases, so this filter keeps the work to one pass
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // The same f_46443_ check also gates onLivingDeath and onKillForCorruption, and the cast
        // on the next line supplies the ServerPlayer that the skill and cleanup helpers take.
        if (player.m_9236_().f_46443_) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        // ========== 脱装备拦截（第一个检查）==========
        boolean fullSet = DarkKnightArmorItem.isWearingFullSet(player);
        // The set check comes first so that no attribute, timer or skill logic runs once any piece
        // is off; removeAttributeModifiers runs on every such tick, but the effect cleanup below
        // runs only once.
        if (!fullSet) {
            // 移除所有属性修饰符
            removeAttributeModifiers(player);

            // 如果该玩家尚未清理过被动效果，执行一次全面清理
            if (!CLEANED_UP_PLAYERS.contains(player.m_20148_())) {
                // The UUID is added only after cleanup and save finish, so later unequipped ticks
                // skip this block; the first full-set tick removes it again, which re-arms cleanup
                // for the next removal. A player who has never worn the set also passes through
                // here once.
                DarkKnightPlayerData data = DarkKnightPlayerData.get(player);

                // 清理所有被动效果（使用 removeAllPassiveEffects 进行精确移除）
                removeAllPassiveEffects(serverPlayer, data);

                // 保存数据（脱装备时执行一次整体保存）
                DarkKnightPlayerData.save(player, data);

                // 标记已清理
                CLEANED_UP_PLAYERS.add(player.m_20148_());
            }

            // 未穿戴完整套装时不执行任何被动逻辑
            return;
        }

        // ========== 以下逻辑仅在完整穿戴套装时执行 ==========

        // 从集合移除该玩家（下次脱装时需要重新清理）
        CLEANED_UP_PLAYERS.remove(player.m_20148_());

        // Loaded only after the set check, so every tier handler below mutates this same instance
        // before the one save at the end.
        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        // Tiers are inclusive lower bounds; for example level 65 runs the 10, 30 and 50 handlers
        // plus the 40 and 60 skill ticks, but not the 70, 80, 90 or 100 ones.
        int level = data.getLevel();

        // ========== 属性同步逻辑 - 每tick都要执行 ==========
        applyAttributeModifiers(player, level, data);

        // 推进效果计时
        data.tickEffects();

        // ========== 技能 Tick - 仅在装备完整时执行 ==========

        // Lv.10: 堕落之身
        if (level >= 10) {
            handleFallenCorruption(player, data);
        }

        // Lv.30: 黑暗吸取
        if (level >= 30) {
            handleDarkDrain(player, data);
        }
        // Lv.50: 黑暗不屈（常态被动：夜视+火焰抗性）
        if (level >= 50) {
            handleDarkUnyielding(player, data);
        }
        // Lv.70: 黑暗庇护（常态被动）
        if (level >= 70) {
            handleDarkBlessing(player, data);
        }
        // Lv.90: 越过神的一步
        if (level >= 90) {
            handleDivineStep(player, data);
        }
        // Lv.100: 黑暗时刻
        if (level >= 100) {
            handleDarkHour(player, data);
        }

        // ========== 技能Tick效果处理（腐蚀之气、坠落之源、亡灵之召）==========

        // 腐蚀之气Tick
        if (level >= 40) {
            // These three skill ticks run after the tier handlers, in the order 40, 80, 60 rather
            // than by level.
            DarkKnightSkillHandler.tickCorrosiveGasEffect(serverPlayer, data);
        }

        // 坠落之源Tick
        if (level >= 80) {
            DarkKnightSkillHandler.tickDarkDescentEffect(serverPlayer, data);
        }

        // 亡灵之召Tick
        if (level >= 60) {
            DarkKnightSkillHandler.tickNecroSummonEffect(serverPlayer, data);
        }

        // ========== 最后统一保存数据 ==========
        DarkKnightPlayerData.save(player, data);

        // 网络同步（每40tick=2秒同步一次）
        if (player.f_19797_ % 40 == 0) {
            // The interval is keyed to the player's f_19797_ counter, so a packet goes out when
            // that counter is a multiple of 40 and the set is worn; onLivingDeath sends an extra
            // packet on level-up.
            com.example.dawnsword.network.DawnKnightNetwork.DARK_CHANNEL.send(
                    net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new com.example.dawnsword.network.SyncDarkKnightDataPacket(data));
        }
    }

    // ==================== Lv.10 堕落之身 ====================

    /**
     * 堕落之身：周围正在以该玩家为目标或被该玩家攻击过的怪物会丢失目标
     */
    private static void handleFallenCorruption(Player player, DarkKnightPlayerData data) {
        // 每10 tick执行一次（避免过于频繁的扫描）
        if (player.f_19797_ % 10 != 0) return;

        // Runs when the counter is a multiple of 10. It scans Monster entities in the player's box
        // grown by 32 and nulls both m_5448_ and m_21188_ references on each match.
        // onMobChangeTarget blocks new targeting between scans, and this scan clears targets a
        // monster already holds.
        player.m_9236_().m_6443_(Monster.class,
                player.m_20191_().m_82400_(32.0), // 32格范围
                mob -> {
                    // 排除有追随标签的怪物
                    String followPlayer = mob.getPersistentData().m_128461_("dark_knight_follow_player");
                    // These three exclusions mirror the ones in onMobChangeTarget, so a change to
                    // either list needs the same change in the other.
                    if (!followPlayer.isEmpty()) {
                        return false;
                    }
                    // 排除亡灵之召召唤物
                    String necroOwner = mob.getPersistentData().m_128461_("necro_owner");
                    if (!necroOwner.isEmpty()) {
                        return false;
                    }
                    // 排除克隆体类
                    if (mob instanceof DarkKnightCloneEntity) {
                        return false;
                    }
                    // 怪物当前目标是该玩家，或最近被该玩家攻击
                    return mob.m_5448_() == player || mob.m_21188_() == player;
                }
        ).forEach(mob -> {
            // 清除目标与仇恨来源
            mob.m_6710_(null);
            mob.m_6703_(null);
        });
    }

    /**
     * LivingChangeTargetEvent 拦截怪物对玩家的索敌
     * Lv.10+ 堕落之身：取消怪物锁定玩家
     *
     * 门控逻辑：仅穿戴完整套装且等级>=10时生效
     * 排除清单：克隆体(DarkKnightCloneEntity)、有necro_owner标签的怪物、
     *           有dark_knight_follow_player标签的怪物
     */
    @SubscribeEvent
    public static void onMobChangeTarget(LivingChangeTargetEvent event) {
        // 仅在服务端执行
        if (event.getEntity().m_9236_().m_5776_()) return;

        // 检查新目标是否为玩家
        if (!(event.getOriginalTarget() instanceof Player player)) return;
        // 检查事件实体是否为怪物（Monster 类排除被动生物）
        if (!(event.getEntity() instanceof Monster mob)) return;

        // ========== 门控检查1：必须穿戴完整套装 ==========
        if (!DarkKnightArmorItem.isWearingFullSet(player)) return;

        // ========== 门控检查2：等级必须>=10（堕落之身解锁） ==========
        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        // The level is read only after the cheaper type and armor checks pass.
        if (data.getLevel() < 10) return;

        // ========== 排除清单：以下实体不受堕落之身影响 ==========
        CompoundTag mobTag = mob.getPersistentData();

        // 排除有追随标签的怪物
        String followPlayer = mobTag.m_128461_("dark_knight_follow_player");
        if (!followPlayer.isEmpty()) return;

        // 排除亡灵之召召唤物
        String necroOwner = mobTag.m_128461_("necro_owner");
        // Only reaching the end cancels the event; every earlier return leaves the target change
        // alone. That covers non-Monster mobs, non-player targets and each excluded mob.
        if (!necroOwner.isEmpty()) return;

        // 排除克隆体类
        if (mob instanceof DarkKnightCloneEntity) return;

        // ========== 全部门控通过，取消该怪物索敌 ==========
        event.setCanceled(true);
    }

    // ==================== Lv.30 黑暗吸取 ====================

    private static void handleDarkDrain(Player player, DarkKnightPlayerData data) {
        // canDrain is checked every tick. triggerDrainCooldown below runs only after a non-empty
        // scan, so with nothing in range the check simply repeats next tick.
        if (!data.canDrain()) return;

        // Targets are every living entity other than the player, within the player's box grown by
        // 10, for which m_6084_() holds and DarkKnightAllyChecker.isAllyOf is false.
        java.util.List<LivingEntity> targets = player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(10.0),
                entity -> entity != player && entity.m_6084_() && !DarkKnightAllyChecker.isAllyOf(entity, player)
        );

        if (targets.isEmpty()) return;

        int hitCount = 0;
        for (LivingEntity target : targets) {
            // Each target takes 15% of its m_21233_() value and the player gets half of that
            // through m_5634_; a target at 20 takes 3 and gives 1.5.
            float drainDamage = target.m_21233_() * 0.15f;
            target.m_6469_(player.m_269291_().m_269425_(), drainDamage);
            player.m_5634_(drainDamage * 0.5f);
            // hitCount counts loop passes, so it always ends equal to targets.size(); the
            // corruption added is 5 per target, for example 15 for three targets.
            hitCount++;
        }

        // 每命中一个生物获得5点腐败度
        data.addCorruption(hitCount * 5);

        // 获得伤害吸收效果
        float totalDrainDamage = 0;
        // Sums the same 15% figures as the damage loop to size the effect amplifier.
        for (LivingEntity target : targets) {
            totalDrainDamage += target.m_21233_() * 0.15f;
        }
        // 吸收等级 = (总吸取伤害 + 15) / 4 取整减1
        int absorptionAmount = Math.max(0, (int)((totalDrainDamage + 15.0f) / 4.0f) - 1);
        // 效果等级上限127
        absorptionAmount = Math.min(absorptionAmount, 127);
        // Amplifier = max(0, floor((total + 15) / 4) - 1), capped at 127, for 900 ticks. Two
        // targets at 20 give a total of 6, so (6 + 15) / 4 = 5.25, floor 5, amplifier 4. A total
        // of 0 still gives floor(3.75) - 1 = 2. The cap is reached once the total is at least 497.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 900, absorptionAmount, false, true));

        // 清除负面效果（虚弱、中毒、凋零）
        player.m_21195_(MobEffects.f_19613_);
        player.m_21195_(MobEffects.f_19614_);
        player.m_21195_(MobEffects.f_19615_);
        // shieldTicks 仍用于伤害减免逻辑判断（> 0 即生效）
        data.setShieldTicks(900);

        data.triggerDrainCooldown();

        // 粒子效果
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            for (LivingEntity target : targets) {
                // Eight particles per target are spawned at half the target's m_20206_() height
                // above its position.
                serverLevel.m_8767_(
                        net.minecraft.core.particles.ParticleTypes.f_123746_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                        8, 0.3, 0.3, 0.3, 0.02
                );
            }
        }

        player.m_213846_(Component.m_237113_(
                String.format("§5✦ 黑暗吸取！命中 %d 个生物，获得 %d 腐败度", hitCount, hitCount * 5)));
    }

    // ==================== Lv.50 黑暗不屈（常态被动）====================

    private static void handleDarkUnyielding(Player player, DarkKnightPlayerData data) {
        // 黑暗时刻未激活时，常态赋予夜视和火焰抗性
        if (!data.isDarkHourActive() && !data.isDarkHourBuffsActive()) {
            // Effects are added only when absent, with Integer.MAX_VALUE duration, so running
            // instances are not replaced each tick. While either dark-hour flag is set, nothing is
            // added and existing instances are left as they are.
            if (!player.m_21023_(MobEffects.f_19611_)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, Integer.MAX_VALUE, 0, false, false));
            }
            if (!player.m_21023_(MobEffects.f_19607_)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 0, false, false));
            }
        }
    }

    // ==================== Lv.70 黑暗庇护（常态被动）====================

    private static void handleDarkBlessing(Player player, DarkKnightPlayerData data) {
        // 常态 buff
        if (!data.hasEffect(EFFECT_DARK_BLESSING)) {
            // Set once and afterwards only checked; tickEffects has already run for this tick
            // before this handler is reached.
            data.setEffect(EFFECT_DARK_BLESSING, Integer.MAX_VALUE);
        }
    }

    // ==================== Lv.90 越过神的一步 ====================

    private static void handleDivineStep(Player player, DarkKnightPlayerData data) {
        // While active, the step ends once remaining seconds reach 0; otherwise it keeps the
        // effect and flight going. While inactive, it starts as soon as canStartDivineStep allows,
        // and the active branch takes over from the next tick.
        if (data.isDivineStepActive()) {
            // 检查是否耗尽
            if (data.getDivineStepRemainingSeconds() <= 0) {
                data.endDivineStep();
                // 移除飞行能力
                if (!player.m_7500_() && !player.m_5833_()) {
                    // Flight flags are cleared only when neither m_7500_() nor m_5833_() holds,
                    // and m_6885_() follows each change to these flags throughout this class.
                    player.m_150110_().f_35936_ = false;
                    player.m_150110_().f_35935_ = false;
                    player.m_6885_();
                }
                player.m_213846_(Component.m_237113_("§7距离神最近的一步效果已结束"));
                // Returning here keeps the block below from re-enabling flight on the same tick
                // the step ended.
                return;
            }

            // 保持抗性提升V（短时长持续刷新）
            if (!player.m_21023_(MobEffects.f_19606_) ||
                player.m_21124_(MobEffects.f_19606_).m_19564_() < 4) {
                // Re-applied for 40 ticks whenever missing or below amplifier 4. Because this runs
                // every tick, the short duration does not lapse while active, and it runs out
                // within 40 ticks after the step ends.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 4, false, true));
            }

            // 启用飞行能力
            if (!player.m_150110_().f_35936_) {
                // Only f_35936_ is set here; unlike the dark-hour branch, f_35935_ is left as it
                // is.
                player.m_150110_().f_35936_ = true;
                player.m_6885_();
            }

            // 每5秒重置一次技能冷却
            if (player.f_19797_ % 100 == 0) {
                // When the counter is a multiple of 100 during the step, five cooldowns are
                // zeroed, dark_hour included; the dark-hour handler zeroes only the other four.
                data.setSkillCooldown("dark_scout", 0);
                data.setSkillCooldown("corrosive_gas", 0);
                data.setSkillCooldown("necro_summon", 0);
                data.setSkillCooldown("dark_descent", 0);
                data.setSkillCooldown("dark_hour", 0);
            }
        } else if (data.canStartDivineStep()) {
            data.startDivineStep();
            player.m_213846_(Component.m_237113_("§d§l✦ 距离神最近的一步！30秒无敌+飞行！"));
        }
    }

    // ==================== Lv.100 黑暗时刻 ====================

    private static void handleDarkHour(Player player, DarkKnightPlayerData data) {
        // While the hour is inactive, removeDarkHourArmor is called on every tick at this tier,
        // but removeDarkHourBuffs runs only once, guarded by the buffs flag that is then cleared.
        if (!data.isDarkHourActive()) {
            // 确保盔甲被移除
            if (player instanceof ServerPlayer sp) {
                DarkKnightSkillHandler.removeDarkHourArmor(sp);
            }
            // 确保buff已被移除
            if (data.isDarkHourBuffsActive()) {
                if (player instanceof ServerPlayer sp) {
                    DarkKnightSkillHandler.removeDarkHourBuffs(sp);
                }
                data.setDarkHourBuffsActive(false);
            }
            return;
        }

        // 检查是否结束
        if (data.getDarkHourRemainingSeconds() <= 0) {
            if (player instanceof ServerPlayer sp) {
                // Expiry passes false; removeAllPassiveEffects makes the same call with true when
                // the set comes off.
                DarkKnightSkillHandler.deactivateDarkHour(sp, data, false);
            }
            return;
        }

        // 黑暗时刻期间保持黑夜
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // 每100tick重置一次时间，保持在黑夜（18000 tick = 午夜）
            if (player.f_19797_ % 100 == 0) {
                // When the counter is a multiple of 100, time is set to 18000 and the weather call
                // is made on the ServerLevel itself, so the change is not limited to this player.
                serverLevel.m_8615_(18000L);
                // 设置为雷雨天气
                serverLevel.m_8606_(0, 6000, true, true);
            }
        }

        // 黑暗时刻期间夜晚可飞行
        if (player.m_9236_().m_46462_() && !player.m_150110_().f_35936_) {
            // Flight is granted only while m_46462_() holds and only if not already allowed.
            // Nothing in this method clears it when that stops holding.
            player.m_150110_().f_35936_ = true;
            player.m_150110_().f_35935_ = true;
            player.m_6885_();
        }

        // 每20tick(1秒)增加10点腐败度
        if (player.f_19797_ % 20 == 0) {
            // Adds 10 corruption when the counter is a multiple of 20, so 1200 ticks of the hour
            // add 600.
            data.addCorruption(10);
        }

        // 黑暗时刻期间冷却重置
        if (player.f_19797_ % 60 == 0) {
            // When the counter is a multiple of 60, the four other skill cooldowns are zeroed and
            // the dark_hour cooldown keeps running.
            data.setSkillCooldown("dark_scout", 0);
            data.setSkillCooldown("corrosive_gas", 0);
            data.setSkillCooldown("necro_summon", 0);
            data.setSkillCooldown("dark_descent", 0);
            // dark_hour本身不重置
        }

        // 每20tick(1秒)刷新一次黑暗时刻盔甲
        if (player.f_19797_ % 20 == 0 && player instanceof ServerPlayer sp) {
            // The armor is re-applied when the counter is a multiple of 20.
            DarkKnightSkillHandler.applyDarkHourArmor(sp);
        }
    }

    // ==================== 击杀经验 ====================

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // ========== 击杀经验逻辑 ==========
        if (event.getSource().m_7639_() instanceof Player player) {
            // Only kills credited through m_7639_() to a player wearing the full set count.
            if (!DarkKnightArmorItem.isWearingFullSet(player)) return;
            if (player.m_9236_().f_46443_) return;

            LivingEntity victim = event.getEntity();
            // XP is max(1, (int)(m_21233_() / 10)); a victim at 20 gives 2, at 35 gives 3, and at
            // 5 gives (int)0.5 = 0, raised to 1.
            int xp = Math.max(1, (int)(victim.m_21233_() / 10.0f));

            DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
            int oldLevel = data.getLevel();
            // addXp returns the number of level-ups. oldLevel is read first so the loop below
            // reports every skill whose isUnlocked result differs between the old and new level,
            // even across several levels at once. Data is saved here, outside the tick handler's
            // save.
            int levelUps = data.addXp(xp);
            DarkKnightPlayerData.save(player, data);

            // The packet is sent only on a level change; other XP gains reach the client through
            // the tick sync.
            if (levelUps > 0) {
                int newLevel = data.getLevel();
                player.m_213846_(Component.m_237113_(String.format(
                        "§5★ 黑暗骑士等级提升至 %d 级！", newLevel)));

                // 检查是否有新解锁的技能
                for (DarkKnightSkill skill : DarkKnightSkill.values()) {
                    if (skill.isUnlocked(newLevel) && !skill.isUnlocked(oldLevel)) {
                        player.m_213846_(Component.m_237113_(String.format(
                                "§d✦ 解锁新技能：%s (%s)",
                                skill.getDisplayName(),
                                skill.getType() == DarkKnightSkill.SkillType.PASSIVE ? "被动" : "主动")));
                    }
                }

                // 同步数据
                if (player instanceof ServerPlayer sp) {
                    com.example.dawnsword.network.DawnKnightNetwork.DARK_CHANNEL.send(
                            net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> sp),
                            new com.example.dawnsword.network.SyncDarkKnightDataPacket(data));
                }
            }
        }
    }

    /**
     * 玩家死亡复活判定（Lv.50黑暗不屈+100腐败度）
     * 最高优先级：先于击杀经验处理，复活取消死亡后击杀者不再获得经验和腐败度
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        // HIGHEST priority puts this ahead of the two normal-priority kill listeners. Once it
        // cancels the event, Forge skips listeners that do not opt into cancelled events, and
        // neither of them does.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!DarkKnightArmorItem.isWearingFullSet(player)) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        if (data.getLevel() < 50) return;

        // 检查复活条件
        if (!data.isReviveReady()) return;
        // Revival needs level 50, a ready revive and at least 100 corruption. Exactly 100 is
        // consumed and the revive cooldown starts.
        if (!data.hasCorruption(100)) return;

        // 触发复活
        event.setCanceled(true);
        // Health is set to the player's m_21233_() value, and f_19606_ is added at amplifier 4 for
        // 100 ticks.
        player.m_21153_(player.m_21233_());
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4, false, false));

        // 消耗腐败度并进入冷却
        data.consumeCorruption(100);
        data.triggerReviveCooldown();
        // Saved here because the death path does not go through the tick handler's save.
        DarkKnightPlayerData.save(player, data);

        player.m_213846_(Component.m_237113_("§5§l黑暗的不屈护佑着你！消耗100腐败度，满血复活！")
                .m_130940_(ChatFormatting.DARK_PURPLE));
    }

    // ==================== Lv.70 击杀生物增加2点腐败度 ====================

    @SubscribeEvent
    public static void onKillForCorruption(LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        if (!DarkKnightArmorItem.isWearingFullSet(player)) return;
        if (player.m_9236_().f_46443_) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        // Adds 2 per credited kill from level 70. The same event also reaches onLivingDeath, which
        // loads and saves the data on its own.
        if (data.getLevel() < 70) return;

        // 每击杀一个生物增加2点腐败度
        data.addCorruption(2);
        DarkKnightPlayerData.save(player, data);
    }

    // ==================== 属性应用 ====================

    /**
     * 应用/更新属性修饰符
     *
     * 属性获取计算公式：level * 系数
     * - 血量：level * 1.0
     * - 攻击：level * 1.5
     * - 盔甲：level * 1.0
     */
    private static void applyAttributeModifiers(Player player, int level, DarkKnightPlayerData data) {
        // 仅在等级变化或腐败度上限未更新时重新应用
        Integer lastAppliedLevel = LAST_APPLIED_LEVELS.get(player.m_20148_());
        // The rebuild is skipped only when a cached level exists, equals the current one, and max
        // corruption already equals 50 + (level / 10) * 50 with integer division. For level 37
        // that is 50 + 3 * 50 = 200, and any other value forces a rebuild that ends with
        // updateMaxCorruption.
        if (lastAppliedLevel != null && level == lastAppliedLevel && data.getMaxCorruption() == 50 + (level / 10) * 50) {
            return; // 等级未变化且腐败度上限未变化，跳过
        }
        // The cache is written before the modifiers, so it records the level these modifiers are
        // being built for.
        LAST_APPLIED_LEVELS.put(player.m_20148_(), level);

        // 应用前的最大生命值
        float currentMaxHealth = player.m_21233_();

        // 血量：level * 1.0
        float healthBonus = level * 1.0f;
        // 70级+额外 +55点血量
        if (level >= 70) {
            // Health bonus = level, plus 55 from 70 on; level 69 gives 69 and level 70 gives 125.
            healthBonus += 55.0f;
        }
        applyModifier(player, Attributes.f_22276_, HEALTH_MODIFIER, "dark_knight_health", healthBonus, AttributeModifier.Operation.ADDITION);

        // 修正当前血量（等级提升使最大血量更高时，把差值也加上；重新穿戴不回血）
        float newMaxHealth = player.m_21233_();
        // Heals by the rise in m_21233_() only when a level was cached. After re-equipping or a
        // clone the cache is empty, so the cap rises without healing. Going from 40 to 41 heals 1,
        // and from 69 to 70 heals 56.
        if (lastAppliedLevel != null && newMaxHealth > currentMaxHealth) {
            player.m_5634_(newMaxHealth - currentMaxHealth);
        }

        // 攻击：level * 1.5
        float attackBonus = level * 1.5f;
        // Attack bonus = 1.5 per level; level 70 gives 105.
        applyModifier(player, Attributes.f_22281_, ATTACK_MODIFIER, "dark_knight_attack", attackBonus, AttributeModifier.Operation.ADDITION);

        // 盔甲：level * 1.0（70级+额外+40点护甲值）
        float armorBonus = level * 1.0f;
        if (level >= 70) {
            // Armor at level 70 is 70 + 40 = 110.
            armorBonus += 40.0f;
        }
        applyModifier(player, Attributes.f_22284_, ARMOR_MODIFIER, "dark_knight_armor", armorBonus, AttributeModifier.Operation.ADDITION);

        // 移速（70级+额外：+200%移速）
        if (level >= 70) {
            // MULTIPLY_TOTAL with 2.0 triples the final speed value. Below 70, each rebuild
            // removes the modifier instead.
            applyModifier(player, Attributes.f_22279_, SPEED_MODIFIER, "dark_knight_speed", 2.0f, AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else {
            removeModifier(player, Attributes.f_22279_, SPEED_MODIFIER);
        }

        // 更新腐败度上限
        data.updateMaxCorruption();
    }

    /**
     * 向指定属性添加修饰符
     */
    private static void applyModifier(Player player, net.minecraft.world.entity.ai.attributes.Attribute attr,
                                       UUID uuid, String name, float amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = player.m_21051_(attr);
        // With no instance for the attribute, nothing is applied.
        if (instance == null) return;

        // 移除已有同UUID的修饰符
        instance.m_22120_(uuid);

        // 添加新的修饰符
        AttributeModifier modifier = new AttributeModifier(uuid, name, amount, operation);
        // The removal by UUID just before this add turns each call into a replace, so repeated
        // rebuilds never stack modifiers.
        instance.m_22125_(modifier);
    }

    /**
     * 移除指定属性修饰符
     */
    private static void removeModifier(Player player, net.minecraft.world.entity.ai.attributes.Attribute attr, UUID uuid) {
        AttributeInstance instance = player.m_21051_(attr);
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }

    /**
     * 移除所有属性修饰符
     */
    private static void removeAttributeModifiers(Player player) {
        // Clearing the cache makes the next full-set tick rebuild everything, and because
        // lastAppliedLevel is then null, that rebuild does not heal.
        LAST_APPLIED_LEVELS.remove(player.m_20148_());
        removeModifier(player, Attributes.f_22276_, HEALTH_MODIFIER);
        removeModifier(player, Attributes.f_22281_, ATTACK_MODIFIER);
        removeModifier(player, Attributes.f_22284_, ARMOR_MODIFIER);
        removeModifier(player, Attributes.f_22279_, SPEED_MODIFIER);
    }

    /**
     * 脱装备时移除所有技能被动效果
     * 使用 removeEffect 逐类型移除，而非 removeAllEffects()
     * 此方法在未穿戴完整套装时执行一次，后续不再重复调用
     */
    private static void removeAllPassiveEffects(ServerPlayer player, DarkKnightPlayerData data) {
        // 1. 取消黑暗时刻
        if (data.isDarkHourActive()) {
            // The dark hour is shut down first, then its buffs if the flag is still set, before
            // the individual effects below are removed.
            DarkKnightSkillHandler.deactivateDarkHour(player, data, true);
        }
        if (data.isDarkHourBuffsActive()) {
            DarkKnightSkillHandler.removeDarkHourBuffs(player);
            data.setDarkHourBuffsActive(false);
        }

        // 2. 移除夜视和火焰抗性——持有剑时由持剑被动提供，不移除
        if (!playerHoldsSwordWithNightVision(player)) {
            // Night vision and fire resistance are kept when either hand holds one of the listed
            // swords; otherwise they are removed by type, whatever added them.
            player.m_21195_(MobEffects.f_19611_);
        }
        if (!playerHoldsSwordWithFireResistance(player)) {
            player.m_21195_(MobEffects.f_19607_);
        }

        // 3. 移除抗性提升和伤害吸收
        player.m_21195_(MobEffects.f_19606_);        // 抗性提升（越过神的一步）
        // Both are removed by type unconditionally.
        player.m_21195_(MobEffects.f_19617_);        // 伤害吸收（黑暗吸取）

        // 4. 清除护盾数值
        data.setShieldTicks(0);

        // 5. 移除腐蚀之气效果
        if (data.hasEffect("corrosive_gas")) {
            // Gas and descent are cleared through their handlers only when their keys are present,
            // while necro_active is simply zeroed in the data.
            DarkKnightSkillHandler.clearCorrosiveGasEffect(player, data);
        }

        // 6. 移除亡灵召唤效果
        data.setEffect("necro_active", 0);

        // 7. 移除坠落之源效果
        if (data.hasEffect("dark_descent_active")) {
            DarkKnightSkillHandler.clearDarkDescentEffect(player, data);
        }

        // 8. 移除越过神的一步效果
        data.endDivineStep();
        // 移除飞行效果
        if (player.m_150110_().f_35936_ && !player.m_7500_() && !player.m_5833_()) {
            // endDivineStep runs whatever the step's state; flight is revoked only when it is
            // allowed and neither m_7500_() nor m_5833_() holds.
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }

        // 9. 移除黑暗庇护常态效果
        data.setEffect(EFFECT_DARK_BLESSING, 0);
    }

    /**
     * 检查玩家主手或副手是否持有带夜视被动的剑
     */
    private static boolean playerHoldsSwordWithNightVision(Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        // Tests both hands against four sword classes; through instanceof, subclasses of any of
        // them match too.
        return main.m_41720_() instanceof com.example.dawnsword.items.DawnSwordItem
                || off.m_41720_() instanceof com.example.dawnsword.items.DawnSwordItem
                || main.m_41720_() instanceof com.example.dawnsword.items.CorruptedSwordItem
                || off.m_41720_() instanceof com.example.dawnsword.items.CorruptedSwordItem
                || main.m_41720_() instanceof com.example.dawnsword.items.ShiningSword
                || off.m_41720_() instanceof com.example.dawnsword.items.ShiningSword
                || main.m_41720_() instanceof com.example.dawnsword.items.GlorySword
                || off.m_41720_() instanceof com.example.dawnsword.items.GlorySword;
    }

    /**
     * 检查玩家是否持有带火焰抗性被动的剑（与夜视相同的剑）
     */
    private static boolean playerHoldsSwordWithFireResistance(Player player) {
        // Delegates to the night-vision check, so both effects are kept or dropped by the same
        // sword list.
        return playerHoldsSwordWithNightVision(player);
    }

    // ==================== 复制玩家时复制数据 ====================

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // 新玩家实体尚无属性修饰符，下次Tick须重新应用
        LAST_APPLIED_LEVELS.remove(event.getEntity().m_20148_());
        // The cache is cleared for every clone, death or not, so the new entity gets its modifiers
        // rebuilt; only death clones copy the data.
        if (!event.isWasDeath()) return;
        // 死亡重生时把原玩家的数据保存到新玩家
        DarkKnightPlayerData data = DarkKnightPlayerData.get(event.getOriginal());
        // The data loaded from the original entity is saved onto the new one.
        DarkKnightPlayerData.save(event.getEntity(), data);
    }
}
