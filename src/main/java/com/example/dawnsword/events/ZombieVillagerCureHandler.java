/*
 * Turns a player's hit on a zombie villager into a cure attempt instead of damage when the held
 * stack matches either of two mod swords. The Forge hurt handler cancels the damage. On the server
 * it then adds two effects, plays a sound, starts conversion and spawns particles. When m_7500_ is
 * false it also calls m_41622_ on the held stack with an amount of 1. Conversion first tries a
 * reflective call to startConverting on ZombieVillager; if that throws, a fallback writes
 * countdown values and flags into the entity's persistent data. The fallback sets the
 * DawnSword_Curing flag, and the handler reads it to refuse a second start.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.DawnSwordMod;
import com.example.dawnsword.items.ModItems;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class ZombieVillagerCureHandler {

    /**
     * Cancelling happens before the side check, so a matching hit deals no damage on either side.
     * A target that is already curing also takes no damage, even though the early return below
     * skips every other step.
     */
    @SubscribeEvent
    public static void onEntityHurt(LivingHurtEvent event) {
        // 检查伤害来源是否为玩家
        if (event.getSource().m_7639_() instanceof Player player &&
                event.getEntity() instanceof ZombieVillager zombieVillager) {

            // 获取玩家手中的物品
            ItemStack heldItem = player.m_21205_();

            // 检查是否使用治愈剑或拂晓剑
            if (heldItem.m_150930_(ModItems.HEALING_SWORD.get()) ||
                    heldItem.m_150930_(ModItems.DAWN_SWORD.get())) {

                // 取消伤害事件
                event.setCanceled(true);

                // 如果不是客户端，执行治愈逻辑
                if (!zombieVillager.m_9236_().m_5776_()) {
                    // The cast relies on the preceding check that the level is not client-side.
                    ServerLevel serverLevel = (ServerLevel) zombieVillager.m_9236_();

                    // 检查是否已经在治疗中
                    if (zombieVillager.m_34408_() || zombieVillager.getPersistentData().m_128471_("DawnSword_Curing")) return;

                    // 添加药水效果，模拟治疗中的状态
                    zombieVillager.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 1200, 1, false, false));
                    // Both effects last 1200, the same figure later passed as conversionTime, with
                    // amplifier 1 and both flags false.
                    zombieVillager.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 1200, 1, false, false));

                    // 触发村民转化声音
                    serverLevel.m_6263_(
                            null,
                            zombieVillager.m_20185_(),
                            zombieVillager.m_20186_(),
                            zombieVillager.m_20189_(),
                            SoundEvents.f_12644_,
                            SoundSource.NEUTRAL,
                            1.0F,
                            1.0F);

                    // 启动治愈转化
                    startCuringZombieVillager(zombieVillager, player.m_20148_(), 1200);

                    // 产生粒子效果
                    for (int i = 0; i < 20; ++i) {
                        // Each of the 20 calls spawns one particle with zero spread and a speed
                        // argument of 0.1, at its own random offset. The vertical offset starts
                        // 1.0 above m_20186_.
                        serverLevel.m_8767_(
                                ParticleTypes.f_123748_,
                                zombieVillager.m_20185_() + serverLevel.m_213780_().m_188500_() - 0.5D,
                                zombieVillager.m_20186_() + 1.0D + serverLevel.m_213780_().m_188500_(),
                                zombieVillager.m_20189_() + serverLevel.m_213780_().m_188500_() - 0.5D,
                                1,
                                0.0D,
                                0.0D,
                                0.0D,
                                0.1D);
                    }

                    // 消耗武器的耐久度
                    if (!player.m_7500_()) {
                        // The callback is a lambda, so it runs only if m_41622_ invokes it. It
                        // passes the player's m_7655_ value to m_21190_.
                        heldItem.m_41622_(1, player, (p) -> {
                            p.m_21190_(player.m_7655_());
                        });
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the level is not a ServerLevel, so neither the reflective path nor the
     * fallback runs client-side. The success log reports conversionTime in ticks.
     */
    private static void startCuringZombieVillager(ZombieVillager zombieVillager, UUID playerUUID, int conversionTime) {
        // 通过反射调用原版方法启动转化过程，失败时使用备用方案
        if (zombieVillager.m_9236_() instanceof ServerLevel serverLevel) {
            boolean reflectionSuccess = false;
            try {
                // 使用Java反射API来调用startConverting方法
                Method startConvertingMethod = ZombieVillager.class.getDeclaredMethod("startConverting", UUID.class, int.class);
                // setAccessible lets invoke reach the method whatever its access modifier.
                startConvertingMethod.setAccessible(true);
                startConvertingMethod.invoke(zombieVillager, playerUUID, conversionTime);
                // This flag is set only after invoke returns. An exception inside the target
                // method arrives wrapped as InvocationTargetException, lands in the generic catch
                // and still triggers the fallback.
                reflectionSuccess = true;
                DawnSwordMod.LOGGER.info("\u901a\u8fc7\u53cd\u5c04\u6210\u529f\u8c03\u7528startConverting\u65b9\u6cd5");
            } catch (NoSuchMethodException e) {
                DawnSwordMod.LOGGER.warn("ZombieVillager.startConverting\u65b9\u6cd5\u4e0d\u5b58\u5728\uff0c\u53ef\u80fd\u662fMinecraft\u7248\u672c\u4e0d\u5339\u914d");
            } catch (Exception e) {
                DawnSwordMod.LOGGER.error("\u53cd\u5c04\u8c03\u7528startConverting\u65b9\u6cd5\u5931\u8d25: " + e.getMessage());
            }
            
            if (!reflectionSuccess) {
                DawnSwordMod.LOGGER.info("\u4f7f\u7528\u5907\u7528\u6cbb\u6108\u65b9\u6cd5");
                backupCureMethod(zombieVillager, serverLevel, playerUUID, conversionTime);
            } else {
                DawnSwordMod.LOGGER.info("Started curing zombie villager with UUID: " + 
                    zombieVillager.m_20148_() + ", Conversion time: " + conversionTime + " ticks");
            }
        }
    }
    
    /**
     * All writes share one try, so an exception part way through is only logged and may leave some
     * keys written and others not.
     */
    private static void backupCureMethod(ZombieVillager zombieVillager, ServerLevel serverLevel, UUID playerUUID, int conversionTime) {
        try {
            // 设置标签以便在后续检查中使用
            zombieVillager.getPersistentData().m_128405_("ConversionTime", conversionTime);
            zombieVillager.getPersistentData().m_128379_("IsConverting", true);

            // A null UUID only omits ConversionPlayer; every other key is still written.
            if (playerUUID != null) {
                zombieVillager.getPersistentData().m_128362_("ConversionPlayer", playerUUID);
            }

            // 添加转化效果
            zombieVillager.m_7292_(new MobEffectInstance(MobEffects.f_19613_, conversionTime, 1, false, false));
            // These durations follow conversionTime rather than a fixed figure. From the hurt
            // handler both are 1200, so the same two effects are requested again with equal
            // length.
            zombieVillager.m_7292_(new MobEffectInstance(MobEffects.f_19605_, conversionTime, 1, false, false));

            // 交由CureTickHandler按游戏刻倒计时转化
            zombieVillager.getPersistentData().m_128379_("DawnSword_Curing", true);
            // From here on, onEntityHurt sees DawnSword_Curing and further sword hits only cancel
            // damage.
            zombieVillager.getPersistentData().m_128405_("DawnSword_CureTime", conversionTime);
            
        } catch (Exception e) {
            DawnSwordMod.LOGGER.error("Failed to cure zombie villager: " + e.getMessage());
        }
    }
    
    /**
     * Counts down by chaining tasks on the m_7654_ executor. Each task checks m_6084_ and
     * IsConverting, writes remainingTime - 1 to ConversionTime and schedules the next task. With
     * remainingTime 2 the chain writes 1, then 0, and the third task calls convertToVillager. If
     * IsConverting is cleared or m_6084_ is false, the chain stops without converting.
     */
    private static void scheduleConversionCheck(ZombieVillager zombieVillager, ServerLevel serverLevel, UUID playerUUID, int remainingTime) {
        if (remainingTime <= 0) {
            // 转换完成
            serverLevel.m_7654_().execute(() -> {
                if (zombieVillager.m_6084_() && zombieVillager.getPersistentData().m_128471_("IsConverting")) {
                    convertToVillager(zombieVillager, serverLevel);
                }
            });
        } else {
            // 递减剩余时间并继续检查
            serverLevel.m_7654_().execute(() -> {
                if (zombieVillager.m_6084_() && zombieVillager.getPersistentData().m_128471_("IsConverting")) {
                    int newRemainingTime = remainingTime - 1;
                    zombieVillager.getPersistentData().m_128405_("ConversionTime", newRemainingTime);
                    scheduleConversionCheck(zombieVillager, serverLevel, playerUUID, newRemainingTime);
                }
            });
        }
    }
    
    /**
     * The m_7141_ and m_149889_ values are read from the zombie before it is discarded further
     * down. Any exception is logged, and the steps after it do not run.
     */
    private static void convertToVillager(ZombieVillager zombieVillager, ServerLevel serverLevel) {
        // 转换为普通村民
        try {
            // 保存村民数据
            VillagerData villagerData = zombieVillager.m_7141_();
            zombieVillager.m_7141_().m_35571_();
            int villagerXp = zombieVillager.m_149889_();
                
            // 创建村民实体
            Villager villager = new Villager(EntityType.f_20492_, serverLevel);
            // The zombie is passed to m_20359_ while it is still in the level, before the removal
            // below.
            villager.m_20359_(zombieVillager);
            villager.m_34375_(villagerData);
            villager.m_35546_(villagerXp);
            villager.m_146762_(0); // 设置为成年
            // 随机设置村民等级
            villager.m_34375_(villager.m_7141_().m_35561_(Math.min(5, 1 + serverLevel.f_46441_.m_188503_(5))));
            
            // 移除僵尸村民
            zombieVillager.m_142687_(Entity.RemovalReason.DISCARDED);
            
            // 生成村民
            serverLevel.m_7967_(villager);
            
            // 触发村民转化声音
            serverLevel.m_6263_(
                    null,
                    villager.m_20185_(),
                    villager.m_20186_(),
                    villager.m_20189_(),
                    SoundEvents.f_12616_,
                    SoundSource.NEUTRAL,
                    1.0F,
                    1.0F);
            
            // 产生粒子效果
            for (int i = 0; i < 10; ++i) {
                // Ten calls of five particles each, with per-axis spread 0.5 and speed 0. Offsets
                // are doubled, so they spread wider than the handler's particles.
                serverLevel.m_8767_(
                        ParticleTypes.f_123748_,
                        villager.m_20185_() + (serverLevel.f_46441_.m_188500_() - 0.5D) * 2.0D,
                        villager.m_20186_() + serverLevel.f_46441_.m_188500_(),
                        villager.m_20189_() + (serverLevel.f_46441_.m_188500_() - 0.5D) * 2.0D,
                        5,
                        0.5D,
                        0.5D,
                        0.5D,
                        0.0D);
            }
            
            DawnSwordMod.LOGGER.info("Successfully converted zombie villager to villager");
        } catch (Exception e) {
            DawnSwordMod.LOGGER.error("Failed to convert zombie villager: " + e.getMessage());
        }
    }
    
    /**
     * Tries the field named isConverting by reflection. On any exception the value is written to
     * the persistent-data key DawnSword_Converting instead, so callers cannot tell which store
     * received it.
     */
    private static void setConverting(ZombieVillager zombieVillager, boolean converting) {
        try {
            // 使用反射来设置isConverting字段
            Field isConvertingField = ZombieVillager.class.getDeclaredField("isConverting");
            isConvertingField.setAccessible(true);
            isConvertingField.set(zombieVillager, converting);
        } catch (Exception e) {
            // 如果反射失败，使用NBT标签作为替代方案
            CompoundTag tag = zombieVillager.getPersistentData();
            tag.m_128379_("DawnSword_Converting", converting);
        }
    }
}
