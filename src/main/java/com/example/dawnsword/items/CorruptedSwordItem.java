/*
 * Gives a sword item a summoning skill whose cooldown lives in the stack's tag, and drives its
 * passive behaviour through static event handlers. On the server, m_7203_ checks the cooldown tag
 * and remaining durability, charges durability, and writes the cooldown ticks and a wall-clock
 * summon time. It then draws a particle ring and queues summonMonsters, which spawns each listed
 * type around the player with string tags recording owner UUID, duration, start tick and
 * hostility. onPlayerTick counts the cooldown down by one per tick while the sword is held and
 * sweeps entities to expire summons by parsing those tags; onPlayerHurt points allied summons at
 * the player's attacker, and onPlayerDeath cancels a death for a fifth of the durability. The tag
 * key constants and the exact tag string prefixes link these paths, so renaming either side breaks
 * the other.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.events.SwordEffectsHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class CorruptedSwordItem extends SwordItem {

    // 定义可召唤的生物类型
    private static final EntityType<?>[] SUMMON_MONSTERS = {
            EntityType.f_20501_,
            EntityType.f_20524_,
            EntityType.f_20558_,
            EntityType.f_20566_,
            EntityType.f_20495_,
            EntityType.f_20493_,
            EntityType.f_20513_,
            EntityType.f_20491_
    };

    // 怪物名称映射
    private static final String[] MONSTER_NAMES = {
            "§c僵尸", "§f骷髅", "§a爬行者", "§5末影人",
            "§d女巫", "§6卫道士", "§e掠夺者", "§b恼鬼"
    };

    // NBT标签常量
    private static final String COOLDOWN_TAG = "SummonCooldown";
    /**
     * Holds System.currentTimeMillis() at the last summon, so the tooltip's age is in real
     * milliseconds, while calculateMaxCooldown only checks whether the key exists.
     */
    private static final String LAST_SUMMON_TAG = "LastSummonTime";
    /**
     * Holds the level's m_46467_ reading at the last repair; repairDurability compares the same
     * counter to require a gap of at least 20 between repairs.
     */
    private static final String DURABILITY_REPAIR_TAG = "LastRepairTime";
    private static final String ACTIVE_COOLDOWN_TAG = "CorruptedSwordActiveCooldown";

    /**
     * Passes tier, damage, speed and properties straight to SwordItem; the class keeps no
     * per-instance state, so everything per-sword lives in each ItemStack's tag.
     */
    public CorruptedSwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    /**
     * Builds tooltip lines in a fixed order: the superclass lines, the static skill description,
     * then a cooldown line and progress bar read from COOLDOWN_TAG, and finally the time since the
     * last summon if that was under five minutes ago.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // 基础描述
        tooltip.add(Component.m_237113_("§4§l腐败之剑 - 堕落的力量")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));

        // 召唤效果描述
        tooltip.add(Component.m_237113_("§7右键召唤怪物为你作战")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("§a§l被动效果:")
                .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
        tooltip.add(Component.m_237113_("  §7• 夜视、防火、免疫中毒和凋零")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 攻击时§e50%概率修复§c5%耐久")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 攻击时§e20%概率获得§c生命恢复II")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 自带不死图腾效果(消耗20%耐久)")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("§6§l主动技能:")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        tooltip.add(Component.m_237113_("  §7• 召唤8个怪物为你作战")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 持续时间: §e45秒 + 等级×5秒")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 冷却: §c50秒 + 等级×6秒(冷却时间只有手持才减少)")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• 消耗: §c1%耐久")
                .m_130940_(ChatFormatting.GRAY));

        // 检查是否在冷却中
        if (stack.m_41782_() && stack.m_41783_().m_128441_(COOLDOWN_TAG)) {
            // The stored value is in ticks at 20 per second; for example 1500 ticks gives 75
            // seconds, shown as 1 minute 15 seconds, while 1190 ticks gives 59 seconds and takes
            // the seconds-only branch.
            int cooldown = stack.m_41783_().m_128451_(COOLDOWN_TAG);
            if (cooldown > 0) {
                int seconds = cooldown / 20;
                int minutes = seconds / 60;
                int remainingSeconds = seconds % 60;

                if (minutes > 0) {
                    tooltip.add(Component.m_237113_("§c§l冷却中: " + minutes + "分" + remainingSeconds + "秒")
                            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
                } else {
                    tooltip.add(Component.m_237113_("§c§l冷却中: " + seconds + "秒")
                            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
                }

                // 显示冷却进度条
                int maxCooldown = calculateMaxCooldown(stack);
                // maxCooldown is 1000 once the stack has summoned and 0 otherwise, so the bar is
                // drawn only for stacks carrying LAST_SUMMON_TAG.
                if (maxCooldown > 0) {
                    // The bar fills as the cooldown drains: 250 ticks left of 1000 gives progress
                    // 0.75, so 15 bright bars and 5 grey ones; a cooldown above 1000 makes
                    // progress negative, the cast gives a negative count and all 20 bars stay
                    // grey.
                    float progress = 1.0f - (float) cooldown / maxCooldown;
                    int bars = (int) (progress * 20);
                    StringBuilder progressBar = new StringBuilder("§a[");
                    for (int i = 0; i < 20; i++) {
                        if (i < bars) {
                            progressBar.append("|");
                        } else {
                            progressBar.append("§7|");
                        }
                    }
                    progressBar.append("§a]");
                    tooltip.add(Component.m_237113_(progressBar.toString()));
                }
            } else {
                // Reached when the key exists but the count is zero or below; a stack without the
                // key takes the matching else branch instead.
                tooltip.add(Component.m_237113_("§a§l技能就绪!")
                        .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
            }
        } else {
            tooltip.add(Component.m_237113_("§a§l技能就绪!")
                    .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
        }

        // 显示上次召唤时间
        if (stack.m_41782_() && stack.m_41783_().m_128441_(LAST_SUMMON_TAG)) {
            long lastSummon = stack.m_41783_().m_128454_(LAST_SUMMON_TAG);
            long currentTime = System.currentTimeMillis();
            // Age in whole seconds from wall-clock milliseconds: 125000 ms since the summon gives
            // 125 seconds, printed as 2 minutes 5 seconds; from 300 seconds on nothing is shown.
            long secondsSince = (currentTime - lastSummon) / 1000;

            if (secondsSince < 300) { // 5分钟内显示
                long minutes = secondsSince / 60;
                long seconds = secondsSince % 60;
                if (minutes > 0) {
                    tooltip.add(Component.m_237113_("§7上次召唤: " + minutes + "分" + seconds + "秒前")
                            .m_130940_(ChatFormatting.GRAY));
                } else {
                    tooltip.add(Component.m_237113_("§7上次召唤: " + seconds + "秒前")
                            .m_130940_(ChatFormatting.GRAY));
                }
            }
        }
    }

    /**
     * Runs the skill for the stack in the given hand. The whole body sits behind !level.m_5776_(),
     * and that branch casts level to ServerLevel, so the summon path relies on this branch being
     * the server side; refusals return m_19100_ with the stack, and every other path falls through
     * to m_19090_.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The checks run in a fixed order: cooldown first so a cooling sword never loses
        // durability, then durability before it is charged, and the cooldown is written before the
        // summon is queued so another use in the meantime is refused.
        if (!level.m_5776_()) {
            // 检查是否在冷却中
            if (isOnCooldown(stack)) {
                int cooldown = stack.m_41784_().m_128451_(COOLDOWN_TAG);
                // Integer division floors the shown seconds, so a cooldown of 19 ticks reports 0
                // seconds while isOnCooldown still blocks use.
                int seconds = cooldown / 20;

                player.m_5661_(
                        Component.m_237113_("§c§l技能冷却中! 剩余: §e" + seconds + "秒")
                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                        true);
                // 播放冷却音效
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
                return InteractionResultHolder.m_19100_(stack);
            }

            // 检查武器耐久是否足够
            int maxDurability = stack.m_41776_();
            int currentDamage = stack.m_41773_();
            // The cost is 1% of max durability, truncated: a 2000-use sword costs 20, and any max
            // below 100 makes the cost 0.
            int requiredDurability = (int) (maxDurability * 0.01); // 需要1%耐久

            // Refuses when fewer than requiredDurability uses remain: with max 2000 and cost 20,
            // damage 1980 still passes and 1981 is refused.
            if (currentDamage > (maxDurability - requiredDurability)) {
                player.m_5661_(
                        Component.m_237113_("§c§l武器耐久不足，无法使用技能!")
                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                        true);
                // 播放失败音效
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12018_, SoundSource.PLAYERS, 0.5f, 0.5f);
                return InteractionResultHolder.m_19100_(stack);
            }

            // 消耗耐久
            stack.m_41622_(requiredDurability, player, p -> p.m_21190_(hand));

            // 按玩家等级计算持续时间和冷却时间
            int durationSeconds = 45 + player.f_36078_ * 5;
            // Both values grow with player.f_36078_; at 10 the duration is 45 + 50 = 95 seconds
            // and the cooldown 50 + 60 = 110 seconds, stored as 2200 ticks.
            int cooldownSeconds = 50 + player.f_36078_ * 6; // 初始冷却时间
            // The tick count is only counted down by updateCooldown while the sword is in a hand,
            // so the real wait can be longer than cooldownSeconds.
            int cooldownTicks = cooldownSeconds * 20;

            // 设置冷却时间
            setCooldown(stack, cooldownTicks);

            // 播放召唤音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11868_, SoundSource.PLAYERS, 2.0f, 0.8f);

            // 添加黑暗效果音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12288_, SoundSource.PLAYERS, 1.5f, 0.5f);

            // 服务器端逻辑
            startSummonSequence(player, (ServerLevel) level, durationSeconds, cooldownSeconds);

            // 记录召唤时间
            stack.m_41784_().m_128356_(LAST_SUMMON_TAG, System.currentTimeMillis());

            player.m_5661_(
                    Component.m_237113_("§4§l腐败之剑正在召唤怪物...")
                            .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    true);
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Draws eight particle clusters on a ring of radius 3 around the player and then defers the
     * spawning; it uses the same angle formula as summonMonsters, so each cluster marks the
     * horizontal spot where a summon will appear.
     */
    private void startSummonSequence(Player player, ServerLevel level, int durationSeconds, int cooldownSeconds) {
        // 创建启动魔法阵效果
        for (int i = 0; i < 8; i++) {
            // The angle steps by an eighth of a turn: i = 2 gives pi/2, so that point sits 3
            // blocks along +z from the player.
            double angle = 2 * Math.PI * i / 8;
            double distance = 3.0;
            double x = player.m_20185_() + Math.cos(angle) * distance;
            double z = player.m_20189_() + Math.sin(angle) * distance;
            double y = player.m_20186_();

            // 生成黑暗魔法阵效果
            for (int j = 0; j < 10; j++) {
                // Each random offset lies within plus or minus 0.75 blocks on x and z, scattering
                // the ten puffs around each ring point.
                double offsetX = (Math.random() - 0.5) * 1.5;
                double offsetZ = (Math.random() - 0.5) * 1.5;
                level.m_8767_(
                        ParticleTypes.f_123745_,
                        x + offsetX, y, z + offsetZ,
                        5,
                        0.2, 0.1, 0.2,
                        0.05
                );
                level.m_8767_(
                        ParticleTypes.f_123762_,
                        x + offsetX, y, z + offsetZ,
                        3,
                        0.3, 0.2, 0.3,
                        0.1
                );
            }

            // 在每个点生成魔法阵图案
            BlockState blockBelow = level.m_8055_(new BlockPos((int) Math.floor(x), (int) Math.floor(y) - 1, (int) Math.floor(z)));
            // The state of the block under each ring point feeds the block-particle option, and it
            // is used only when it fails m_60795_ and is not Blocks.f_50752_.
            if (!blockBelow.m_60795_() && !blockBelow.m_60713_(Blocks.f_50752_)) {
                level.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, blockBelow),
                        x, y, z,
                        10,
                        0.5, 0.1, 0.5,
                        0.5
                );
            }
        }

        // 交由服务器主线程执行召唤
        level.m_7654_().execute(() -> {
            // Spawning is queued on the executor from level.m_7654_() instead of running inline,
            // so summonMonsters and its entity changes go through that executor's task queue.
            summonMonsters(player, level, durationSeconds, cooldownSeconds);
        });
    }

    /**
     * Rolls how many summons turn hostile and shuffles the type indices. For each slot it finds
     * ground on the ring, creates the entity, rebuilds its goals as ally or enemy, tags it and
     * adds it to the level. Afterwards it reports the list to the player and starts the wall-clock
     * reminder thread.
     */
    private void summonMonsters(Player player, ServerLevel level, int durationSeconds, int cooldownSeconds) {
        // 随机决定敌对怪物数量 (0-8只)
        double random = player.m_217043_().m_188500_();
        // The roll r is compared against cumulative thresholds: r at most 0.05 gives 8, up to 0.15
        // gives 4, up to 0.30 gives 2, and any larger r leaves 0, so the bands are 5%, 10%, 15%
        // and 70%.
        int hostileCount = 0;

        // 根据概率决定敌对怪物数量，其余为0只
        if (random <= 0.05) { // 5%概率: 8只敌对
            hostileCount = 8;
        } else if (random <= 0.15) { // 10%概率: 4只敌对 (0.05-0.15)
            hostileCount = 4;
        } else if (random <= 0.30) { // 15%概率: 2只敌对 (0.15-0.30)
            hostileCount = 2;
        }

        // 创建打乱的怪物列表
        List<Integer> monsterIndices = new ArrayList<>();
        for (int i = 0; i < SUMMON_MONSTERS.length; i++) {
            monsterIndices.add(i);
        }
        // Shuffling separates type from slot: slot i fixes the ring angle and whether it is
        // hostile, while the shuffled index picks which type and name sit there.
        Collections.shuffle(monsterIndices);

        // 计算召唤持续时间的ticks
        int durationTicks = durationSeconds * 20;

        StringBuilder summonMessage = new StringBuilder("§6§l召唤了: ");
        List<String> summonedMonsters = new ArrayList<>();

        // 召唤8只怪物
        for (int i = 0; i < SUMMON_MONSTERS.length; i++) {
            // The same index reads both arrays, which keeps each name paired with its type as long
            // as the two arrays keep the same length and order.
            int monsterIndex = monsterIndices.get(i);
            EntityType<?> monsterType = SUMMON_MONSTERS[monsterIndex];
            String monsterName = MONSTER_NAMES[monsterIndex];
            // The first hostileCount slots are hostile; with hostileCount 4, slots 0 to 3 turn
            // hostile and slots 4 to 7 become allies.
            boolean isHostile = i < hostileCount; // 前hostileCount只是敌对的

            try {
                // 计算生成位置 (在玩家周围)
                double angle = 2 * Math.PI * i / 8;
                double distance = 3.0;
                double x = player.m_20185_() + Math.cos(angle) * distance;
                double z = player.m_20189_() + Math.sin(angle) * distance;
                // The spawn height is the ground found below the ring point plus 0.5; with the
                // player at y 64.3 over a solid block at 63, findGroundLevel returns 64 and the
                // mob is placed at 64.5.
                double y = findGroundLevel(level, x, player.m_20186_(), z) + 0.5;

                // 生成粒子效果
                for (int j = 0; j < 20; j++) {
                    // Twenty calls with count 10 each put up to 200 particles at the spawn point.
                    level.m_8767_(
                            ParticleTypes.f_123746_,
                            x, y, z,
                            10,
                            0.5, 0.5, 0.5,
                            0.1
                    );
                }

                // 创建怪物 - 确保Mob类型可以与目标追踪系统正常工作
                Entity entity = monsterType.m_20615_(level);
                // An entity that is not a Mob is neither spawned nor listed; if a setup method
                // throws, for example when the PathfinderMob cast fails, the catch below skips
                // that mob before m_7967_, so it is also left out of the message.
                if (entity instanceof Mob mob) {
                    // 设置怪物位置和朝向
                    mob.m_6034_(x, y, z);
                    // Yaw is the player's m_146908_ plus 180, so the summon faces the opposite way
                    // from the player.
                    mob.m_146922_(player.m_146908_() + 180);

                    // 清理默认的AI目标和攻击目标
                    mob.f_21345_.m_262460_(goal -> true);
                    // Both goal selectors are emptied here so the setup methods start from
                    // nothing; each then adds its own movement and targeting goals.
                    mob.f_21346_.m_262460_(goal -> true);

                    // 根据是否敌对，设置不同的行为
                    if (!isHostile) {
                        setupFriendlyMob(mob, player, level);
                        summonedMonsters.add("§a" + monsterName);
                    } else {
                        setupHostileMob(mob, player, level);
                        summonedMonsters.add("§c" + monsterName +"§4(敌对)");
                    }

                    // 标记召唤的怪物
                    mob.m_20049_("corrupted_sword_summon");
                    // These tag strings are parsed back in handleSummonedMonsters and matched in
                    // commandAlliesToDefendPlayer. The owner UUID follows "summoned_by_", the
                    // duration in ticks follows "summon_duration_" (900 at 45 seconds), and the
                    // m_46467_ start reading follows "summon_start_", so the prefixes and number
                    // formats must stay in step with those readers.
                    mob.m_20049_("summoned_by_" + player.m_20148_());
                    mob.m_20049_("summon_duration_" + durationTicks); // 存储持续时间
                    mob.m_20049_("summon_start_" + level.m_46467_()); // 存储开始时间
                    mob.m_20049_("is_hostile_" + isHostile); // 存储是否敌对

                    // 清除最后攻击者
                    mob.m_6703_(null);

                    // 生成怪物
                    level.m_7967_(mob);

                    // 生成成功粒子
                    level.m_8767_(
                            ParticleTypes.f_123760_,
                            x, y + 1, z,
                            30,
                            0.5, 0.5, 0.5,
                            0.2
                    );
                }
            } catch (Exception e) {
                // The catch is per slot, so one failing type only loses that summon and the loop
                // goes on to the remaining slots.
                e.printStackTrace();
            }
        }

        // 显示召唤的怪物列表
        for (int i = 0; i < summonedMonsters.size(); i++) {
            // Joins the names with grey comma separators, placing none after the last entry.
            summonMessage.append(summonedMonsters.get(i));
            if (i < summonedMonsters.size() - 1) {
                summonMessage.append("§7, ");
            }
        }
        summonMessage.append("\n§e持续时间: §6").append(durationSeconds).append("秒");
        summonMessage.append(" §7| §e冷却: §c").append(cooldownSeconds).append("秒");
        // The hostile count shown is the rolled hostileCount, not a count of mobs that actually
        // spawned hostile.
        summonMessage.append(" §7| §e敌对: §c").append(hostileCount).append("只"); //显示敌对的数量

        // 显示消息给玩家
        player.m_5661_(
                Component.m_237113_(summonMessage.toString()),
                false);

        // 播放召唤完成音效
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11862_, SoundSource.PLAYERS, 1.5f, 1.0f);

        // 启动冷却倒计时
        if (player instanceof ServerPlayer serverPlayer) {
            // The reminder thread needs a ServerPlayer for its executor, so other Player types get
            // no countdown messages.
            startCooldownTimer(serverPlayer, cooldownSeconds);
        }
    }

    // 跟随主人的Goal
    private static class FollowOwnerGoal extends Goal {
        /**
         * Path-following goal for allies. It starts when the owner is alive and at least
         * startDistance away, and it keeps going until the navigation reports m_26571_ or the mob
         * is within stopDistance.
         */
        private final Mob mob;
        private final Player owner;
        private final double speedModifier;
        private final float startDistance;
        private final float stopDistance;
        /**
         * Counts down between re-path requests so the path toward the moving owner is recomputed
         * every 10 ticks rather than on every tick.
         */
        private int timeToRecalcPath;

        public FollowOwnerGoal(Mob mob, Player owner, double speedModifier, float startDistance, float stopDistance) {
            this.mob = mob;
            this.owner = owner;
            this.speedModifier = speedModifier;
            this.startDistance = startDistance;
            this.stopDistance = stopDistance;
        }

        /**
         * Compares squared distances to avoid a square root: with startDistance 10 the goal may
         * start only once the squared distance reaches 100, and a null owner or one failing
         * m_6084_ blocks it.
         */
        @Override
        public boolean m_8036_() {
            if (owner == null || !owner.m_6084_()) {
                return false;
            }
            if (mob.m_20280_(owner) < this.startDistance * this.startDistance) {
                return false;
            }
            return true;
        }

        /**
         * Keeps running while the mob is more than stopDistance away: with stopDistance 2 it stops
         * once the squared distance is at most 4, or as soon as navigation reports m_26571_.
         */
        @Override
        public boolean m_8045_() {
            if (owner == null || !owner.m_6084_()) {
                return false;
            }
            if (mob.m_21573_().m_26571_()) {
                return false;
            }
            return !(mob.m_20280_(owner) <= this.stopDistance * this.stopDistance);
        }

        @Override
        public void m_8056_() {
            // Resetting to 0 means the first m_8037_ call decrements to -1 and requests a path
            // immediately.
            this.timeToRecalcPath = 0;
        }

        @Override
        public void m_8041_() {
            // Calls m_26573_ on the navigation when the goal stops, so the mob does not keep
            // walking a stale path toward the owner.
            mob.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            // Only every tenth call asks the navigation to move toward the owner at speedModifier;
            // the calls in between only count down.
            if (--this.timeToRecalcPath <= 0) {
                this.timeToRecalcPath = 10;
                mob.m_21573_().m_5624_(owner, speedModifier);
            }
        }
    }

    // 专门用于保护主人的Goal
    private static class DefendOwnerGoal extends TargetGoal {
        /**
         * Target goal that reads the owner's m_21188_ at each check and, if that is another living
         * entity, makes it the mob's target on start; the attacker field carries the value from
         * the check to m_8056_.
         */
        private final Mob mob;
        private final Player owner;
        private LivingEntity attacker;
        private int timestamp;

        public DefendOwnerGoal(Mob mob, Player owner) {
            super(mob, false);
            this.mob = mob;
            this.owner = owner;
        }

        /**
         * Starts whenever the owner's m_21188_ is non-null and is not the owner; this check makes
         * no distance or age test, and timestamp records the owner's m_21213_.
         */
        @Override
        public boolean m_8036_() {
            LivingEntity ownerAttacker = owner.m_21188_();
            if (ownerAttacker == null || ownerAttacker == owner) {
                return false;
            }

            this.attacker = ownerAttacker;
            this.timestamp = owner.m_21213_();
            return true;
        }

        @Override
        public void m_8056_() {
            // Sets the target before calling super.m_8056_ so the base TargetGoal starts with the
            // chosen entity already in place.
            mob.m_6710_(attacker);
            super.m_8056_();
        }
    }

    // 专门用于攻击主人攻击目标的Goal
    private static class AttackOwnerTargetGoal extends TargetGoal {
        /**
         * Same pattern as DefendOwnerGoal but reads the owner's m_21214_ and m_21215_, so allies
         * go after whatever the owner last recorded there.
         */
        private final Mob mob;
        private final Player owner;
        private LivingEntity target;
        private int timestamp;

        public AttackOwnerTargetGoal(Mob mob, Player owner) {
            super(mob, false);
            this.mob = mob;
            this.owner = owner;
        }

        @Override
        public boolean m_8036_() {
            LivingEntity ownerTarget = owner.m_21214_();
            if (ownerTarget == null || ownerTarget == owner) {
                return false;
            }

            this.target = ownerTarget;
            this.timestamp = owner.m_21215_();
            return true;
        }

        @Override
        public void m_8056_() {
            // Same order as in DefendOwnerGoal: target first, then the base start.
            mob.m_6710_(target);
            super.m_8056_();
        }
    }

    /**
     * Rebuilds an ally's goals. Lower priority numbers win in a GoalSelector, so swimming (0)
     * comes first, melee (1) beats strolling (2) and looking (3, 4), and following the owner (5)
     * runs only when none of those claim the mob. On the target side, defending the owner (1)
     * outranks the owner's target (2) and retaliation (3). The PathfinderMob casts throw for any
     * Mob that is not one, and summonMonsters' catch absorbs that.
     */
    private void setupFriendlyMob(Mob mob, Player player, ServerLevel level) {
        // 添加友好标记
        mob.m_20049_("corrupted_sword_ally");
        // The "corrupted_sword_ally" tag is what commandAlliesToDefendPlayer requires and what the
        // hostile summons' target filter excludes.
        mob.m_20049_("friendly_to_" + player.m_20148_());

        // 完全清除所有目标
        mob.m_6710_(null);
        mob.m_6703_(null);

        // 保持基础移动AI
        mob.f_21345_.m_25352_(0, new FloatGoal(mob));

        // 更新移动目标为玩家
        mob.f_21345_.m_25352_(5, new FollowOwnerGoal(mob, player, 1.0, 10.0f, 2.0f));

        mob.f_21345_.m_25352_(1, new MeleeAttackGoal((PathfinderMob) mob, 1.0, true));

        // 添加新的目标选择器
        mob.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal((PathfinderMob) mob, 1.0));
        mob.f_21345_.m_25352_(3, new LookAtPlayerGoal(mob, Player.class, 8.0f));
        mob.f_21345_.m_25352_(4, new RandomLookAroundGoal(mob));

        // 添加保护玩家的AI
        mob.f_21346_.m_25352_(1, new DefendOwnerGoal(mob, player));

        // 添加攻击玩家攻击目标的AI
        mob.f_21346_.m_25352_(2, new AttackOwnerTargetGoal(mob, player));

        // 被攻击时反击
        mob.f_21346_.m_25352_(3, new HurtByTargetGoal((PathfinderMob) mob));

        // 设置为持久存在
        mob.m_21530_();

        // 设置特殊属性
        if (mob instanceof Zombie zombie) {
            zombie.m_21530_();
        } else if (mob instanceof Skeleton skeleton) {
            skeleton.m_21530_();
        } else if (mob instanceof Creeper creeper) {
            creeper.m_32283_(-1);
        } else if (mob instanceof EnderMan enderman) {
            enderman.m_21530_();
        }

        // 扩大跟随范围
        mob.m_21051_(Attributes.f_22277_).m_22100_(30.0);
    }

    /**
     * Builds an enemy: it targets the player directly, adds a priority-0 goal for the nearest
     * Player, and adds a priority-1 goal for any LivingEntity other than the summoner that lacks
     * the ally tag. The summoner is excluded only from that second goal, and other hostile summons
     * carry no ally tag, so they pass the filter.
     */
    private void setupHostileMob(Mob mob, Player player, ServerLevel level) {
        // 添加敌对标记
        mob.m_20049_("corrupted_sword_hostile");

        // 清除所有AI目标
        mob.f_21346_.m_262460_(goal -> true);
        mob.f_21345_.m_262460_(goal -> true);

        // 重新添加基础AI目标
        addDefaultMobGoals(mob);

        // 设置为敌对状态（默认行为）
        mob.m_6710_(player);

        // 攻击最近的玩家
        mob.f_21346_.m_25352_(0, new NearestAttackableTargetGoal(
                mob, Player.class, true));

        // 攻击其他生物（召唤者和友好召唤物除外）
        mob.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(
                mob, LivingEntity.class, 10, true, false,
                target -> {
                    // 不攻击召唤者
                    if (target == player) return false;
                    // 不攻击友好召唤物
                    return !target.m_19880_().contains("corrupted_sword_ally");
                }));
    }
    /**
     * Adds the shared movement goals at priorities 0 to 4, matching the ally set except for the
     * owner-following goal; the PathfinderMob casts fail in the same way as in setupFriendlyMob.
     */
    private void addDefaultMobGoals(Mob mob) {
        // 添加基础的移动AI目标
        mob.f_21345_.m_25352_(0, new FloatGoal(mob));

        mob.f_21345_.m_25352_(1, new MeleeAttackGoal((PathfinderMob) mob, 1.0, true));

        mob.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal((PathfinderMob) mob, 1.0));
        mob.f_21345_.m_25352_(3, new LookAtPlayerGoal(mob, Player.class, 8.0f));
        mob.f_21345_.m_25352_(4, new RandomLookAroundGoal(mob));
    }

    /**
     * Runs three independent rolls, each with a fresh draw, and only when the attacker is a
     * Player: 50% to try a repair, 20% for a timed effect, and 20% to try transforming the target.
     * Several can fire on one hit, and the superclass result is returned either way.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // 攻击时有50%概率修复5%耐久度
        if (attacker instanceof Player player) {
            // Passing this roll is not enough on its own, since repairDurability also enforces its
            // 20-tick gap.
            if (player.m_217043_().m_188501_() < 0.5f) {
                repairDurability(stack, player);
            }

            // 20%概率获得生命恢复II（2级）效果
            if (player.m_217043_().m_188501_() < 0.2f) {
                // The effect lasts 40 ticks, two seconds, at amplifier 1.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 1, false, true));
                // 添加粒子效果提示
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123750_,
                            player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                            8,
                            0.5, 0.5, 0.5,
                            0.1
                    );
                }
                // 发送提示消息
                player.m_5661_(
                        Component.m_237113_("§a腐败之剑触发了生命恢复效果!")
                                .m_130940_(ChatFormatting.GREEN),
                        true);
            }

            // 20%转换几率：被攻击的实体有20%概率转换为特殊生物
            if (player.m_217043_().m_188501_() < 0.2f) {
                // Only Villager and Pig targets change; every other target is left untouched even
                // when this roll succeeds.
                transformEntity(target, player.m_9236_());
            }
        }

        return super.m_7579_(stack, target, attacker);
    }

    /**
     * Restores 5% of max durability at most once every 20 ticks of the level's m_46467_ counter,
     * records when it did so, and tells the player the amount.
     */
    private void repairDurability(ItemStack stack, Player player) {
        CompoundTag tag = stack.m_41784_();
        long currentTime = player.m_9236_().m_46467_();
        long lastRepairTime = tag.m_128454_(DURABILITY_REPAIR_TAG);

        // 限制修复频率：每1秒(20tick)最多修复一次
        if (currentTime - lastRepairTime < 20) {
            // Returning early leaves the stored time alone, so the next allowed repair is measured
            // from the last successful one.
            return;
        }

        // 修复5%耐久度
        int maxDurability = stack.m_41776_();
        // The amount is truncated and the damage floored at 0: with max 2000 the amount is 100, so
        // damage 350 becomes 250 and damage 30 becomes 0.
        int repairAmount = (int) (maxDurability * 0.05);
        int newDamage = Math.max(0, stack.m_41773_() - repairAmount);

        stack.m_41721_(newDamage);
        // The timestamp is written only on this path, after the damage has changed.
        tag.m_128356_(DURABILITY_REPAIR_TAG, currentTime);

        // 播放修复粒子
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123809_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    20,
                    0.5, 0.5, 0.5,
                    0.1
            );
        }

        player.m_5661_(
                Component.m_237113_("§e腐败之剑修复了§6" + repairAmount + "§e点耐久!")
                        .m_130940_(ChatFormatting.YELLOW),
                true);
    }

    /**
     * Converts through m_21406_ with the new type: a Villager becomes EntityType.f_20530_ and a
     * Pig EntityType.f_20531_. Effects, particles and sound follow only when a non-null entity
     * comes back, and the ServerLevel cast relies on the !m_5776_() guard.
     */
    private void transformEntity(LivingEntity target, Level level) {
        if (target instanceof Villager villager) {
            // 村民 -> 僵尸村民
            if (!level.m_5776_()) {
                ZombieVillager zombieVillager = villager.m_21406_(EntityType.f_20530_, false);
                if (zombieVillager != null) {
                    // The converted villager gets a 200-tick effect at amplifier 0.
                    zombieVillager.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0));
                    // 添加转换效果
                    ((ServerLevel) level).m_8767_(
                            ParticleTypes.f_123755_,
                            zombieVillager.m_20185_(), zombieVillager.m_20186_() + 1.0, zombieVillager.m_20189_(),
                            30,
                            0.5, 0.5, 0.5,
                            0.1
                    );
                    level.m_6263_(null, zombieVillager.m_20185_(), zombieVillager.m_20186_(), zombieVillager.m_20189_(),
                            SoundEvents.f_12616_, SoundSource.HOSTILE, 1.0f, 1.0f);
                }
            }
        } else if (target instanceof Pig pig) {
            // 猪 -> 僵尸猪人
            if (!level.m_5776_()) {
                ZombifiedPiglin zombifiedPiglin = pig.m_21406_(EntityType.f_20531_, false);
                if (zombifiedPiglin != null) {
                    // 添加转换效果
                    ((ServerLevel) level).m_8767_(
                            ParticleTypes.f_123745_,
                            zombifiedPiglin.m_20185_(), zombifiedPiglin.m_20186_() + 1.0, zombifiedPiglin.m_20189_(),
                            20,
                            0.5, 0.5, 0.5,
                            0.1
                    );
                    level.m_6263_(null, zombifiedPiglin.m_20185_(), zombifiedPiglin.m_20186_(), zombifiedPiglin.m_20189_(),
                            SoundEvents.f_12611_, SoundSource.HOSTILE, 1.0f, 0.8f);
                }
            }
        }
    }

    // 每tick更新
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts only in the END phase. Passive effects sit behind !m_5776_(), but the cooldown
        // count and the summon sweep run on whichever side fires the event, and the sweep checks
        // the side itself. The sweep runs once per player per tick, so a level with several
        // players scans its summons several times each tick.
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;

            // 检查主手和副手是否有腐败之剑
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();
            // Either hand counts; when both hands hold the sword, only the main-hand stack's
            // cooldown is counted down.
            boolean hasSword = mainHand.m_41720_() instanceof CorruptedSwordItem ||
                    offHand.m_41720_() instanceof CorruptedSwordItem;

            if (hasSword) {
                // 添加被动效果（如果没有显示的话）
                if (!player.m_9236_().m_5776_()) {
                    // 添加夜视、防火、免疫中毒和凋零效果
                    SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.f_19611_, 400, 0, 100);
                    SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.f_19607_, 400, 0, 100);
                    player.m_21195_(MobEffects.f_19614_);
                    // Both calls repeat on every END tick while the sword is held, so they apply
                    // continuously rather than once.
                    player.m_21195_(MobEffects.f_19615_);
                }

                // 更新冷却时间
                updateCooldown(mainHand.m_41720_() instanceof CorruptedSwordItem ? mainHand : offHand);
            }

            // 检查并清理失效的召唤怪物
            handleSummonedMonsters(player.m_9236_());
        }
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // Only hurt players matter; the attacker comes from the damage source's m_7639_ and must
        // be a LivingEntity, so sources without one are ignored.
        if (event.getEntity() instanceof Player player) {
            LivingEntity attacker = null;

            // 获取攻击者
            if (event.getSource().m_7639_() instanceof LivingEntity livingAttacker) {
                attacker = livingAttacker;
            }

            // The side check comes before the ServerLevel cast that follows.
            if (attacker != null && !player.m_9236_().m_5776_()) {
                // 让召唤的怪物攻击攻击者
                commandAlliesToDefendPlayer(player, attacker, (ServerLevel) player.m_9236_());
            }
        }
    }

    /**
     * Walks every entity the level returns from m_8583_ and retargets each Mob carrying both this
     * owner's summoned_by tag and the ally tag; hostile summons and other players' allies are left
     * alone, and a sound plays at each retargeted mob.
     */
    private static void commandAlliesToDefendPlayer(Player player, LivingEntity attacker, ServerLevel level) {
        // 寻找主人召唤的友好怪物
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Mob mob) {
                if (mob.m_19880_().contains("summoned_by_" + player.m_20148_()) &&
                        mob.m_19880_().contains("corrupted_sword_ally")) {
                    mob.m_6710_(attacker);
                    // 播放命令音效
                    level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                            SoundEvents.f_12619_, SoundSource.HOSTILE, 0.5f, 1.0f);
                }
            }
        }
    }

    // 处理召唤怪物的生命周期
    private static void handleSummonedMonsters(Level level) {
        // Expires summons from their tags. For each Mob tagged "corrupted_sword_summon" it takes
        // the first summon_start_ and summon_duration_ tags and compares elapsed level ticks
        // against the duration. It posts a countdown to the owner in the last five seconds and
        // discards the mob once the duration is reached.
        if (!level.m_5776_()) {
            ServerLevel serverLevel = (ServerLevel) level;
            long currentTime = serverLevel.m_46467_();

            for (Entity entity : serverLevel.m_8583_()) {
                if (entity instanceof Mob mob) {
                    if (mob.m_19880_().contains("corrupted_sword_summon")) {
                        // 检查持续时间
                        Iterator<String> iterator = mob.m_19880_().iterator();
                        while (iterator.hasNext()) {
                            String tag = iterator.next();
                            if (tag.startsWith("summon_start_")) {
                                // Worked case: start 24000, duration 900 and current 24820 give
                                // elapsed 820 and remaining 80, an exact multiple of 20, so the
                                // owner sees 4 seconds; at 24900 elapsed equals 900 and the mob is
                                // removed.
                                long startTime = Long.parseLong(tag.substring("summon_start_".length()));

                                // 找到持续时间标签
                                for (String durationTag : mob.m_19880_()) {
                                    if (durationTag.startsWith("summon_duration_")) {
                                        int duration = Integer.parseInt(durationTag.substring("summon_duration_".length()));

                                        // 检查是否超过持续时间
                                        long elapsedTicks = currentTime - startTime;
                                        // The countdown fires only when remaining is exactly 100,
                                        // 80, 60, 40 or 20 ticks, 5 down to 1 second, so a second
                                        // whose exact tick is not seen sends nothing.
                                        long remainingTicks = duration - elapsedTicks;

                                        // 如果剩余时间在5秒内(100tick)，每秒显示一次倒计时
                                        if (remainingTicks <= 100 && remainingTicks > 0 && remainingTicks % 20 == 0) {
                                            int secondsLeft = (int) (remainingTicks / 20);

                                            // 寻找召唤者并发送消息
                                            for (String ownerTag : mob.m_19880_()) {
                                                if (ownerTag.startsWith("summoned_by_")) {
                                                    UUID ownerId = UUID.fromString(ownerTag.substring("summoned_by_".length()));
                                                    // The owner is looked up by UUID only in this level;
                                                    // if they are elsewhere or gone, the lookup yields
                                                    // null and no message is sent.
                                                    Player owner = serverLevel.m_46003_(ownerId);
                                                    if (owner != null) {
                                                        owner.m_5661_(
                                                                Component.m_237113_("§c召唤的§e" + mob.m_7755_().getString() + "§c将在§e" + secondsLeft + "§c秒后消失")
                                                                        .m_130940_(ChatFormatting.YELLOW),
                                                                true);
                                                    }
                                                    // Only the first summoned_by tag is used.
                                                    break;
                                                }
                                            }
                                        }

                                        // 如果超过持续时间，移除怪物
                                        if (elapsedTicks >= duration) {
                                            // 创建消失效果
                                            serverLevel.m_8767_(
                                                    ParticleTypes.f_123762_,
                                                    mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(),
                                                    30,
                                                    0.5, 0.5, 0.5,
                                                    0.1
                                            );
                                            serverLevel.m_8767_(
                                                    ParticleTypes.f_123746_,
                                                    mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(),
                                                    20,
                                                    0.3, 0.3, 0.3,
                                                    0.1
                                            );

                                            // 移除怪物
                                            mob.m_142687_(Entity.RemovalReason.DISCARDED);
                                        }
                                        // These breaks stop both searches after the first matching
                                        // start and duration tags, so further tags with the same
                                        // prefix are ignored.
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Cancels a player's death when a held stack of this item still has at least 20% of its
        // durability left. Health is set to 1, effects are cleared and replaced with four timed
        // ones, and the 20% is charged; particles, sounds and a message follow.
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player player) {
            // 检查玩家手持的腐败之剑
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack heldItem = player.m_21120_(hand);
                if (heldItem.m_41720_() instanceof CorruptedSwordItem) {
                    if (!player.m_9236_().m_5776_()) {
                        int maxDurability = heldItem.m_41776_();
                        int currentDamage = heldItem.m_41773_();
                        // With max 2000 the cost is 400, so the save works while damage is at most
                        // 1600 and fails from 1601.
                        int requiredDurability = (int) (maxDurability * 0.2); // 需要20%耐久

                        // 检查武器耐久是否足够
                        if (currentDamage <= (maxDurability - requiredDurability)) {
                            // 取消死亡事件
                            event.setCanceled(true);

                            // 重置生命值为1点（半颗心）
                            player.m_21153_(1.0f);

                            // 移除所有效果
                            player.m_21219_();

                            // 添加保护效果
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1)); // 45秒生命恢复II
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1)); // 5秒伤害吸收II
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0)); // 40秒防火
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 4)); // 2秒抗性提升V

                            // 消耗20%耐久
                            heldItem.m_41622_(requiredDurability, player, p -> p.m_21190_(hand));

                            // 创建黑暗死亡效果
                            ServerLevel serverLevel = (ServerLevel) player.m_9236_();
                            // Fifty iterations each emit one particle of the first type and two of
                            // the second at random points within the player's width and height,
                            // sharing one speed triple per iteration.
                            for (int i = 0; i < 50; i++) {
                                double xSpeed = player.m_217043_().m_188583_() * 0.02;
                                double ySpeed = player.m_217043_().m_188583_() * 0.02;
                                double zSpeed = player.m_217043_().m_188583_() * 0.02;

                                serverLevel.m_8767_(
                                        ParticleTypes.f_123767_,
                                        player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * player.m_20205_(),
                                        player.m_20186_() + player.m_217043_().m_188500_() * player.m_20206_(),
                                        player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * player.m_20205_(),
                                        1,
                                        xSpeed, ySpeed, zSpeed,
                                        0.1f
                                );
                                serverLevel.m_8767_(
                                        ParticleTypes.f_123745_,
                                        player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * player.m_20205_(),
                                        player.m_20186_() + player.m_217043_().m_188500_() * player.m_20206_(),
                                        player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * player.m_20205_(),
                                        2,
                                        xSpeed, ySpeed, zSpeed,
                                        0.1f
                                );
                            }

                            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0f, 0.5f);
                            player.m_5496_(SoundEvents.f_12513_, 1.0f, 0.5f);

                            player.m_5661_(
                                    Component.m_237113_("§4§l腐败之剑的不死力量保护了你!")
                                            .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                                    true);

                            // Leaving the loop after the first save charges only one hand's sword,
                            // with MAIN_HAND tried first in InteractionHand.values() order.
                            break;
                        }
                    }
                }
            }
        }
    }

    // 辅助方法
    private boolean isOnCooldown(ItemStack stack) {
        // A stack with no tag or no COOLDOWN_TAG counts as ready; otherwise only a positive count
        // blocks use.
        if (!stack.m_41782_()) {
            return false;
        }

        CompoundTag tag = stack.m_41783_();
        if (!tag.m_128441_(COOLDOWN_TAG)) {
            return false;
        }

        return tag.m_128451_(COOLDOWN_TAG) > 0;
    }

    /**
     * Overwrites any earlier count with the full value.
     */
    private void setCooldown(ItemStack stack, int ticks) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(COOLDOWN_TAG, ticks);
    }

    /**
     * Subtracts one per call and stops at 0; onPlayerTick calls it once per END tick while the
     * sword is held, so 1000 ticks take 50 seconds of holding.
     */
    private static void updateCooldown(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_(COOLDOWN_TAG)) {
            CompoundTag tag = stack.m_41783_();
            int cooldown = tag.m_128451_(COOLDOWN_TAG);
            if (cooldown > 0) {
                tag.m_128405_(COOLDOWN_TAG, cooldown - 1);
            }
        }
    }

    /**
     * Returns a fixed 1000 ticks, the 50-second base cooldown at f_36078_ 0, once the stack has
     * summoned, and 0 before that, which suppresses the tooltip bar.
     */
    private int calculateMaxCooldown(ItemStack stack) {
        // 这里无法获取玩家等级，按固定值估算最大冷却时间
        if (stack.m_41782_() && stack.m_41783_().m_128441_(LAST_SUMMON_TAG)) {
            return 1000;
        }
        return 0;
    }

    /**
     * Counts real seconds on its own thread without reading COOLDOWN_TAG, and hands each message
     * to the executor from player.m_20194_() so the player calls run there. With cooldownSeconds
     * 50 it sleeps 50 times, sends countdowns from 10 down to 1, then the ready message and sound.
     */
    private void startCooldownTimer(ServerPlayer player, int cooldownSeconds) {
        // 启动一个后台线程，在冷却结束后通知玩家
        Thread thread = new Thread(() -> {
            try {
                for (int i = cooldownSeconds; i > 0; i--) {
                    // 最后10秒每秒显示一次倒计时
                    if (i <= 10) {
                        final int finalI = i;
                        player.m_20194_().execute(() -> {
                            player.m_5661_(
                                    Component.m_237113_("§7[腐败之剑] §e技能冷却剩余: §c" + finalI + "秒")
                                            .m_130940_(ChatFormatting.YELLOW),
                                    true
                            );
                        });
                    }
                    Thread.sleep(1000);
                }

                // 冷却结束，提醒玩家
                player.m_20194_().execute(() -> {
                    player.m_5661_(
                            Component.m_237113_("§a§l腐败之剑技能已就绪!")
                                    .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                            true
                    );
                    // 播放完成音效
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12210_.m_203334_(), SoundSource.PLAYERS, 1.0f, 1.0f);
                });
            } catch (InterruptedException e) {
                // An interrupt ends the countdown early and skips the ready message.
                e.printStackTrace();
            }
        }, "CorruptedSwordCooldownTimer");
        // As a daemon thread it does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Scans down from floor(startY) while y stays above level.m_141937_() and returns one above
     * the first block that fails m_60795_ and passes m_280555_; if none is found it falls back to
     * level.m_5736_().
     */
    private double findGroundLevel(ServerLevel level, double x, double startY, double z) {
        // 查找地面高度
        for (int y = (int) Math.floor(startY); y > level.m_141937_(); y--) {
            BlockPos pos = new BlockPos((int) Math.floor(x), y, (int) Math.floor(z));
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_() && state.m_280555_()) {
                return y + 1;
            }
        }
        return level.m_5736_();
    }

    // 视觉效果
    @Override
    public boolean m_5812_(ItemStack stack) {
        // 始终显示附魔光效
        return true;
    }

    /**
     * The width scales down from 13 at no damage: damage 500 of 2000 gives 13 - 3.25 = 9.75,
     * rounded to 10.
     */
    @Override
    public int m_142158_(ItemStack stack) {
        // 根据剩余耐久计算耐久条长度
        return Math.round(13.0f - stack.m_41773_() * 13.0f / stack.m_41776_());
    }

    /**
     * Thresholds on the remaining fraction: under 0.2 is red, under 0.5 orange, otherwise green;
     * 600 left of 2000 is 0.3, so orange, and Math.max keeps the fraction from going below 0.
     */
    @Override
    public int m_142159_(ItemStack stack) {
        // 根据耐久百分比改变颜色
        float durability = Math.max(0, (float)(stack.m_41776_() - stack.m_41773_()) / stack.m_41776_());
        if (durability < 0.2f) {
            return 0xFF0000; // 红色 - 耐久低
        } else if (durability < 0.5f) {
            return 0xFFA500; // 橙色 - 耐久中
        } else {
            return 0x00FF00; // 绿色 - 耐久高
        }
    }
    @Override
    public boolean m_142522_(ItemStack stack) {
        // 显示耐久度条
        return true;
    }
}
