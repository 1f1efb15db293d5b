/*
 * Gives a sword item its powers through Forge events that are registered for this class. On each
 * END-phase player tick, a player holding it gets two effects through SwordEffectsHandler, and
 * undead mobs within 20 blocks that target that player are cleared every 20th tick. Undead mobs
 * are also stopped from picking that player as a new target. A hit can add a short effect, and a
 * death can be cancelled by spending 15% of the sword's maximum durability.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.events.SwordEffectsHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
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
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 荣光之剑
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class GlorySword extends SwordItem {

    /**
     * Passes tier, damage, speed and properties straight to SwordItem and adds no state of its
     * own.
     */
    public GlorySword(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    // 定义目标重置检查间隔（每秒一次）
    private static final int TARGET_RESET_INTERVAL = 20;

    /**
     * 玩家Tick事件 - 每tick为持有荣光之剑的玩家添加效果，并定期重置亡灵目标
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick rather than once for each
        // phase.
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;
            // The sword counts if it is in either of the two stacks read from the player, and
            // onLivingChangeTarget repeats the same test.
            boolean hasSword = player.m_21205_().m_41720_() instanceof GlorySword
                    || player.m_21206_().m_41720_() instanceof GlorySword;

            if (hasSword) {
                // 在服务器端添加效果
                if (!player.m_9236_().m_5776_()) {
                    // 添加效果，持续400游戏刻（20秒）
                    SwordEffectsHandler.addEffectIfNeeded(player,
                            MobEffects.f_19607_, 400, 0, 100);

                    // 添加效果，持续600游戏刻（30秒）
                    SwordEffectsHandler.addEffectIfNeeded(player,
                            MobEffects.f_19611_, 600, 0, 100);
                }

                // 亡灵生物目标重置逻辑
                if (player.f_19797_ % TARGET_RESET_INTERVAL == 0) {
                    // Runs only when the counter is a multiple of TARGET_RESET_INTERVAL: 40 and 60
                    // pass, 41 does not. This catches mobs that had locked on before the sword was
                    // held, which the target-change cancel cannot undo.
                    clearUndeadTargets(player);
                }
            }
        }
    }

    /**
     * 攻击实体时的效果 - 玩家攻击时有概率获得生命恢复效果
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // 攻击时有10%的概率获得短暂生命恢复增益
        if (attacker instanceof Player && attacker.m_9236_().m_213780_().m_188501_() < 0.1f) {
            // The draw must fall below 0.1f. A draw of 0.07 grants the effect for 100 ticks at
            // amplifier 0, and a draw of 0.42 does not.
            attacker.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0));
        }

        // The parent result is returned unchanged, so the sword's base hit handling still applies
        // after the optional bonus.
        return super.m_7579_(stack, target, attacker);
    }

    /**
     * 亡灵生物锁定事件处理
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // 如果新目标是玩家
        if (event.getNewTarget() instanceof Player) {
            Player player = (Player) event.getNewTarget();
            boolean hasSword = player.m_21205_().m_41720_() instanceof GlorySword
                    || player.m_21206_().m_41720_() instanceof GlorySword;

            // Cancelling leaves the mob's previous target in place. Mobs outside isUndead can
            // still target the player.
            if (hasSword && isUndead(event.getEntity())) {
                // 取消目标变更
                event.setCanceled(true);
            }
        }
    }

    /**
     * 清除已锁定在玩家身上的亡灵生物目标
     */
    private static void clearUndeadTargets(Player player) {
        // The caller reaches this on both sides, so this guard keeps target clearing to the branch
        // where the level check is false.
        if (player.m_9236_().m_5776_()) return;

        // 获取玩家周围20格内所有实体
        for (LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class,
                player.m_20191_().m_82400_(20.0D))) {

            // 只处理怪物
            if (entity instanceof Mob monster) {
                // Only Mob instances that also pass isUndead are touched. Other living entities in
                // the box are skipped.
                if (isUndead(monster)) {
                    // 检查目标是否就是玩家
                    LivingEntity target = monster.m_5448_();
                    // Only mobs whose current target is this exact player are reset. Mobs chasing
                    // someone else keep their target.
                    if (target != null && target == player) {
                        // 清除目标 - Zombie和Skeleton都继承自Monster
                        monster.m_6710_(null);

                        // 以防万一，使用特定实现直接设置目标为null
                        if (monster instanceof ZombifiedPiglin) {
                            ((ZombifiedPiglin)monster).m_6710_(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断实体是否为亡灵生物
     */
    private static boolean isUndead(LivingEntity entity) {
        // Each test is an instanceof check, so subclasses of the listed types also count. Any type
        // not listed is treated as not undead.
        return entity instanceof Zombie ||
                entity instanceof Skeleton ||
                entity instanceof WitherSkeleton ||
                entity instanceof Stray ||
                entity instanceof Husk ||
                entity instanceof Drowned ||
                entity instanceof Phantom ||
                entity instanceof WitherBoss ||
                entity instanceof ZombifiedPiglin ||
                entity instanceof ZombieVillager;
    }
    /**
     * 玩家死亡事件 - 当持有荣光之剑死亡时发动"不灭抗争"
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();

        // 只处理玩家死亡
        if (!(entity instanceof Player)) return;

        Player player = (Player) entity;

        // 检查玩家手持物品是否为荣光之剑
        for (InteractionHand hand : InteractionHand.values()) {
            // Hands are tried in InteractionHand order, and the first qualifying sword is the one
            // spent.
            ItemStack heldItem = player.m_21120_(hand);

            if (heldItem.m_41720_() instanceof GlorySword) {
                // 在服务端处理
                if (!player.m_9236_().m_5776_()) {
                    // 计算15%最大耐久的损耗
                    int maxDurability = heldItem.m_41776_();
                    // The cast truncates toward zero. A maximum of 250 gives 37.5, which becomes
                    // 37, and a maximum of 2000 gives 300.
                    int durabilityLoss = (int) (maxDurability * 0.15);

                    // 检查当前损坏值加上预计损耗是否会导致物品损坏
                    int newDamage = heldItem.m_41773_() + durabilityLoss;

                    // 如果增加的损坏值会导致物品损坏（耐久归零），则不触发效果
                    if (newDamage >= maxDurability) {
                        // With a maximum of 2000 and current damage of 1700, the new damage is
                        // 2000, which is not below the maximum, so this hand is skipped. A sword
                        // in the other hand can still trigger the effect.
                        continue; // 继续检查其他手，如果另一只手也没有荣光之剑，就不触发效果
                    }

                    // 取消死亡事件
                    event.setCanceled(true);

                    // 恢复半颗心(1点生命值)
                    player.m_21153_(1.0f);

                    // 移除所有状态效果
                    player.m_21219_();

                    // 添加生命恢复效果，持续45秒(900 ticks)
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));

                    // 添加效果，持续5秒(100 ticks)
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));

                    // 添加效果，持续40秒(800 ticks)
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));

                    // 应用耐久损耗
                    heldItem.m_41622_(durabilityLoss, player, (playerEntity) -> {
                        // The damage call is given this callback, which receives the player and
                        // passes it the same hand the sword was found in.
                        playerEntity.m_21190_(hand);
                    });

                    // 创建粒子效果
                    ServerLevel serverLevel = (ServerLevel) player.m_9236_();

                    // Spawns 20 particles. Each is offset on x and z by (r - 0.5) times one player
                    // dimension and on y by r times another, and each speed component is a random
                    // value scaled by 0.02.
                    for (int i = 0; i < 20; ++i) {
                        double xSpeed = player.m_217043_().m_188583_() * 0.02D;
                        double ySpeed = player.m_217043_().m_188583_() * 0.02D;
                        double zSpeed = player.m_217043_().m_188583_() * 0.02D;
                        serverLevel.m_8767_(ParticleTypes.f_123767_,
                                player.m_20185_() + (player.m_217043_().m_188500_() - 0.5D) * player.m_20205_(),
                                player.m_20186_() + player.m_217043_().m_188500_() * player.m_20206_(),
                                player.m_20189_() + (player.m_217043_().m_188500_() - 0.5D) * player.m_20205_(),
                                1, xSpeed, ySpeed, zSpeed, 0.1F);
                    }

                    // 播放音效
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    // Plays the same sound a second time through the player, after the level-wide
                    // call above, before the gold action-bar message.
                    player.m_5496_(SoundEvents.f_12513_, 1.0F, 1.0F);

                    // 发送消息给玩家
                    player.m_5661_(
                            Component.m_237115_("message.dawnsword.glory_sword_saved").m_130940_(ChatFormatting.GOLD),
                            true);

                    // 只处理第一把荣光之剑
                    break;
                }
            }
        }
    }
}
