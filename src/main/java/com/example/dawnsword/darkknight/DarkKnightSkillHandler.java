/*
 * Dispatches five dark knight skills for a server player and runs the timed effects they leave
 * behind. useSkill checks the full armour set, loads DarkKnightPlayerData, routes the skill id to
 * a use method that checks level and cooldown, and then saves the data. State such as
 * corrosive_gas, necro_active and dark_descent_active lives in that data object. The public tick
 * methods read it back, act on their targets when f_19797_ is a multiple of 20, and clear the
 * entry once its ticks reach zero. Dark hour is a toggle that adds fixed-UUID attribute modifiers
 * and very long effects, which the matching remove methods undo by UUID and by exact amplifier.
 */
package com.example.dawnsword.darkknight;

import com.example.dawnsword.DawnSwordMod;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Has only static members and constants; per-player state arrives as DarkKnightPlayerData or is
 * read from the player's persistent data tag.
 */
public class DarkKnightSkillHandler {
    private static final UUID DESCENT_HP_MOD = UUID.fromString("da4e0004-0000-0001-0000-000000000001");

    /**
     * Each fixed UUID is how applyDarkHourArmor and removeDarkHourArmor find the same modifier
     * again; changing a value would make removal miss modifiers added under the old one.
     */
    private static final UUID DARK_HOUR_ARMOR_MOD = UUID.fromString("da4e0101-0000-0001-0000-000000000001");
    private static final UUID DARK_HOUR_ARMOR_TOUGH_MOD = UUID.fromString("da4e0101-0000-0001-0000-000000000002");
    private static final UUID DARK_HOUR_HP_MOD = UUID.fromString("da4e0101-0000-0001-0000-000000000003");
    private static final UUID DARK_HOUR_KNOCKBACK_MOD = UUID.fromString("da4e0101-0000-0001-0000-000000000004");

    /**
     * The armour check runs before the data is loaded, so a player without the full set gets only
     * the red message and nothing is saved. An id outside the five cases matches no branch, but
     * the data is still saved.
     */
    public static void useSkill(ServerPlayer player, String skillId) {
        if (!DarkKnightArmorItem.isWearingFullSet(player)) {
            player.m_213846_(Component.m_237113_("\u00a7c\u9700\u8981\u5b8c\u6574\u7a7f\u6234\u9ed1\u6697\u9a91\u58eb\u5957\uff01").m_130940_(ChatFormatting.RED));
            return;
        }

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        int level = data.getLevel();

        switch (skillId) {
            case "dark_scout" -> useDarkScout(player, data, level);
            case "corrosive_gas" -> useCorrosiveGas(player, data, level);
            case "necro_summon" -> useNecroSummon(player, data, level);
            case "dark_descent" -> useDarkDescent(player, data, level);
            case "dark_hour" -> useDarkHour(player, data, level);
        }

        // One save here covers every branch, including the early returns inside the use methods,
        // so those methods only change data and never save it themselves.
        DarkKnightPlayerData.save(player, data);
    }

    // ==================== 腐败的侦查 ====================

    private static void useDarkScout(ServerPlayer player, DarkKnightPlayerData data, int level) {
        // Each use method checks its unlock level first (20, 40, 60, 80 or 100) and only then its
        // cooldown, so a locked skill never reports a cooldown.
        if (level < 20) {
            player.m_213846_(Component.m_237113_("\u00a7c\u9700\u898120\u7ea7\u89e3\u9501\u6b64\u6280\u80fd\uff01").m_130940_(ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("dark_scout")) {
            sendCooldownMessage(player, data, "dark_scout");
            return;
        }

        // The clone flag in data can outlive the clone entity, so the stored id is checked against
        // the level. An id of 0 counts as no clone, and a clone counts only if the id resolves to
        // a DarkKnightCloneEntity for which m_6084_ is true.
        if (data.isCloneActive()) {
            int cloneId = player.getPersistentData().m_128451_("dark_knight_clone_id");
            boolean cloneReallyExists = false;
            if (cloneId != 0 && player.m_9236_() instanceof ServerLevel sl) {
                Entity entity = sl.m_6815_(cloneId);
                if (entity instanceof DarkKnightCloneEntity && entity.m_6084_()) cloneReallyExists = true;
            }
            if (cloneReallyExists) {
                player.m_213846_(Component.m_237113_("\u00a7c\u5206\u8eab\u5df2\u5b58\u5728\uff01"));
                return;
            } else {
                // Stale state: both the flag and the stored id are cleared, so the cast goes on to
                // summon a new clone instead of refusing with the exists message.
                data.endClone();
                player.getPersistentData().m_128473_("dark_knight_clone_id");
            }
        }

        if (player.m_9236_() instanceof ServerLevel sl) {
            DarkKnightCloneEntity clone = DawnSwordMod.DARK_KNIGHT_CLONE.get().m_20615_(sl);
            // If m_20615_ yields null, the method returns before any cooldown is set or startClone
            // is called.
            if (clone == null) return;
            // Position and initClone are set before m_7967_ adds the entity, so it enters the
            // level already configured from the player and level.
            clone.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0);
            clone.initClone(player, level);
            sl.m_7967_(clone);

            // The id stored here is what the existence check above reads on the next cast.
            // startClone and the cooldown are set only after the clone has been added.
            player.getPersistentData().m_128405_("dark_knight_clone_id", clone.m_19879_());
            data.startClone();

            data.setSkillCooldown("dark_scout", 20);

            Vec3 pos = player.m_20182_();
            for (int i = 0; i < 30; i++) {
                sl.m_8767_(ParticleTypes.f_123746_, pos.f_82479_ + (player.m_217043_().m_188500_() - 0.5) * 2.0, pos.f_82480_ + player.m_217043_().m_188500_() * 2.0, pos.f_82481_ + (player.m_217043_().m_188500_() - 0.5) * 2.0, 3, 0, 0, 0, 0.02);
            }

            player.m_213846_(Component.m_237113_("\u00a7d\u2606 \u8150\u8d25\u7684\u4fa6\u67e5\uff01\u5206\u8eab\u5df2\u53ec\u5524\uff01\u6301\u7eed60\u79d2\uff0c\u4fdd\u62a4\u4f60\u514d\u53d7\u4f24\u5bb3\uff01"));
            player.m_213846_(Component.m_237113_("\u00a77\u63d0\u793a\uff1a\u53f3\u952e\u5206\u8eab\u53ef\u82b1\u8d3915\u8150\u8d25\u5ea6\u8fdb\u5165\u63a7\u5236\uff08\u98de\u884c\u6bcf5\u79d2-1\u8150\u8d25\u5ea6\uff09"));
        }
    }

    // ==================== 腐蚀之气 ====================

    private static void useCorrosiveGas(ServerPlayer player, DarkKnightPlayerData data, int level) {
        if (level < 40) {
            player.m_213846_(Component.m_237113_("\u00a7c\u9700\u898140\u7ea7\u89e3\u9501\u6b64\u6280\u80fd\uff01").m_130940_(ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("corrosive_gas")) {
            sendCooldownMessage(player, data, "corrosive_gas");
            return;
        }

        // Effect length and cooldown are stored separately. The area effect itself is applied
        // later by tickCorrosiveGasEffect, not here.
        data.setEffect("corrosive_gas", 500);
        data.setSkillCooldown("corrosive_gas", 40);

        if (player.m_9236_() instanceof ServerLevel sl) {
            // Marks the 12.0 radius with 36 points spaced 2π/36 (10 degrees) apart; i = 9 gives
            // angle π/2, which puts the point 12.0 along +z from the player.
            for (int i = 0; i < 36; i++) {
                double angle = Math.PI * 2.0 * i / 36.0;
                double px = player.m_20185_() + Math.cos(angle) * 12.0;
                double pz = player.m_20189_() + Math.sin(angle) * 12.0;
                sl.m_8767_(ParticleTypes.f_123745_, px, player.m_20186_() + 0.5, pz, 3, 0.2, 0.3, 0.2, 0.02);
            }
        }

        player.m_213846_(Component.m_237113_("\u00a74\u2606 \u8150\u8680\u4e4b\u6c14\uff01\u534a\u5f8412\u683c\u91ca\u653e\u51cb\u96f6\u6bd2\u96fe\uff0c\u6301\u7eed25\u79d2\uff01"));
    }

    /**
     * Returns at once when the effect is absent. It ends the effect when getEffectTicks reports
     * zero or less while hasEffect still holds. Otherwise it acts only when f_19797_ is a multiple
     * of 20.
     */
    public static void tickCorrosiveGasEffect(ServerPlayer player, DarkKnightPlayerData data) {
        if (!data.hasEffect("corrosive_gas")) return;
        int remaining = data.getEffectTicks("corrosive_gas");
        if (remaining <= 0) {
            data.setEffect("corrosive_gas", 0);
            player.m_213846_(Component.m_237113_("\u00a77\u8150\u8680\u4e4b\u6c14\u6548\u679c\u5df2\u7ed3\u675f"));
            return;
        }
        if (player.f_19797_ % 20 != 0) return;

        // Targets are every LivingEntity in the player's box passed through m_82400_(12.0), except
        // the player, entities for which m_6084_ is false, and DarkKnightAllyChecker allies. Each
        // effect lasts 40 and is renewed every 20, so the overlap keeps it running without a gap
        // while the target stays in range.
        player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(12.0), e -> e != player && e.m_6084_() && !DarkKnightAllyChecker.isAllyOf(e, player)).forEach(target -> {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 40, 1, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 40, 1, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, true));
        });

        // The pulse ring uses radius 6.0, half the effect range, with 12 points 30 degrees apart.
        if (player.m_9236_() instanceof ServerLevel sl) {
            for (int i = 0; i < 12; i++) {
                double angle = Math.PI * 2.0 * i / 12.0;
                double px = player.m_20185_() + Math.cos(angle) * 6.0;
                double pz = player.m_20189_() + Math.sin(angle) * 6.0;
                sl.m_8767_(ParticleTypes.f_123746_, px, player.m_20186_() + 1.0, pz, 2, 0.5, 0.5, 0.5, 0.01);
            }
        }
    }

    /**
     * Only the stored ticks are zeroed; effects already given to targets run out on their own.
     */
    public static void clearCorrosiveGasEffect(ServerPlayer player, DarkKnightPlayerData data) {
        data.setEffect("corrosive_gas", 0);
    }

    // ==================== 死灵召唤 ====================

    private static void useNecroSummon(ServerPlayer player, DarkKnightPlayerData data, int level) {
        if (level < 60) {
            player.m_213846_(Component.m_237113_("\u00a7c\u9700\u898160\u7ea7\u89e3\u9501\u6b64\u6280\u80fd\uff01").m_130940_(ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("necro_summon")) {
            sendCooldownMessage(player, data, "necro_summon");
            return;
        }

        Vec3 look = player.m_20154_().m_82541_();
        Vec3 currentPos = player.m_20182_();
        Vec3 targetPos = currentPos;
        // 逐格前进：落点在方块内则站上其顶面，脚下或头部仍被挡住就停下，不穿墙也不卡进方块
        for (int step = 1; step <= 5; step++) {
            // Step i moves look.x * i and look.z * i but only look.y * 2.0 * i / 5.0 vertically.
            // For look = (0.6, 0.5, 0.0), step 5 gives an offset of (3.0, 1.0, 0.0).
            Vec3 next = currentPos.m_82520_(look.f_82479_ * step, look.f_82480_ * 2.0 * step / 5.0, look.f_82481_ * step);
            BlockPos feet = BlockPos.m_274561_(next.f_82479_, next.f_82480_, next.f_82481_);
            // When the feet block matches m_280555_, the candidate is lifted to the block above
            // and y is set to that block's y, which allows a one-block step up.
            if (player.m_9236_().m_8055_(feet).m_280555_()) {
                feet = feet.m_7494_();
                next = new Vec3(next.f_82479_, feet.m_123342_(), next.f_82481_);
            }
            // After any lift, a match at the feet or at the block over them ends the walk.
            // targetPos stays at the last accepted step, or at the start if step 1 already fails.
            if (player.m_9236_().m_8055_(feet).m_280555_() || player.m_9236_().m_8055_(feet.m_7494_()).m_280555_()) break;
            targetPos = next;
        }
        // The teleport comes before targets are gathered, so the 3.0 radius below is measured
        // around the landing spot.
        player.m_6021_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);

        float attackDamage = (float) player.m_21133_(Attributes.f_22281_);
        // Damage is 10 plus twice the attribute value: an attribute value of 7.0 gives 24.0, which
        // the closing message prints with %.1f as 24.0.
        float totalDamage = 10.0F + attackDamage * 2.0F;

        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(3.0), e -> e != player && e.m_6084_() && !DarkKnightAllyChecker.isAllyOf(e, player));
        for (LivingEntity target : targets) {
            // Each target is tagged with the caster's UUID string before it is damaged.
            // tickNecroSummonEffect later compares against this exact string.
            target.getPersistentData().m_128359_("necro_owner", player.m_20148_().toString());
            target.m_6469_(player.m_269291_().m_269075_(player), totalDamage);
        }

        // necro_active starts at 120. While it lasts, tickNecroSummonEffect spends corruption on
        // behalf of the tagged targets.
        data.setEffect("necro_active", 120);
        data.setSkillCooldown("necro_summon", 30);

        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123789_, targetPos.f_82479_, targetPos.f_82480_ + 1.0, targetPos.f_82481_, 30, 0.5, 0.5, 0.5, 0.5);
            sl.m_8767_(ParticleTypes.f_123745_, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 15, 1.0, 0.5, 1.0, 0.1);
        }

        player.m_213846_(Component.m_237113_(String.format("\u00a74\u2606 \u6b7b\u7075\u53ec\u5524\uff01\u77ac\u79fb\u5e76\u9020\u6210 %.1f \u4f24\u5bb3\uff0c\u6301\u7eed6\u79d2\u77ac\u95f4\u4f24\u5bb3\uff01\u76ee\u6807\u6b7b\u4ea1\u5c06\u53ec\u5524\u4ea1\u7075\uff01", totalDamage)));
    }

    /**
     * Every 20 counts of f_19797_ this costs 1 corruption, and every 40 it adds 1 back. On a
     * multiple of 40 both run, with the cost first, so across 40 counts the net change is -1 while
     * enough corruption remains.
     */
    public static void tickNecroSummonEffect(ServerPlayer player, DarkKnightPlayerData data) {
        if (!data.hasEffect("necro_active")) return;
        int remaining = data.getEffectTicks("necro_active");
        if (remaining <= 0) {
            data.setEffect("necro_active", 0);
            player.m_213846_(Component.m_237113_("\u00a77\u6b7b\u7075\u53ec\u5524\u6548\u679c\u5df2\u7ed3\u675f"));
            return;
        }
        if (player.f_19797_ % 20 == 0) {
            if (data.hasCorruption(1)) {
                data.consumeCorruption(1);
                // Only entities within 5.0 whose necro_owner tag equals this player's UUID string
                // get the 20-long f_19602_ effect. Entities tagged by other players, or never
                // tagged, are skipped.
                player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(5.0), e -> e != player && e.m_6084_() && e.getPersistentData().m_128441_("necro_owner") && e.getPersistentData().m_128461_("necro_owner").equals(player.m_20148_().toString())).forEach(target -> target.m_7292_(new MobEffectInstance(MobEffects.f_19602_, 20, 0, false, true)));
            } else {
                data.setEffect("necro_active", 0);
                player.m_213846_(Component.m_237113_("\u00a7c\u8150\u8d25\u5ea6\u4e0d\u8db3\uff0c\u6b7b\u7075\u53ec\u5524\u6548\u679c\u7ed3\u675f\uff01"));
            }
        }
        // This sits outside the branch above, so it still adds 1 on the same count on which a lack
        // of corruption has just ended the effect.
        if (player.f_19797_ % 40 == 0) {
            data.addCorruption(1);
        }
    }

    // ==================== 黑暗降临 ====================

    private static void useDarkDescent(ServerPlayer player, DarkKnightPlayerData data, int level) {
        if (level < 80) {
            player.m_213846_(Component.m_237113_("\u00a7c\u9700\u898180\u7ea7\u89e3\u9501\u6b64\u6280\u80fd\uff01").m_130940_(ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("dark_descent")) {
            sendCooldownMessage(player, data, "dark_descent");
            return;
        }

        // The data ticks and the f_19605_ effect both use 1100, so they start together. Removal
        // later checks for amplifier 4 so that it does not strip the amplifier-2 copy set by dark
        // hour.
        data.setEffect("dark_descent_active", 1100);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 1100, 4, false, true));

        data.setSkillCooldown("dark_descent", 80);

        if (player.m_9236_() instanceof ServerLevel sl) {
            // The ring marks radius 15.0 with 48 points, 7.5 degrees apart.
            for (int i = 0; i < 48; i++) {
                double angle = Math.PI * 2.0 * i / 48.0;
                double px = player.m_20185_() + Math.cos(angle) * 15.0;
                double pz = player.m_20189_() + Math.sin(angle) * 15.0;
                sl.m_8767_(ParticleTypes.f_123745_, px, player.m_20186_() + 0.5, pz, 2, 0.0, 0.1, 0.0, 0.0);
            }
        }

        player.m_213846_(Component.m_237113_("\u00a75\u2606 \u9ed1\u6697\u964d\u4e34\uff0115\u683c\u8303\u56f4\u524a\u5f31\u654c\u4eba\uff0c\u6301\u7eed55\u79d2\uff01"));
    }

    /**
     * Follows the corrosive gas pattern, but with a 15.0 range and two 40-long effects renewed
     * every 20. On expiry it goes through clearDarkDescentEffect, so the player's own effect is
     * removed as well.
     */
    public static void tickDarkDescentEffect(ServerPlayer player, DarkKnightPlayerData data) {
        if (!data.hasEffect("dark_descent_active")) return;
        int remaining = data.getEffectTicks("dark_descent_active");
        if (remaining <= 0) {
            clearDarkDescentEffect(player, data);
            player.m_213846_(Component.m_237113_("\u00a77\u9ed1\u6697\u964d\u4e34\u6548\u679c\u5df2\u7ed3\u675f"));
            return;
        }
        if (player.f_19797_ % 20 != 0) return;

        player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(15.0), e -> e != player && e.m_6084_() && !DarkKnightAllyChecker.isAllyOf(e, player)).forEach(target -> {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, true));
        });

        if (player.m_9236_() instanceof ServerLevel sl) {
            for (int i = 0; i < 24; i++) {
                double angle = Math.PI * 2.0 * i / 24.0;
                double px = player.m_20185_() + Math.cos(angle) * 15.0;
                double pz = player.m_20189_() + Math.sin(angle) * 15.0;
                sl.m_8767_(ParticleTypes.f_123746_, px, player.m_20186_() + 0.5, pz, 1, 0.0, 0.1, 0.0, 0.0);
            }
        }
    }

    /**
     * The amplifier-4 match means an f_19605_ effect at any other amplifier, such as the 2 from
     * applyDarkHourBuffs, stays in place.
     */
    public static void clearDarkDescentEffect(ServerPlayer player, DarkKnightPlayerData data) {
        data.setEffect("dark_descent_active", 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19605_, 4);
    }

    // ==================== 黑暗时刻 ====================

    private static void useDarkHour(ServerPlayer player, DarkKnightPlayerData data, int level) {
        // Dark hour does not use isSkillReady. Its cooldown comes from canStartDarkHour, and a
        // second cast while it is active turns it off instead, counted as manual.
        if (level < 100) {
            player.m_213846_(Component.m_237113_("\u00a7c\u9700\u8981100\u7ea7\u89e3\u9501\u6b64\u6280\u80fd\uff01").m_130940_(ChatFormatting.RED));
            return;
        }

        if (data.isDarkHourActive()) {
            deactivateDarkHour(player, data, true);
            return;
        }

        if (!data.canStartDarkHour()) {
            long cd = data.getDarkHourCooldownSeconds();
            player.m_213846_(Component.m_237113_(String.format("\u00a7c\u9ed1\u6697\u65f6\u523b\u51b7\u5374\u4e2d\uff0c\u5269\u4f59 %d \u79d2", cd)).m_130940_(ChatFormatting.RED));
            return;
        }

        // startDarkHour runs before the level and player changes below, so data reports dark hour
        // as active even when the level is not a ServerLevel.
        data.startDarkHour();

        // These two calls act on the ServerLevel rather than on the player. deactivateDarkHour
        // later calls m_8606_ again on it with zeros and false.
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8615_(18000L);
            sl.m_8606_(0, 6000, true, true);
        }

        // Both ability flags are set before m_6885_ is called. deactivateDarkHour clears the same
        // two flags in the same order.
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = true;
        player.m_6885_();

        applyDarkHourArmor(player);
        applyDarkHourBuffs(player);

        player.m_213846_(Component.m_237113_("\u00a78\u00a7l\u2606 \u9ed1\u6697\u65f6\u523b\u5df2\u964d\u4e34\uff01\u9ed1\u591c\u6c38\u6052\uff0c\u4e07\u7269\u81e3\u670d\uff01").m_130940_(ChatFormatting.DARK_PURPLE));
        player.m_213846_(Component.m_237113_("\u00a75  \u591c\u95f4\u98de\u884c | +200\u751f\u547d | +600\u62a4\u7532 | +150\u97e7\u6027 | \u6bcf\u79d2+10\u8150\u8d25\u5ea6 | \u6301\u7eed120\u79d2"));
    }

    /**
     * Each modifier is removed by its UUID before it is added, so a repeated call replaces it
     * instead of adding a second one with the same UUID. All four use ADDITION, so 600.0, for
     * example, is added to whatever the first attribute already holds.
     */
    static void applyDarkHourArmor(ServerPlayer player) {
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) {
            armorAttr.m_22120_(DARK_HOUR_ARMOR_MOD);
            armorAttr.m_22118_(new AttributeModifier(DARK_HOUR_ARMOR_MOD, "dark_hour_armor_600", 600.0, AttributeModifier.Operation.ADDITION));
        }
        AttributeInstance toughAttr = player.m_21051_(Attributes.f_22285_);
        if (toughAttr != null) {
            toughAttr.m_22120_(DARK_HOUR_ARMOR_TOUGH_MOD);
            toughAttr.m_22118_(new AttributeModifier(DARK_HOUR_ARMOR_TOUGH_MOD, "dark_hour_toughness_150", 150.0, AttributeModifier.Operation.ADDITION));
        }
        AttributeInstance hpAttr = player.m_21051_(Attributes.f_22276_);
        if (hpAttr != null) {
            hpAttr.m_22120_(DARK_HOUR_HP_MOD);
            hpAttr.m_22118_(new AttributeModifier(DARK_HOUR_HP_MOD, "dark_hour_hp_200", 200.0, AttributeModifier.Operation.ADDITION));
            // m_5634_(200.0F) runs only when the third attribute exists, and only after its 200.0
            // modifier is in place.
            player.m_5634_(200.0F);
        }
        AttributeInstance knockbackAttr = player.m_21051_(Attributes.f_22278_);
        if (knockbackAttr != null) {
            knockbackAttr.m_22120_(DARK_HOUR_KNOCKBACK_MOD);
            knockbackAttr.m_22118_(new AttributeModifier(DARK_HOUR_KNOCKBACK_MOD, "dark_hour_knockback", 1.0, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Removes by UUID alone. Each attribute that m_21051_ does not return is skipped.
     */
    static void removeDarkHourArmor(ServerPlayer player) {
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) armorAttr.m_22120_(DARK_HOUR_ARMOR_MOD);

        AttributeInstance toughAttr = player.m_21051_(Attributes.f_22285_);
        if (toughAttr != null) toughAttr.m_22120_(DARK_HOUR_ARMOR_TOUGH_MOD);

        AttributeInstance hpAttr = player.m_21051_(Attributes.f_22276_);
        if (hpAttr != null) hpAttr.m_22120_(DARK_HOUR_HP_MOD);

        AttributeInstance knockbackAttr = player.m_21051_(Attributes.f_22278_);
        if (knockbackAttr != null) knockbackAttr.m_22120_(DARK_HOUR_KNOCKBACK_MOD);
    }

    /**
     * All 14 effects last Integer.MAX_VALUE, so they stay until something removes them. Each
     * amplifier here must match the one in removeDarkHourBuffs, or removal will miss it.
     */
    private static void applyDarkHourBuffs(ServerPlayer player) {
        addIfAbsent(player, MobEffects.f_19596_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19598_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19600_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19603_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19605_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19606_, Integer.MAX_VALUE, 4);
        addIfAbsent(player, MobEffects.f_19607_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19608_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19611_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19617_, Integer.MAX_VALUE, 9);
        addIfAbsent(player, MobEffects.f_19621_, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.f_19591_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19592_, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.f_19618_, Integer.MAX_VALUE, 0);
    }

    /**
     * Adds the effect when it is missing or present at a lower amplifier. An equal or higher
     * amplifier already in place is kept, so with f_19605_ at 4 from dark descent, the amplifier-2
     * add is skipped.
     */
    private static void addIfAbsent(ServerPlayer player, MobEffect effect, int duration, int amplifier) {
        MobEffectInstance current = player.m_21124_(effect);
        if (current == null || current.m_19564_() < amplifier) {
            player.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false));
        }
    }

    /**
     * The manual flag picks only the endDarkHour argument and the message. The cleanup steps
     * before it are the same in both cases.
     */
    static void deactivateDarkHour(ServerPlayer player, DarkKnightPlayerData data, boolean manual) {
        removeDarkHourArmor(player);

        // The ability flags are cleared only when both m_7500_ and m_5833_ are false; a player for
        // whom either is true keeps them.
        if (!player.m_7500_() && !player.m_5833_()) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }

        removeDarkHourBuffs(player);

        // Replaces the m_8606_ call made at start, which passed 6000 and true, with zeros and
        // false.
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8606_(0, 0, false, false);
        }

        if (manual) {
            data.endDarkHour(true);
            player.m_213846_(Component.m_237113_("\u00a7e\u9ed1\u6697\u65f6\u523b\u5df2\u624b\u52a8\u5173\u95ed\uff0c15\u79d2\u540e\u53ef\u518d\u6b21\u5f00\u542f").m_130940_(ChatFormatting.YELLOW));
        } else {
            data.endDarkHour(false);
            player.m_213846_(Component.m_237113_("\u00a7e\u9ed1\u6697\u65f6\u523b\u5df2\u7ed3\u675f\uff08\u6301\u7eed\u65f6\u95f4\u5230\uff09\uff0c300\u79d2\u540e\u53ef\u518d\u6b21\u5f00\u542f").m_130940_(ChatFormatting.YELLOW));
        }
    }

    /**
     * Mirrors applyDarkHourBuffs effect for effect. An effect whose amplifier differs, for
     * instance because addIfAbsent kept a stronger one, is left in place.
     */
    static void removeDarkHourBuffs(ServerPlayer player) {
        removeEffectIfAmplifierMatches(player, MobEffects.f_19596_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19598_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19600_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19603_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19605_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19606_, 4);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19607_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19608_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19611_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19617_, 9);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19621_, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19591_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19592_, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.f_19618_, 0);
    }

    /**
     * The exact-amplifier check lets two features share one effect type, as dark descent (4) and
     * dark hour (2) do with f_19605_.
     */
    private static void removeEffectIfAmplifierMatches(ServerPlayer player, MobEffect effect, int expectedAmplifier) {
        MobEffectInstance current = player.m_21124_(effect);
        if (current != null && current.m_19564_() == expectedAmplifier) {
            player.m_21195_(effect);
        }
    }

    private static void sendCooldownMessage(ServerPlayer player, DarkKnightPlayerData data, String skillId) {
        // The remaining value is divided by 1000 with integer division, so 14999 prints 14 and
        // anything under 1000 prints 0.
        long remaining = data.getSkillCooldownRemaining(skillId) / 1000L;
        player.m_213846_(Component.m_237113_(String.format("\u00a7c\u6280\u80fd\u51b7\u5374\u4e2d\uff0c\u5269\u4f59 %d \u79d2", remaining)).m_130940_(ChatFormatting.RED));
    }
}
