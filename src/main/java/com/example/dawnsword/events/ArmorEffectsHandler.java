/*
 * Grants full-set bonuses for two four-piece armor sets through Forge event handlers registered by
 * @Mod.EventBusSubscriber. A full dawn set gives regeneration and periodic absorption on each
 * server tick. It also strips two effects and blocks one, cancels fall damage, and on being hurt
 * rolls for temporary protection or reflected damage. A full corrupted set weakens nearby mobs,
 * can add bonus damage to attacks and can cancel the wearer's death. Cooldowns are stored as
 * last-trigger level times in DarkKnightPlayerData, and each proc wears every armor piece through
 * damageArmor.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.utils.ShardDropHelper;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class ArmorEffectsHandler {
    /**
     * Returns true only when armor indexes 3, 2, 1 and 0 hold the dawn helmet, chestplate,
     * leggings and boots in that order; any other item or an empty slot fails the check.
     */
    public static boolean isWearingFullDawnArmor(Player player) {
        ItemStack helmet = player.m_150109_().m_36052_(3);
        ItemStack chestplate = player.m_150109_().m_36052_(2);
        ItemStack leggings = player.m_150109_().m_36052_(1);
        ItemStack boots = player.m_150109_().m_36052_(0);

        return helmet.m_41720_() == ModItems.DAWN_HELMET.get() &&
                chestplate.m_41720_() == ModItems.DAWN_CHESTPLATE.get() &&
                leggings.m_41720_() == ModItems.DAWN_LEGGINGS.get() &&
                boots.m_41720_() == ModItems.DAWN_BOOTS.get();
    }

    public static boolean isWearingFullCorruptedArmor(Player player) {
        ItemStack helmet = player.m_150109_().m_36052_(3);
        ItemStack chestplate = player.m_150109_().m_36052_(2);
        ItemStack leggings = player.m_150109_().m_36052_(1);
        ItemStack boots = player.m_150109_().m_36052_(0);

        return helmet.m_41720_() == ModItems.CORRUPTED_HELMET.get() &&
                chestplate.m_41720_() == ModItems.CORRUPTED_CHESTPLATE.get() &&
                leggings.m_41720_() == ModItems.CORRUPTED_LEGGINGS.get() &&
                boots.m_41720_() == ModItems.CORRUPTED_BOOTS.get();
    }

    private static void applyDawnArmorEffects(Player player) {
        // Client-side calls return early, so effects and saved cooldowns change only on the
        // server.
        if (player.m_9236_().m_5776_()) return;

        MobEffectInstance regen = player.m_21124_(MobEffects.f_19605_);
        // The effect is reapplied whenever it is missing or has under 60 ticks left, so the
        // 200-tick effect gets topped up before it runs out instead of restarting every tick.
        if (regen == null || regen.m_19557_() < 60) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2, false, false, true));
        }

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        long currentTime = player.m_9236_().m_46467_();
        long absorptionCd = data.getDawnAbsorptionCooldown();
        
        // The cooldown holds the level time of the last grant. If it was granted at 5000, the next
        // grant comes at 6200, leaving a 300-tick gap after the 900-tick effect ends. The save
        // call is what persists the new time.
        if (currentTime - absorptionCd >= 1200) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 900, 4, false, false, true));
            data.setDawnAbsorptionCooldown(currentTime);
            DarkKnightPlayerData.save(player, data);
        }
    }

    private static void removeDawnArmorEffects(Player player) {
        if (player.m_9236_().m_5776_()) return;

        MobEffectInstance regen = player.m_21124_(MobEffects.f_19605_);
        // Only effects at the amplifiers this class grants (2 and 4) are removed, so the same
        // effects at other amplifiers survive. This runs on every tick that the dawn set is
        // incomplete.
        if (regen != null && regen.m_19564_() == 2) {
            player.m_21195_(MobEffects.f_19605_);
        }

        MobEffectInstance abs = player.m_21124_(MobEffects.f_19617_);
        if (abs != null && abs.m_19564_() == 4) {
            player.m_21195_(MobEffects.f_19617_);
        }
    }

    private static void applyCorruptedArmorEffects(Player player) {
        if (player.m_9236_().m_5776_()) return;

        // Collects living entities within the player's box grown by 5.0 on each side. Only Mob
        // instances are affected, and those tagged corrupted_sword_ally are skipped.
        List<LivingEntity> nearbyEntities = player.m_9236_().m_45976_(
                LivingEntity.class, player.m_20191_().m_82400_(5.0)
        );

        for (LivingEntity entity : nearbyEntities) {
            if (entity instanceof Mob mob) {
                if (entity.equals(player)) continue;
                if (mob.m_19880_().contains("corrupted_sword_ally")) continue;

                MobEffectInstance weak = mob.m_21124_(MobEffects.f_19613_);
                // Uses the same top-up rule as dawn regeneration: the 100-tick effect is refreshed
                // when it is absent or has under 60 ticks left.
                if (weak == null || weak.m_19557_() < 60) {
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 2, false, false, true));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase and only on the server, so each player is handled once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;

        if (isWearingFullDawnArmor(player)) {
            applyDawnArmorEffects(player);

            // These two effects are cleared every tick while the dawn set is worn.
            // onPotionEffectApplicable also refuses the first one outright.
            player.m_21195_(MobEffects.f_19613_);
            player.m_21195_(MobEffects.f_19591_);
        } else {
            removeDawnArmorEffects(player);
        }

        // This check is independent of the dawn branch and runs after it.
        if (isWearingFullCorruptedArmor(player)) {
            applyCorruptedArmorEffects(player);
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity instanceof Player player && isWearingFullDawnArmor(player)) {
            // Full dawn wearers take no fall damage. The landing sound plays only from the server,
            // at the player's position.
            event.setCanceled(true);
            event.setDamageMultiplier(0.0f);

            if (!player.m_9236_().m_5776_()) {
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11893_, SoundSource.PLAYERS, 0.5f, 1.0f);
            }
        }
    }

    @SubscribeEvent
    public static void onPotionEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();

        if (entity instanceof Player player && isWearingFullDawnArmor(player)) {
            MobEffectInstance effect = event.getEffectInstance();
            if (effect.m_19544_() == MobEffects.f_19613_) {
                event.setResult(Event.Result.DENY);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!isWearingFullDawnArmor(player)) return;
        if (player.m_9236_().m_5776_()) return;

        float damage = event.getAmount();

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        long currentTime = player.m_9236_().m_46467_();
        long invincibleCd = data.getDawnInvincibleCooldown();
        long thornsCd = data.getDawnThornsCooldown();
        
        // Invulnerability cools down for 240 ticks and thorns for 40, both counted from the stored
        // last-trigger time.
        boolean invincibleOnCooldown = currentTime - invincibleCd < 240;
        boolean thornsOnCooldown = currentTime - thornsCd < 40;

        if (invincibleOnCooldown && thornsOnCooldown) return;

        double random = Math.random();
        // 掷中的效果（30%无敌 / 70%荆棘）仍在自身冷却中则不触发
        if (random < 0.30 ? invincibleOnCooldown : thornsOnCooldown) return;

        // A single roll picks the outcome: below 0.10 gives the 200-tick effect, 0.10–0.30 gives
        // the 100-tick one, and 0.30 or above gives thorns. For example, a roll of 0.2 gives 100
        // ticks and zero damage.
        if (random < 0.10) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 4, false, false, true));
            event.setAmount(0);

            data.setDawnInvincibleCooldown(currentTime);
            DarkKnightPlayerData.save(player, data);

            damageArmor(player, 2);
            player.m_5661_(Component.m_237113_("§b黎明套激活：10秒无敌!"), true);

        } else if (random < 0.30) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4, false, false, true));
            event.setAmount(0);

            data.setDawnInvincibleCooldown(currentTime);
            DarkKnightPlayerData.save(player, data);

            damageArmor(player, 2);
            player.m_5661_(Component.m_237113_("§e黎明套激活：5秒无敌!"), true);

        } else {
            // Thorns needs a living source entity; otherwise nothing happens, no cooldown is set
            // and no armor wears. It reflects a quarter of the amount read before any change, so 8
            // damage returns 2.
            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                float thornDamage = damage * 0.25f;
                attacker.m_6469_(player.m_269291_().m_269374_(player), thornDamage);

                data.setDawnThornsCooldown(currentTime);
                DarkKnightPlayerData.save(player, data);

                damageArmor(player, 2);
                player.m_5661_(Component.m_237113_("§c黎明套激活：荆棘反弹!"), true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // This is a second LivingHurtEvent handler, so it sees the same events as onPlayerHurt. It
        // keys on the attacker rather than the victim and has no side check or cooldown.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        if (!isWearingFullCorruptedArmor(player)) return;

        LivingEntity target = event.getEntity();

        if (Math.random() < 0.02) {
            // On a 2% roll, the hit gains 35% of the target's m_21233_ value; for example, 20 adds
            // 7.
            float bonusDamage = target.m_21233_() * 0.35f;
            event.setAmount(event.getAmount() + bonusDamage);

            player.m_5661_(Component.m_237113_("§4腐败套激活：生命汲取!"), true);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!isWearingFullCorruptedArmor(player)) return;
        if (player.m_9236_().m_5776_()) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        long currentTime = player.m_9236_().m_46467_();
        long immuneCd = data.getCorruptedImmuneCooldown();
        
        // Within 140 ticks of the last saved death cancel, the death goes ahead untouched.
        if (currentTime - immuneCd < 140) return;
        
        // On a 10% roll, the death is cancelled, the player is left at 1 health with a 100-tick
        // effect, and the cooldown starts.
        if (Math.random() < 0.10) {
            event.setCanceled(true);
            player.m_21153_(1.0f);

            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4, false, false, true));

            data.setCorruptedImmuneCooldown(currentTime);
            DarkKnightPlayerData.save(player, data);

            damageArmor(player, 2);
            player.m_5661_(Component.m_237113_("§4腐败套激活：无视死亡!"), true);
        }
    }

    private static void damageArmor(Player player, int damage) {
        for (ItemStack armor : player.m_6168_()) {
            if (armor.m_41619_()) continue;

            // Every non-empty stack from m_6168_ takes the same wear. A piece whose new damage
            // would reach its m_41776_ value is shrunk by one instead, after ShardDropHelper gets
            // a chance to drop a shard; for example, damage 98 of 100 plus 2 removes it.
            int newDamage = armor.m_41773_() + damage;
            if (newDamage < armor.m_41776_()) {
                armor.m_41721_(newDamage);
            } else {
                ShardDropHelper.tryDropShard(player, armor.m_41720_());
                armor.m_41774_(1);
            }
        }
    }
}
