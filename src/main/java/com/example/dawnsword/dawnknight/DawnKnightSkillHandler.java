/*
 * Runs the five Dawn Knight skills for a server player and drives their timed effects. useSkill
 * checks for the full armor set, loads DawnKnightPlayerData, sends the call to one handler by
 * skill id and saves the data back. Each handler checks a level gate and a cooldown first.
 * Blessing and love store remaining ticks in the data through setEffect, and the public tick
 * methods read those ticks to reapply or tear down effects. Dawn is a toggle: while it is active,
 * every other skill's cooldown is set to 3 instead of its normal value.
 */
package com.example.dawnsword.dawnknight;

import com.example.dawnsword.items.armor.DawnKnightArmorItem;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public class DawnKnightSkillHandler {

    /**
     * Fixed UUIDs let applyTempModifier replace an earlier blessing bonus on recast instead of
     * stacking it. They also let removeBlessingModifiers strip the bonuses without keeping any
     * record of what was applied.
     */
    private static final java.util.UUID BLESSING_HP_MOD = java.util.UUID.fromString("da4e0002-0000-0001-0000-000000000001");
    private static final java.util.UUID BLESSING_ATK_MOD = java.util.UUID.fromString("da4e0002-0000-0001-0000-000000000002");
    private static final java.util.UUID BLESSING_SPD_MOD = java.util.UUID.fromString("da4e0002-0000-0001-0000-000000000003");
    private static final java.util.UUID BLESSING_JUMP_MOD = java.util.UUID.fromString("da4e0002-0000-0001-0000-000000000004");
    private static final java.util.UUID SILENCE_ARMOR_MOD = java.util.UUID.fromString("da4e0003-0000-0001-0000-000000000001");

    /**
     * The armor check runs before the data is loaded, so a player without the set changes nothing.
     * An unknown skillId matches no case, but the unchanged data is still saved.
     */
    public static void useSkill(ServerPlayer player, String skillId) {
        if (!DawnKnightArmorItem.isWearingFullSet(player)) {
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c需要完整穿戴黎明骑士套！")
                    .m_130940_(net.minecraft.ChatFormatting.RED));
            return;
        }

        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
        int level = data.getLevel();

        switch (skillId) {
            case "holy_light" -> useHolyLight(player, data, level);
            case "blessing" -> useBlessing(player, data, level);
            case "silence" -> useSilence(player, data, level);
            case "love" -> useLove(player, data, level);
            case "dawn" -> useDawn(player, data, level);
        }

        // Saving after the switch persists whatever the handler changed, such as cooldowns, effect
        // ticks and XP. It also runs when the handler returned early on a failed level or cooldown
        // check.
        DawnKnightPlayerData.save(player, data);
    }

    private static void useHolyLight(ServerPlayer player, DawnKnightPlayerData data, int level) {
        if (level < 20) {
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c需要20级解锁此技能！")
                    .m_130940_(net.minecraft.ChatFormatting.RED));
            return;
        }

        if (!data.isSkillReady("holy_light")) {
            sendCooldownMessage(player, data, "holy_light");
            return;
        }

        // Every full 5 levels above 20 add 2 damage and 10 ticks of effect duration. For example,
        // level 37 gives extraLevels 17, and 17 / 5 = 3, so damage is 16.0 and duration is 130.
        int extraLevels = Math.max(0, level - 20);
        float damage = 10.0f + (extraLevels / 5) * 2.0f;
        int duration = 100 + (extraLevels / 5) * 10;

        net.minecraft.world.phys.Vec3 playerPos = player.m_20182_();
        net.minecraft.world.phys.Vec3 look = player.m_20154_();
        // The box grows 20 blocks in each direction, and the filter keeps only monsters in front
        // of the player. It does this by requiring a dot product above 0.5 between the look vector
        // and the normalized direction to the mob.
        java.util.List<Monster> targets = player.m_9236_().m_6443_(Monster.class,
                player.m_20191_().m_82400_(20),
                e -> {
                    net.minecraft.world.phys.Vec3 toMob = e.m_20182_().m_82546_(playerPos).m_82541_();
                    return look.m_82526_(toMob) > 0.5;
                });

        if (player.m_9236_() instanceof ServerLevel sl) {
            // The particles are purely visual: 20 points stepping along the look vector from the
            // eye. They are drawn whether or not anything was hit.
            net.minecraft.world.phys.Vec3 eye = player.m_20299_(1.0f);
            for (int i = 0; i < 20; i++) {
                net.minecraft.world.phys.Vec3 pos = eye.m_82520_(look.f_82479_ * i, look.f_82480_ * i, look.f_82481_ * i);
                sl.m_8767_(ParticleTypes.f_123810_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
            }
        }

        int xpGained = 0;
        for (Monster target : targets) {
            // Every monster in the cone takes the same damage, followed by three effects at
            // amplifiers 2, 0 and 4, all lasting the level-scaled duration.
            target.m_6469_(player.m_269291_().m_269075_(player), damage);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, 2, false, false));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, duration, 0, false, false));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 4, false, false));

            // XP counts only for targets dead right after this hit. It is a tenth of the target's
            // max health, with a floor of 1: max health 20 gives 2, max health 5 gives 0, which is
            // raised to 1.
            if (target.m_21224_()) {
                int xp = Math.max(1, (int) (target.m_21233_() / 10));
                xpGained += xp;
            }
        }

        if (xpGained > 0) {
            // oldLevel is captured before addXp so checkNewSkills can compare the levels before
            // and after. addXp returns the number of levels gained.
            int oldLevel = data.getLevel();
            int levelUps = data.addXp(xpGained);
            if (levelUps > 0) {
                player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                        String.format("§6★ 黎明骑士等级提升至 %d 级！", data.getLevel())));
                checkNewSkills(player, oldLevel, data.getLevel());
            }
        }

        // 状态延伸：效果期间冷却缩短至3秒
        int cooldown = data.isDawnActive() ? 3 : 20;
        // The same pattern repeats for every skill: 3 while dawn is active, otherwise the skill's
        // own value, here 20.
        data.setSkillCooldown("holy_light", cooldown);
        // The reported count is every monster in the cone, since each one was damaged.
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                String.format("§a☆ 骑士的圣光已释放！击中 %d 个目标，造成 %.1f 伤害", targets.size(), damage)));
    }

    private static void useBlessing(ServerPlayer player, DawnKnightPlayerData data, int level) {
        if (level < 40) {
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c需要40级解锁此技能！")
                    .m_130940_(net.minecraft.ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("blessing")) {
            sendCooldownMessage(player, data, "blessing");
            return;
        }

        // Clearing all four bonuses first means the new bonuses come only from the monsters near
        // the player right now.
        removeBlessingModifiers(player);

        List<Monster> allTargets = player.m_9236_().m_45976_(Monster.class,
                player.m_20191_().m_82400_(10));
        // At most the first 50 monsters returned within 10 blocks are drained. subList is a view
        // of that list, so it is only read here.
        int cap = Math.min(allTargets.size(), 50);
        List<Monster> targets = allTargets.subList(0, cap);

        double totalAtk = 0;
        double totalSpd = 0;
        for (Monster mob : targets) {
            var atkAttr = mob.m_21051_(Attributes.f_22281_);
            var spdAttr = mob.m_21051_(Attributes.f_22279_);
            // A monster missing an attribute counts as 5.0 attack or 0.25 speed. With no monsters
            // at all, the averages fall back to the same values, so the blessing still grants
            // bonuses.
            totalAtk += atkAttr != null ? atkAttr.m_22135_() : 5.0;
            totalSpd += spdAttr != null ? spdAttr.m_22135_() : 0.25;
        }

        int count = targets.size();
        double avgAtk = count > 0 ? totalAtk / count : 5.0;
        double avgSpd = count > 0 ? totalSpd / count : 0.25;

        // Worked example: avgAtk 4.0 gives stealAtk 1.8, halfAtk 0.9 and hpBonus 4.5. avgSpd 0.25
        // gives a speed bonus of 0.1125. Speed is not halved; attack is.
        double stealAtk = avgAtk * 0.45;
        double stealSpd = avgSpd * 0.45;
        double halfAtk = stealAtk / 2.0;
        double hpBonus = halfAtk * 5.0;

        applyTempModifier(player, Attributes.f_22281_, BLESSING_ATK_MOD,
                "blessing_atk", (float) halfAtk, AttributeModifier.Operation.ADDITION);
        applyTempModifier(player, Attributes.f_22276_, BLESSING_HP_MOD,
                "blessing_hp", (float) hpBonus, AttributeModifier.Operation.ADDITION);
        applyTempModifier(player, Attributes.f_22279_, BLESSING_SPD_MOD,
                "blessing_spd", (float) stealSpd, AttributeModifier.Operation.ADDITION);
        // MULTIPLY_TOTAL with 2.0 scales the final value by 1 + 2.0, which matches the ×3 jump
        // shown in the message.
        applyTempModifier(player, Attributes.f_22288_, BLESSING_JUMP_MOD,
                "blessing_jump", 2.0f, AttributeModifier.Operation.MULTIPLY_TOTAL);

        // Both effects last 1200 ticks, the same 60 seconds that blessing_active is tracked for
        // below.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 1200, 2, false, true));

        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 1200, 3, false, true));

        // These ticks are what tickBlessingEffect reads to keep the fortune boost running and to
        // know when to tear it down.
        data.setEffect("blessing_active", 1200);

        // Healing by hpBonus fills the extra max health that the new modifier just added.
        player.m_5634_((float) hpBonus);

        // 状态延伸：效果期间冷却缩短至3秒
        int cooldown = data.isDawnActive() ? 3 : 75;
        data.setSkillCooldown("blessing", cooldown);
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                String.format("§a☆ 骑士的祝福已激活！吸取 %d 个敌人的力量，持续60秒", count)));
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                String.format("§e  攻击+%.1f | 生命+%.0f | 移速+%.3f | 跳跃×3", halfAtk, hpBonus, stealSpd)));
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                "§b  获得：时运Ⅲ | 幸运Ⅲ | 抢夺Ⅴ"));
    }

    /**
     * A missing blessing_active effect triggers teardown on every call. This is harmless when
     * nothing is applied, because removal works by UUID and by an item tag marker.
     */
    public static void tickBlessingEffect(ServerPlayer player, DawnKnightPlayerData data) {
        boolean blessingActive = data.hasEffect("blessing_active");

        if (!blessingActive) {
            removeBlessingModifiers(player);
            removeBlessingEnchant(player);
            return;
        }

        int remaining = data.getEffectTicks("blessing_active");
        // The effect exists but has no ticks left, so the bonuses are removed and the player is
        // told the blessing has ended.
        if (remaining <= 0) {
            removeBlessingModifiers(player);
            removeBlessingEnchant(player);
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§7骑士的祝福效果已结束"));
            return;
        }

        // Fortune is reapplied every 20 ticks of the player's tick count, so an item moved into
        // the main hand gets boosted within about a second.
        if (player.f_19797_ % 20 == 0) {
            applyBlessingEnchant(player);
        }

        // Aura particles appear every 40 ticks, on a slower cadence than the enchant refresh.
        if (player.f_19797_ % 40 == 0 && player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123809_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    15, 0.5, 0.5, 0.5, 0.1);
        }
    }

    // 记录祝福附加时运前物品原有的时运等级，结束时据此恢复
    private static final String BLESSING_FORTUNE_KEY = "dawnsword_blessing_fortune";

    /**
     * 祝福期间动态附魔时运III（原有时运I/II则提升为III）
     */
    private static void applyBlessingEnchant(ServerPlayer player) {
        net.minecraft.world.item.ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41619_()) return;
        int currentLevel = mainHand.getEnchantmentLevel(net.minecraft.world.item.enchantment.Enchantments.f_44987_);
        // Only items below level 3 are changed, and the original level is written to the item tag
        // first. After the boost the item reads 3, so later calls skip it and the saved original
        // is never overwritten with 3. Items already at 3 or higher get no marker and are never
        // altered by removal.
        if (currentLevel < 3) {
            mainHand.m_41784_().m_128405_(BLESSING_FORTUNE_KEY, currentLevel);
            if (currentLevel == 0) {
                // A level of 0 means there is no fortune entry, so a new one is added at level 3.
                mainHand.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44987_, 3);
            } else {
                // 已有时运I/II：把该条目提升为III，而非追加重复条目
                net.minecraft.nbt.ListTag enchTag = mainHand.m_41785_();
                // Editing the existing entry in place avoids a second fortune entry. Matching is
                // by the exact id string.
                for (int i = 0; i < enchTag.size(); i++) {
                    if (enchTag.m_128728_(i).m_128461_("id").equals("minecraft:fortune")) enchTag.m_128728_(i).m_128405_("lvl", 3);
                }
            }
        }
    }

    /**
     * 移除祝福附魔（背包内所有由祝福附加的时运，含祝福期间换出主手的物品，恢复为原有等级）
     */
    private static void removeBlessingEnchant(ServerPlayer player) {
        // Every inventory slot is scanned, and only stacks carrying the marker are changed. The
        // marker is removed before the level is restored, so each stack is restored only once.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            net.minecraft.world.item.ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_41619_() || stack.m_41783_() == null || !stack.m_41783_().m_128441_(BLESSING_FORTUNE_KEY)) continue;
            int originalLevel = stack.m_41783_().m_128451_(BLESSING_FORTUNE_KEY);
            stack.m_41783_().m_128473_(BLESSING_FORTUNE_KEY);
            int currentLevel = stack.getEnchantmentLevel(net.minecraft.world.item.enchantment.Enchantments.f_44987_);
            // If fortune has already disappeared from the item, only the marker is cleared.
            if (currentLevel > 0) {
                net.minecraft.nbt.ListTag enchTag = stack.m_41785_();
                // Worked example: original 2 sets the entry back to lvl 2, while original 0
                // deletes the entry. The loop stops at the first match from the end, so deleting
                // by index cannot skip an element.
                for (int i = enchTag.size() - 1; i >= 0; i--) {
                    net.minecraft.nbt.CompoundTag entry = enchTag.m_128728_(i);
                    String id = entry.m_128461_("id");
                    if (id.equals("minecraft:fortune")) {
                        if (originalLevel > 0) {
                            entry.m_128405_("lvl", originalLevel);
                        } else {
                            enchTag.remove(i);
                        }
                        break;
                    }
                }
            }
        }
    }

    private static void useSilence(ServerPlayer player, DawnKnightPlayerData data, int level) {
        if (level < 60) {
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c需要60级解锁此技能！")
                    .m_130940_(net.minecraft.ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("silence")) {
            sendCooldownMessage(player, data, "silence");
            return;
        }

        // Sword count and hit chance are recomputed from the current level before they are read.
        data.updateSwordConfig(level);

        int swordCount = data.getSwordCount();
        float hitChance = data.getSwordHitChance();

        java.util.List<Monster> targets = player.m_9236_().m_45976_(Monster.class,
                player.m_20191_().m_82400_(15));

        int hitCount = 0;
        int index = 0;
        // Only the first swordCount monsters in list order get a roll, one each. index counts
        // rolls, not hits, so misses still use up swords.
        for (Monster target : targets) {
            if (index >= swordCount) break;
            index++;
            if (player.m_217043_().m_188501_() <= hitChance) {
                hitCount++;
                // Each hit deals a flat 7 damage plus an effect lasting 500 ticks at amplifier 1,
                // no matter the player's level.
                target.m_6469_(player.m_269291_().m_269075_(player), 7.0f);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 500, 1, false, false));

                if (player.m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123766_, target.m_20185_(), target.m_20186_() + 1, target.m_20189_(),
                            3, 0.5, 0.5, 0.5, 0);
                }
            }
        }

        // Each hit adds 5 seconds to a 10-second base, converted to ticks. For example, 3 hits
        // give 25 seconds, or 500 ticks. Zero hits still grant 10 seconds.
        int invincibleTicks = (10 + hitCount * 5) * 20;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, invincibleTicks, 4, false, true));

        // 状态延伸：效果期间冷却缩短至3秒
        int cooldown = data.isDawnActive() ? 3 : 60;
        data.setSkillCooldown("silence", cooldown);
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                String.format("§a☆ 骑士的沉默！召唤 %d 把剑，命中 %d 个目标，无敌 %d 秒",
                        swordCount, hitCount, (10 + hitCount * 5))));
    }

    private static void useLove(ServerPlayer player, DawnKnightPlayerData data, int level) {
        if (level < 80) {
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c需要80级解锁此技能！")
                    .m_130940_(net.minecraft.ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("love")) {
            sendCooldownMessage(player, data, "love");
            return;
        }

        // Love does nothing immediately. All healing and damage happen in tickLoveEffect while
        // these ticks remain.
        data.setEffect("love_active", 1100);
        // 开始计时，55秒 = 1100 tick

        // 状态延伸：效果期间冷却缩短至3秒
        int cooldown = data.isDawnActive() ? 3 : 80;
        data.setSkillCooldown("love", cooldown);
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                "§d☆ 骑士的爱已展开！15格范围内持续55秒").m_130940_(net.minecraft.ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * Once the ticks run out, the effect is reset to 0 and a single end message is sent. Otherwise
     * the heal and damage pulse runs only every 20 ticks.
     */
    public static void tickLoveEffect(ServerPlayer player, DawnKnightPlayerData data) {
        if (!data.hasEffect("love_active")) return;
        int remaining = data.getEffectTicks("love_active");
        if (remaining <= 0) {
            data.setEffect("love_active", 0);
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§7骑士的爱效果已结束"));
            return;
        }
        if (player.f_19797_ % 20 != 0) return;

        final float radius = 15.0f;

        // 自身恢复10%最大生命值
        float selfHeal = player.m_21233_() * 0.10f;
        player.m_5634_(selfHeal);

        // 友方生物（非怪物）
        player.m_9236_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(radius),
                e -> e != player && !(e instanceof Monster))
                .forEach(e -> {
                    // Each non-Monster living entity other than the player, including other
                    // players, heals 10% of its own max health.
                    float heal = e.m_21233_() * 0.10f;
                    e.m_5634_(heal);
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123750_,
                                e.m_20185_(), e.m_20186_() + e.m_20206_() + 0.3, e.m_20189_(),
                                2, 0.3, 0.3, 0.3, 0);
                    }
                });

        // 敌对生物
        player.m_9236_().m_45976_(Monster.class,
                player.m_20191_().m_82400_(radius))
                .forEach(e -> {
                    // Damage is 5% of the monster's own max health, doubled for one mob type. For
                    // example, max health 20 gives 1.0, or 2.0 for that type. The damage is
                    // credited to the player.
                    float dmg = e.m_21233_() * 0.05f;
                    if (e.m_6336_() == net.minecraft.world.entity.MobType.f_21641_) {
                        dmg *= 2.0f;
                    }
                    e.m_6469_(player.m_269291_().m_269075_(player), dmg);

                    if (player.m_9236_() instanceof ServerLevel sl) {
                        // The same mob-type check chooses which particle marks the target.
                        if (e.m_6336_() == net.minecraft.world.entity.MobType.f_21641_) {
                            sl.m_8767_(ParticleTypes.f_123746_,
                                    e.m_20185_(), e.m_20186_() + e.m_20206_() * 0.5, e.m_20189_(),
                                    4, 0.3, 0.3, 0.3, 0.02);
                        } else {
                            sl.m_8767_(ParticleTypes.f_123792_,
                                    e.m_20185_(), e.m_20186_() + e.m_20206_() + 0.3, e.m_20189_(),
                                    1, 0.3, 0.3, 0.3, 0);
                        }
                    }
                });

        // 边界粒子
        if (player.m_9236_() instanceof ServerLevel sl) {
            // 24 particles at equal angle steps mark a circle of the effect radius around the
            // player.
            for (int i = 0; i < 24; i++) {
                double angle = 2 * Math.PI * i / 24.0;
                double px = player.m_20185_() + Math.cos(angle) * radius;
                double pz = player.m_20189_() + Math.sin(angle) * radius;
                sl.m_8767_(ParticleTypes.f_123810_,
                        px, player.m_20186_() + 0.5, pz, 1, 0, 0.1, 0, 0);
            }
        }
    }

    private static void useDawn(ServerPlayer player, DawnKnightPlayerData data, int level) {
        if (level < 100) {
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c需要100级解锁此技能！")
                    .m_130940_(net.minecraft.ChatFormatting.RED));
            return;
        }

        // 效果期间再次使用 → 手动提前结束，进入15秒冷却
        if (data.isDawnActive()) {
            // Using dawn while it is active ends it on the manual path instead of restarting it.
            deactivateDawn(player, data, true);
            return;
        }

        // Outside an active dawn, canStartDawn gates activation, and the message shows the
        // remaining seconds.
        if (!data.canStartDawn()) {
            long cd = data.getDawnCooldownSeconds();
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                    String.format("§c骑士的黎明冷却中，剩余 %d 秒", cd))
                    .m_130940_(net.minecraft.ChatFormatting.RED));
            return;
        }

        // 激活黎明
        data.startDawn();

        // Both calls change the whole server level, not just this player, and deactivateDawn does
        // not undo them.
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8615_(6000L);
            sl.m_8606_(6000, 0, false, false);
        }
        // Both ability flags are set and the ability state is pushed with the following call.
        // deactivateDawn clears them only when neither of its two player checks holds.
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = true;
        player.m_6885_();

        applyDawnArmor(player);

        // 赐予全增益效果
        applyAllPositiveBuffs(player);

        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                "§6§l☆ 骑士的黎明已降临！白昼永恒，万物臣服！")
                .m_130940_(net.minecraft.ChatFormatting.GOLD));
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                "§e  白天飞行 | 护甲+999 | 全技能CD固定3秒 | 持续120秒"));
    }

    /**
     * Each modifier is removed and then re-added by UUID, so repeated calls leave exactly one +999
     * modifier and one +100 modifier.
     */
    static void applyDawnArmor(ServerPlayer player) {
        net.minecraft.world.entity.ai.attributes.AttributeInstance armorAttr =
                player.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) {
            armorAttr.m_22120_(DAWN_ARMOR_MOD);
            armorAttr.m_22118_(new AttributeModifier(
                    DAWN_ARMOR_MOD, "dawn_armor_999", 999.0, AttributeModifier.Operation.ADDITION));
        }
        net.minecraft.world.entity.ai.attributes.AttributeInstance toughAttr =
                player.m_21051_(Attributes.f_22285_);
        if (toughAttr != null) {
            toughAttr.m_22120_(DAWN_ARMOR_TOUGH_MOD);
            toughAttr.m_22118_(new AttributeModifier(
                    DAWN_ARMOR_TOUGH_MOD, "dawn_armor_toughness", 100.0, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Only the two dawn UUIDs are removed, so other armor modifiers stay in place. This does
     * nothing if dawn armor is absent.
     */
    static void removeDawnArmor(ServerPlayer player) {
        net.minecraft.world.entity.ai.attributes.AttributeInstance armorAttr =
                player.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) {
            armorAttr.m_22120_(DAWN_ARMOR_MOD);
        }
        net.minecraft.world.entity.ai.attributes.AttributeInstance toughAttr =
                player.m_21051_(Attributes.f_22285_);
        if (toughAttr != null) {
            toughAttr.m_22120_(DAWN_ARMOR_TOUGH_MOD);
        }
    }

    private static final java.util.UUID DAWN_ARMOR_MOD = java.util.UUID.fromString("da4e0100-0000-0001-0000-000000000001");
    private static final java.util.UUID DAWN_ARMOR_TOUGH_MOD = java.util.UUID.fromString("da4e0100-0000-0001-0000-000000000002");

    /**
     * All 17 effects get Integer.MAX_VALUE duration, so they never run out on their own. They end
     * only through removeDawnBuffs, which checks the same amplifiers listed here.
     */
    private static void applyAllPositiveBuffs(ServerPlayer player) {
        addIfAbsent(player, MobEffects.f_19596_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19598_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19600_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19603_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19605_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19606_, Integer.MAX_VALUE, 4);

        addIfAbsent(player, MobEffects.f_19607_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19608_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19609_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19611_, Integer.MAX_VALUE, 0);

        addIfAbsent(player, MobEffects.f_19617_, Integer.MAX_VALUE, 9);
        addIfAbsent(player, MobEffects.f_19621_, Integer.MAX_VALUE, 2);

        addIfAbsent(player, MobEffects.f_19591_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19592_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19593_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19595_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19618_, Integer.MAX_VALUE, 0);
    }

    private static void addIfAbsent(ServerPlayer player, net.minecraft.world.effect.MobEffect effect,
                                     int duration, int amplifier) {
        MobEffectInstance current = player.m_21124_(effect);
        // An existing effect with an equal or higher amplifier is kept, including its finite
        // duration. For example, blessing's 1200-tick amplifier-2 effect keeps blocking the
        // infinite amplifier-2 version of that same effect.
        if (current == null || current.m_19564_() < amplifier) {
            player.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false));
        }
    }

    /**
     * 关闭黎明效果
     * @param manual true=手动关闭（15秒冷却），false=自动结束（300秒冷却）
     */
    static void deactivateDawn(ServerPlayer player, DawnKnightPlayerData data, boolean manual) {
        // Armor and flight are removed before the buffs. The flags on data then pick between the
        // two cooldown paths.
        removeDawnArmor(player);
        if (!player.m_7500_() && !player.m_5833_()) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }

        removeDawnBuffs(player);

        if (manual) {
            data.endDawn();  // 开始15秒冷却
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                    "§e骑士的黎明已手动关闭，15秒后可再次开启").m_130940_(net.minecraft.ChatFormatting.YELLOW));
        } else {
            data.setDawnActive(false);  // 开始300秒冷却
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                    "§e骑士的黎明已结束（持续时间到），300秒后可再次开启").m_130940_(net.minecraft.ChatFormatting.YELLOW));
        }
    }

    /**
     * These are the same effects and amplifiers as applyAllPositiveBuffs. A stronger effect from
     * elsewhere survives, but one at the same amplifier from another source, such as silence's
     * amplifier-4 effect, is removed too.
     */
    static void removeDawnBuffs(ServerPlayer player) {
        removeEffectIfAmplifierMatches(player, MobEffects.f_19596_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19598_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19600_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19603_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19605_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19606_, 4);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19607_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19608_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19609_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19611_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19617_, 9);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19621_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19591_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19592_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19593_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19595_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19618_, 0);
    }

    private static void removeEffectIfAmplifierMatches(ServerPlayer player,
                                                        net.minecraft.world.effect.MobEffect effect,
                                                        int expectedAmplifier) {
        MobEffectInstance current = player.m_21124_(effect);
        // The effect is removed only when its amplifier equals the expected value exactly. A
        // missing effect is left alone.
        if (current != null && current.m_19564_() == expectedAmplifier) {
            player.m_21195_(effect);
        }
    }

    /**
     * This clears everything the blessing changed, then zeroes blessing_active so the tick method
     * treats the blessing as over.
     */
    public static void clearBlessingEffect(ServerPlayer player, DawnKnightPlayerData data) {
        removeBlessingModifiers(player);
        removeBlessingEnchant(player);
        data.setEffect("blessing_active", 0);
    }

    private static void sendCooldownMessage(ServerPlayer player, DawnKnightPlayerData data, String skillId) {
        // The remaining value is divided by 1000 with integer division, so 2500 shows as 2 and
        // anything under 1000 shows as 0.
        long remaining = data.getSkillCooldownRemaining(skillId) / 1000;
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                String.format("§c技能冷却中，剩余 %d 秒", remaining))
                .m_130940_(net.minecraft.ChatFormatting.RED));
    }

    private static void applyTempModifier(ServerPlayer player,
                                           net.minecraft.world.entity.ai.attributes.Attribute attribute,
                                           java.util.UUID uuid, String name,
                                           float amount,
                                           AttributeModifier.Operation operation) {
        // A player lacking the attribute is skipped silently. Removing by UUID first keeps at most
        // one modifier per UUID, so the new amount replaces the old one.
        net.minecraft.world.entity.ai.attributes.AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;
        instance.m_22120_(uuid);
        instance.m_22118_(new AttributeModifier(uuid, name, amount, operation));
    }

    private static void removeBlessingModifiers(Player player) {
        removeModifierSafe(player, Attributes.f_22281_, BLESSING_ATK_MOD);
        removeModifierSafe(player, Attributes.f_22276_, BLESSING_HP_MOD);
        removeModifierSafe(player, Attributes.f_22279_, BLESSING_SPD_MOD);
        removeModifierSafe(player, Attributes.f_22288_, BLESSING_JUMP_MOD);
    }

    /**
     * The null check means a missing attribute instance is a no-op instead of an error.
     */
    private static void removeModifierSafe(Player player,
                                            net.minecraft.world.entity.ai.attributes.Attribute attribute,
                                            java.util.UUID uuid) {
        net.minecraft.world.entity.ai.attributes.AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }

    private static void checkNewSkills(ServerPlayer player, int oldLevel, int newLevel) {
        // Every skill whose unlock state flips between oldLevel and newLevel is announced. A
        // multi-level jump can announce several skills at once.
        for (DawnKnightSkill skill : DawnKnightSkill.values()) {
            if (skill.isUnlocked(newLevel) && !skill.isUnlocked(oldLevel)) {
                player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                        String.format("§b✦ 解锁新技能：%s (%s)", skill.getDisplayName(),
                                skill.getType() == DawnKnightSkill.SkillType.PASSIVE ? "被动" : "主动")));
            }
        }
    }
}
