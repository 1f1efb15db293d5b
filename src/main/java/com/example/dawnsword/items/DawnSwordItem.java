/*
 * A sword item whose behaviour runs mostly through static event handlers. On each END-phase player
 * tick, holding it in either hand delegates effects to SwordEffectsHandler, repairs inventory
 * items one tick in forty, stores a "HasDawnSword" flag in the player's persistent data and
 * applies a fear aura to nearby monsters. When a monster joins a server level, its
 * player-targeting goals are stripped and an AvoidDawnSwordPlayerGoal is added; that goal treats
 * the stored flag as equal to holding the sword. The hit override starts zombie-villager
 * conversion by reflection, with a persistent-data fallback, and the death handler cancels a
 * holder's death in exchange for durability.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.events.SwordEffectsHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class DawnSwordItem extends SwordItem {

    public DawnSwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each tick's work runs once rather than once per phase.
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();

            // The instanceof test on each hand's item accepts either hand and also any subclass of
            // DawnSwordItem.
            boolean hasDawnSword = mainHand.m_41720_() instanceof DawnSwordItem ||
                    offHand.m_41720_() instanceof DawnSwordItem;

            if (hasDawnSword) {
                // 1. 调用外部方法添加效果
                if (!player.m_9236_().m_5776_()) {
                    // This is the same level check that guards the ServerLevel casts below, so
                    // these calls run only on the side where those casts are made.
                    SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.f_19607_, 400, 0, 100);
                    SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.f_19611_, 600, 0, 100);
                }

                // 2. 自动修复背包中的物品
                if (player.f_19797_ % 40 == 0 && !player.m_9236_().m_5776_()) {
                    // Repair runs only on ticks where f_19797_ is a multiple of 40, such as 0, 40
                    // or 80, so each damaged slot regains one point per 40 ticks.
                    repairTools(player);
                }

                // 3. 将"拥有拂晓剑"标记存到玩家数据中
                player.getPersistentData().m_128379_("HasDawnSword", true);

                // 4. 对周围怪物施加恐惧光环
                applyFearAura(player);
            } else {
                // The flag is removed as soon as neither hand holds the sword;
                // AvoidDawnSwordPlayerGoal also accepts this flag, so leaving it set would keep
                // monsters fleeing.
                player.getPersistentData().m_128473_("HasDawnSword");
            }
        }
    }

    private static void applyFearAura(Player player) {
        // The early return keeps the cast on the next line to the side that passed this check.
        if (player.m_9236_().m_5776_()) return;

        ServerLevel serverLevel = (ServerLevel) player.m_9236_();
        // Every Monster in the 15-block query is checked on every END tick while a holder is
        // present, so the 100-tick effects below are renewed long before they expire.
        double radius = 15.0;
        List<Monster> monsters = serverLevel.m_45976_(Monster.class,
                player.m_20191_().m_82400_(radius));

        for (Monster monster : monsters) {
            if (shouldFear(monster)) {
                // 1. 确保怪物不攻击拿着拂晓剑的玩家
                if (monster.m_5448_() == player) {
                    // The target is cleared only when it is this player, so monsters chasing other
                    // entities keep their target.
                    monster.m_6710_(null);
                }

                // 2. 添加负面效果使怪物虚弱
                monster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1, false, false, true));
                // Both effects last 100 ticks and are reapplied each tick while the monster stays
                // in range, so they fade out about 100 ticks after it leaves.
                monster.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0, false, false, true));

                // 3. 让怪物逃离玩家
                makeMonsterFlee(monster, player);

                // 4. 添加粒子效果
                if (monster.f_19797_ % 20 == 0) {
                    // The particles appear only on monster ticks divisible by 20, once per 20
                    // ticks instead of every tick.
                    serverLevel.m_8767_(ParticleTypes.f_123762_,
                            monster.m_20185_(), monster.m_20186_() + 1.0, monster.m_20189_(),
                            3, 0.3, 0.3, 0.3, 0.05);
                }
            }
        }
    }

    /**
     * Exemption is by substring of the m_20675_ string, so any id containing "boss",
     * "ender_dragon", "wither" or "guardian" is never feared.
     */
    private static boolean shouldFear(Monster monster) {
        // Boss 和特定强力怪物不受恐惧影响
        if (monster.m_6095_().m_20675_().contains("boss")) {
            return false;
        }

        String monsterId = monster.m_6095_().m_20675_();
        return !monsterId.contains("ender_dragon") &&
                !monsterId.contains("wither") &&
                !monsterId.contains("guardian") &&
                !monsterId.contains("elder_guardian");
    }

    /**
     * The flee point lies 10 blocks from the monster, directly away from the player on the
     * horizontal plane; for example dx = 3 and dz = 4 give distance 5, a unit vector of 0.6 and
     * 0.8, and a target offset of 6 and 8.
     */
    private static void makeMonsterFlee(Monster monster, Player player) {
        if (!monster.m_9236_().m_5776_()) {
            // 1. 计算远离玩家的方向
            double dx = monster.m_20185_() - player.m_20185_();
            double dz = monster.m_20189_() - player.m_20189_();
            double distance = Math.sqrt(dx * dx + dz * dz);

            // When the monster shares the player's X and Z, distance is 0 and no path is set,
            // which avoids dividing by zero.
            if (distance > 0) {
                // 2. 逃跑速度和归一化方向
                double speed = 1.2;
                double normalizeX = dx / distance;
                double normalizeZ = dz / distance;

                // 3. 设置逃跑目标（沿逃跑方向 10 格）
                monster.m_21573_().m_26519_(
                        monster.m_20185_() + normalizeX * 10,
                        monster.m_20186_(),
                        monster.m_20189_() + normalizeZ * 10,
                        speed
                );
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;

        if (event.getEntity() instanceof Monster monster) {
            // Any wrapped goal in f_21346_ that is a NearestAttackableTargetGoal whose target
            // class is exactly Player.class (checked with ==) is removed; goals for other classes,
            // and all other goal types, reach the final false and stay.
            monster.f_21346_.m_148105_().removeIf(wrapped -> {
                Goal goal = wrapped.m_26015_();
                if (goal instanceof NearestAttackableTargetGoal<?> targetGoal) {
                    try {
                        // 使用反射按类型获取 targetType 字段（运行时字段名为混淆名）
                        Field targetTypeField = Arrays.stream(NearestAttackableTargetGoal.class.getDeclaredFields())
                                .filter(f -> f.getType() == Class.class).findFirst()
                                .orElseThrow(() -> new NoSuchFieldException("targetType"));
                        targetTypeField.setAccessible(true);

                        Class<?> targetType = (Class<?>) targetTypeField.get(targetGoal);
                        return targetType == Player.class;
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        // The fallback removes the goal if its toString contains "Player", and the
                        // message is printed again for each such goal on each joining monster.
                        System.err.println("无法访问 NearestAttackableTargetGoal.targetType: " + e.getMessage());
                        // 使用字符串匹配作为备选方案
                        return goal.toString().contains("Player");
                    }
                }
                return false;
            });

            // 为怪物添加避免拂晓剑玩家的目标
            monster.f_21345_.m_25352_(3, new AvoidDawnSwordPlayerGoal(monster, 6.0F, 1.0, 1.2));
        }
    }

    // 自定义目标：避免拿着拂晓剑的玩家
    static class AvoidDawnSwordPlayerGoal extends Goal {
        private final Mob mob;
        private final float maxDist;
        private final double walkSpeedModifier;
        private final double sprintSpeedModifier;
        /**
         * Set by m_8036_ and cleared by m_8041_; m_8045_, m_8056_ and m_8037_ all read it, and
         * m_8056_ relies on it being non-null when m_8036_ returned true.
         */
        private Player playerToAvoid;

        public AvoidDawnSwordPlayerGoal(Mob mob, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
            this.mob = mob;
            this.maxDist = maxDist;
            this.walkSpeedModifier = walkSpeedModifier;
            this.sprintSpeedModifier = sprintSpeedModifier;
            // Declaring the MOVE flag makes this goal compete with other movement goals in the
            // selector.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // 查找拿着拂晓剑的最近玩家
            playerToAvoid = findPlayerToAvoid();
            // Each poll searches again and overwrites the stored player, so the goal starts only
            // when findPlayerToAvoid found someone on that poll.
            return playerToAvoid != null;
        }

        @Override
        public boolean m_8045_() {
            // Squared distances are compared, so no square root is needed; with maxDist 6 the goal
            // continues while the squared distance is below 36.
            return playerToAvoid != null && mob.m_20280_(playerToAvoid) < (maxDist * maxDist);
        }

        @Override
        public void m_8056_() {
            // 开始远离玩家
            double dx = mob.m_20185_() - playerToAvoid.m_20185_();
            double dz = mob.m_20189_() - playerToAvoid.m_20189_();
            double distance = Math.sqrt(dx * dx + dz * dz);

            if (distance > 0) {
                double normalizeX = dx / distance;
                double normalizeZ = dz / distance;

                // The same 10-block horizontal flee point as makeMonsterFlee, but using
                // sprintSpeedModifier rather than a fixed 1.2.
                mob.m_21573_().m_26519_(
                        mob.m_20185_() + normalizeX * 10,
                        mob.m_20186_(),
                        mob.m_20189_() + normalizeZ * 10,
                        sprintSpeedModifier
                );
            }
        }

        @Override
        public void m_8041_() {
            playerToAvoid = null;
        }

        @Override
        public void m_8037_() {
            if (playerToAvoid != null) {
                double distanceSqr = mob.m_20280_(playerToAvoid);

                // 7 * 7 is 49; with the installed maxDist of 6, any distance that passes the
                // continuation check (squared distance under 36) also falls in this branch.
                if (distanceSqr < 7 * 7) { // 非常接近时加速逃跑
                    double dx = mob.m_20185_() - playerToAvoid.m_20185_();
                    double dz = mob.m_20189_() - playerToAvoid.m_20189_();
                    double dist = Math.sqrt(dx * dx + dz * dz);

                    if (dist > 0) {
                        double normalizeX = dx / dist;
                        double normalizeZ = dz / dist;

                        // The flee point is recomputed every tick in this band, so the path
                        // follows the player as the player moves.
                        mob.m_21573_().m_26519_(
                                mob.m_20185_() + normalizeX * 10,
                                mob.m_20186_(),
                                mob.m_20189_() + normalizeZ * 10,
                                sprintSpeedModifier
                        );
                    }

                    // After the new path is set, its speed is set again to the sprint modifier.
                    mob.m_21573_().m_26517_(sprintSpeedModifier); // 加速奔跑
                } else {
                    mob.m_21573_().m_26517_(walkSpeedModifier); // 正常逃跑
                }
            }
        }

        /**
         * The first matching player in the query's result order is returned; distances are not
         * compared.
         */
        private Player findPlayerToAvoid() {
            // 寻找拿着拂晓剑的最近玩家
            List<Player> players = mob.m_9236_().m_45976_(Player.class,
                    mob.m_20191_().m_82400_(maxDist));

            for (Player player : players) {
                if (playerHoldingDawnSword(player)) {
                    return player;
                }
            }
            return null;
        }

        private boolean playerHoldingDawnSword(Player player) {
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();

            // This returns true if either hand holds the sword or if the flag written by
            // onPlayerTick is still set.
            return mainHand.m_41720_() instanceof DawnSwordItem ||
                    offHand.m_41720_() instanceof DawnSwordItem ||
                    // 检查玩家数据中存储的标记
                    player.getPersistentData().m_128471_("HasDawnSword");
        }
    }

    /**
     * Slots are walked from 0 to the container's size, and a qualifying stack drops by exactly one
     * damage point per call; the > 0 check stops it at 0, for example 1 becomes 0 and then stays
     * there.
     */
    private static void repairTools(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41763_() && stack.m_41773_() > 0) {
                stack.m_41721_(stack.m_41773_() - 1);
            }
        }
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // 1. 僵尸村民转化
        if (target instanceof ZombieVillager zombie) {
            // Both effects are applied on either side, before the side check that guards
            // conversion.
            zombie.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 1200, 1, false, false, true));
            zombie.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 1200, 1, false, false, true));

            if (!zombie.m_9236_().m_5776_()) {
                // Both branches of the ternary return the attacker's m_20148_, so the conversion
                // is attributed to the attacker whether or not it is a player.
                UUID conversionUuid = (attacker instanceof Player player ? player.m_20148_() : attacker.m_20148_());
                int conversionTime = 1200;

                // The method is looked up by its name "startConverting"; only a missing method
                // leads to the fallback, and any other failure is only logged.
                try {
                    // 通过反射调用 startConverting
                    Method startConvertingMethod = ZombieVillager.class.getDeclaredMethod("startConverting",
                            UUID.class, int.class);
                    startConvertingMethod.setAccessible(true);
                    startConvertingMethod.invoke(zombie, conversionUuid, conversionTime);
                } catch (NoSuchMethodException e) {
                    // 如果方法不存在，尝试替代方案
                    System.err.println("ZombieVillager.startConverting 方法不存在: " + e.getMessage());
                    startConvertingAlternative(zombie, conversionUuid, conversionTime);
                } catch (Exception e) {
                    System.err.println("调用 ZombieVillager.startConverting 失败: " + e.getMessage());
                }
            }

            // Zombie villagers return false here without calling super, so the regeneration roll
            // below is skipped for them.
            return false;
        }

        // 2. 概率给予攻击者生命恢复效果
        if (attacker instanceof Player && attacker.m_9236_().m_213780_().m_188501_() < 0.1f) {
            attacker.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0, false, false, true));
        }

        return super.m_7579_(stack, target, attacker);
    }

    // 备选转换方法（如果 startConverting 不可用）
    private static void startConvertingAlternative(ZombieVillager zombie, UUID conversionUuid, int conversionTime) {
        try {
            // 在实体持久数据中记录转换信息
            zombie.getPersistentData().m_128405_("ConversionTime", conversionTime);
            // The UUID is stored only when it is non-null; the time and the IsConverting flag are
            // written in either case.
            if (conversionUuid != null) {
                zombie.getPersistentData().m_128362_("ConversionPlayer", conversionUuid);
            }
            zombie.getPersistentData().m_128379_("IsConverting", true);

            // 播放粒子效果
            if (!zombie.m_9236_().m_5776_()) {
                ServerLevel serverLevel = (ServerLevel) zombie.m_9236_();
                serverLevel.m_8767_(ParticleTypes.f_123748_,
                        zombie.m_20185_(), zombie.m_20186_() + 1.0, zombie.m_20189_(),
                        10, 0.5, 0.5, 0.5, 0.1);
            }
        } catch (Exception e) {
            System.err.println("备选转换方法也失败了: " + e.getMessage());
        }
    }

    @Override
    public boolean onDroppedByPlayer(ItemStack item, Player player) {
        // Dropping the item sets an "Unbreakable" tag on the stack, and returning true lets the
        // drop go ahead.
        item.m_41784_().m_128379_("Unbreakable", true);
        return true;
    }

    @Override
    public boolean m_41475_() {
        return true;
    }

    @Override
    public boolean m_41386_(DamageSource source) {
        return false;
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player player) {
            // The hands are checked in enum order, and the first sword whose cost won't break it
            // pays for the revival.
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack heldItem = player.m_21120_(hand);
                if (heldItem.m_41720_() instanceof DawnSwordItem && !player.m_9236_().m_5776_()) {
                    // 计算受到的伤害（15%最大耐久）
                    int maxDurability = heldItem.m_41776_();
                    // The cost is 15% of maximum durability, truncated to an int; with a maximum
                    // of 250 it is 37 (from 37.5).
                    int damageToTake = (int) (maxDurability * 0.15);
                    int currentDamage = heldItem.m_41773_();

                    // 检查是否会导致拂晓剑损坏
                    if (currentDamage + damageToTake < maxDurability) {
                        event.setCanceled(true);

                        // 复活效果
                        player.m_21153_(1.0F);
                        player.m_21219_();
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));

                        // 应用耐久损耗
                        heldItem.m_41622_(damageToTake, player, (p) -> p.m_21190_(hand));

                        // 播放效果
                        ServerLevel serverLevel = (ServerLevel) player.m_9236_();
                        // Twenty particles are spawned at random points within the player's width
                        // and height, each with its own small random velocity.
                        for (int i = 0; i < 20; i++) {
                            double xSpeed = player.m_217043_().m_188583_() * 0.02;
                            double ySpeed = player.m_217043_().m_188583_() * 0.02;
                            double zSpeed = player.m_217043_().m_188583_() * 0.02;

                            serverLevel.m_8767_(ParticleTypes.f_123767_,
                                    player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * player.m_20205_(),
                                    player.m_20186_() + player.m_217043_().m_188500_() * player.m_20206_(),
                                    player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * player.m_20205_(),
                                    1, xSpeed, ySpeed, zSpeed, 0.1F);
                        }

                        // The sound is played once through the level at the player's position and
                        // once more through the player.
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);

                        player.m_5496_(SoundEvents.f_12513_, 1.0F, 1.0F);

                        player.m_5661_(
                                Component.m_237115_("message.dawnsword.glory_sword_saved").m_130940_(ChatFormatting.GOLD),
                                true
                        );
                        // Returning here stops the loop, so a sword in the second hand isn't
                        // charged as well.
                        return;
                    }
                }
            }
        }
    }
}
