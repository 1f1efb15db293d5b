/*
 * Makes a sword that skips its superclass hit handling against zombie villagers, and offers a
 * static method that starts a timed cure on one. cureZombieVillagerManually runs only on the
 * server. It records the cure in the villager's persistent data as a flag, a 1200-tick counter
 * and, when a player is given, that player's identifier. It then applies two 1200-tick effects and
 * plays a sound and a burst of particles. The flag turns repeat calls into no-ops, and this class
 * only writes these keys, never counting the timer down or clearing the flag.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.DawnSwordMod;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.fml.common.Mod;

/**
 * 治愈之剑
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class HealingSword extends SwordItem {

    /**
     * Passes every argument straight to SwordItem; ModItems builds this sword with Tiers.WOOD, 3,
     * -2.4f and 59 passed to m_41503_.
     */
    public HealingSword(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    /**
     * 攻击实体时的效果
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // 攻击僵尸村民时不执行攻击逻辑
        if (target instanceof ZombieVillager) {
            // Returning before the super call means none of SwordItem's own handling runs when the
            // target is a zombie villager.
            return false;
        }

        // 对其他目标，执行正常攻击逻辑
        return super.m_7579_(stack, target, attacker);
    }

    /**
     * 治愈僵尸村民的逻辑
     * @param zombieVillager 僵尸村民
     * @param player 执行治愈的玩家
     * @return 是否成功开始治愈
     */
    public static boolean cureZombieVillagerManually(ZombieVillager zombieVillager, Player player) {
        // 只在服务端执行
        if (zombieVillager.m_9236_().m_5776_()) {
            // Returns before the persistent data is touched, so a call on the wrong side never
            // marks the villager.
            return false;
        }

        // The cast depends on the early return above: execution only reaches here on the side
        // where the level is a ServerLevel.
        ServerLevel serverLevel = (ServerLevel) zombieVillager.m_9236_();

        try {
            // 检查村民是否已经在治愈中
            CompoundTag tag = zombieVillager.getPersistentData();
            // While the flag is set, a second call returns false before anything is rewritten, so
            // the 1200-tick counter is not reset and the effects, sound and particles are not
            // repeated.
            if (tag.m_128471_("DawnSword_Curing")) {
                return false; // 已经在治愈中
            }

            // 标记该僵尸村民正在治愈中
            tag.m_128379_("DawnSword_Curing", true);

            // 设置治愈时间（1分钟 = 1200游戏刻）
            tag.m_128405_("DawnSword_CureTime", 1200);

            // 设置治愈玩家
            if (player != null) {
                // With a null player this key is simply not written, so a cure started without a
                // player carries no owner entry.
                tag.m_128362_("DawnSword_CurePlayer", player.m_20148_());
            }

            // 添加效果表示正在释放治愈之力
            zombieVillager.m_7292_(new MobEffectInstance(
                    MobEffects.f_19605_, 1200, 1, false, false));
            // Both effects last 1200 ticks to match the stored cure time, use amplifier 1, and
            // pass false for both boolean flags.
            zombieVillager.m_7292_(new MobEffectInstance(
                    MobEffects.f_19613_, 1200, 1, false, false));

            // 播放音效
            serverLevel.m_6263_(null, zombieVillager.m_20185_(), zombieVillager.m_20186_(), zombieVillager.m_20189_(),
                    SoundEvents.f_12644_, SoundSource.NEUTRAL, 1.0f, 1.0f);

            // 添加粒子效果
            for (int i = 0; i < 20; i++) {
                // If each draw lies in [0,1), X and Z land within one block either side of the
                // villager and Y lies 0 to 2 blocks up; a draw of 0.25 gives an X offset of (0.25
                // - 0.5) * 2 = -0.5.
                double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetY = serverLevel.f_46441_.m_188500_() * 2.0;
                double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;

                // Each call asks for one particle with zero spread and speed 0.1 at the jittered
                // point, so the loop emits 20 particles in total.
                serverLevel.m_8767_(ParticleTypes.f_123748_,
                        zombieVillager.m_20185_() + offsetX,
                        zombieVillager.m_20186_() + offsetY,
                        zombieVillager.m_20189_() + offsetZ,
                        1, 0, 0, 0, 0.1);
            }

            DawnSwordMod.LOGGER.info("Started manual curing of zombie villager");
            // True is returned only after the tag, effects, sound and particles have all been
            // applied without an exception.
            return true;
        } catch (Exception e) {
            // Only the exception message is logged, and the call reports false. If the failure
            // came after the flag was written, the flag stays set, and later calls on this
            // villager also return false.
            DawnSwordMod.LOGGER.error("Failed to manually cure zombie villager: " + e.getMessage());
            return false;
        }
    }
}
