/*
 * Tests the Dark Knight path: levelling up, passives by level, the skill keys, the HUD, refusals,
 * and cleanup when the set comes off. Levels come from kills, from setLevel (which feeds XP one
 * point at a time) or from the dark_max command. Key presses go through press, which ticks once
 * after each key. Times the data keeps as wall-clock values are pushed into the past with expire,
 * or cooldowns are zeroed directly, so expiry paths run without waiting. Results are read from
 * DarkKnightPlayerData on server and client, from attributes and effects, and from the last chat
 * line or the rendered HUD text.
 */
package com.example.dawnsword;

import static com.example.dawnsword.TestSupport.*;
import static com.example.dawnsword.client.DarkKnightKeyRegistration.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.darkknight.DarkKnightPlayerData;

import example.ExampleHost;

import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Jobs 7-9: Dark Knight progression, passives, skills on keys, HUD, and the rules under them. */
class DarkKnightTest {
    /**
     * Id of the modifier Dark Hour puts on Attributes.f_22284_; the tests expect 600 while it is
     * active and null once it ends.
     */
    private static final UUID DARK_HOUR_ARMOR = UUID.fromString("da4e0101-0000-0001-0000-000000000001");

    /** Job 7: kills in the set give XP, a level-up with its message and modifiers, synced to the client. */
    @Test
    void killsInTheSetLevelUpApplyModifiersAndSync() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("DkKills");
        wearDarkKnight(p);
        // The HUD test shows 5 XP needed at level 1, so ending at level 2 with 1 XP fits three
        // kills giving 6 in total: 5 spent on the level and 1 carried over.
        for (int i = 0; i < 3; i++) kill(p, zombie(p, 2, 0));
        assertEquals(1, DarkKnightPlayerData.get(p).getXp());
        assertEquals("§5★ 黑暗骑士等级提升至 2 级！", last(p));
        assertEquals(2, DarkKnightPlayerData.get(ExampleHost.client()).getLevel());
        ExampleHost.tick();
        // After the next tick, level 2 gives max health 22 and f_22281_ 4.0; after respawning and
        // re-wearing the set, 22 comes back from the kept data.
        assertEquals(22.0F, p.m_21233_());
        assertEquals(4.0, p.m_21133_(Attributes.f_22281_));
        p = ExampleHost.respawn(p);
        wearDarkKnight(p);
        ExampleHost.tick();
        assertEquals(22.0F, p.m_21233_());
    }

    /** Job 8: Z X C V B send DarkSkillUsePacket and each skill takes effect. */
    @Test
    void skillKeysCastScoutGasNecroDescentAndDarkHour() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("DkKeys");
        ServerPlayer other = ExampleHost.join("DkKeysOther");
        wearDarkKnight(p);
        ExampleHost.command(p, 2, "/dawnsword dark_max");
        // far is 11 blocks out and foreign is a clone owned by other, so the checks can tell range
        // and ownership apart.
        Zombie far = zombie(p, 11, 0);
        DarkKnightCloneEntity foreign = clone(p, other);
        press(KEY_DARK_SCOUT);
        DarkKnightCloneEntity own = (DarkKnightCloneEntity) p.m_9236_().m_6815_(p.getPersistentData().m_128451_("dark_knight_clone_id"));
        press(KEY_CORROSIVE_GAS);
        // Right after Corrosive Gas, far at 11 blocks is not affected.
        assertFalse(far.m_21023_(MobEffects.f_19615_));
        press(KEY_DARK_DESCENT);
        ExampleHost.tick(20);
        // After Dark Descent and 20 ticks, far and foreign carry f_19615_ and far also carries
        // f_19597_, while the player's own clone has neither.
        assertTrue(far.m_21023_(MobEffects.f_19615_) && foreign.m_21023_(MobEffects.f_19615_) && far.m_21023_(MobEffects.f_19597_));
        assertFalse(own.m_21023_(MobEffects.f_19615_) || own.m_21023_(MobEffects.f_19597_));
        // ahead gets 1000 max health and 1000 health so the Necro Summon hit can be measured: over
        // 300 damage, with the player ending at z 5.5.
        Zombie ahead = zombie(p, 0, 5);
        ahead.m_21051_(Attributes.f_22276_).m_22100_(1000);
        ahead.m_21153_(1000);
        press(KEY_NECRO_SUMMON);
        assertEquals(5.5, p.m_20189_(), 1e-6);
        assertEquals(p.m_20148_().toString(), ahead.getPersistentData().m_128461_("necro_owner"));
        assertTrue(ahead.m_21223_() < 1000 - 300);
        // A stone block at z 8, plus a zeroed cooldown, makes the second Necro Summon stop at z
        // 7.5 rather than carry on into it.
        p.m_9236_().setBlock(new BlockPos(0, 65, 8), Blocks.STONE.defaultState());
        DarkKnightPlayerData data = DarkKnightPlayerData.get(p);
        data.setSkillCooldown("necro_summon", 0);
        DarkKnightPlayerData.save(p, data);
        press(KEY_NECRO_SUMMON);
        assertEquals(7.5, p.m_20189_(), 1e-6);
        // Dark Hour makes m_46462_ and thundering() true, adds the 600 modifier and an f_19600_
        // effect.
        press(KEY_DARK_HOUR);
        assertTrue(DarkKnightPlayerData.get(p).isDarkHourActive());
        assertTrue(p.m_9236_().m_46462_() && p.m_9236_().thundering());
        assertEquals(600.0, p.m_21051_(Attributes.f_22284_).modifier(DARK_HOUR_ARMOR).amount());
        assertNotNull(p.m_21124_(MobEffects.f_19600_));
        // DivineStepEndTime is not expired here, unlike in refusalsAndDarkHourToggle, and Dark
        // Hour stays active through the two later presses 100 ticks apart.
        press(KEY_DARK_HOUR);
        ExampleHost.tick(100);
        press(KEY_DARK_HOUR);
        assertTrue(DarkKnightPlayerData.get(p).isDarkHourActive());
    }

    /** Job 9: the HUD draws level, XP, corruption, cooldowns and the Dark Hour countdown from data synced every 40 ticks. */
    @Test
    void hudDrawsLevelXpCorruptionCooldownsAndDarkHour() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("DkHud");
        // Without the set, the HUD draws no text at all.
        assertEquals("", ExampleHost.renderHud().allText());
        wearDarkKnight(p);
        ExampleHost.tick();
        String hud = ExampleHost.renderHud().allText();
        assertTrue(hud.contains("§5黑暗骑士 Lv.1\n") && hud.contains("0/5\n") && hud.contains("§5腐败度: 0/50\n"));
        ExampleHost.command(p, 2, "/dawnsword dark_max");
        press(KEY_DARK_SCOUT);
        press(KEY_DARK_HOUR);
        ExampleHost.tick(40);
        hud = ExampleHost.renderHud().allText();
        int corruption = DarkKnightPlayerData.get(p).getCorruption();
        // At level 100 the XP line reads MAX and the corruption cap is 550, against 50 at level 1.
        assertTrue(hud.contains("§5黑暗骑士 Lv.100\n§5§lMAX\n§5腐败度: " + corruption + "/550\n"));
        assertTrue(hud.contains("§c侦查[Z] §f1"));
        assertTrue(hud.contains("§5§l✦ 黑暗时刻  §d11"));

        // With Divine Step expired, the B press closes Dark Hour by hand, and its 15 s cooldown
        // shows as 13 or 14 after the sync.
        expire(p, "DivineStepEndTime");
        press(KEY_DARK_HOUR);
        ExampleHost.tick(40);
        assertTrue(ExampleHost.renderHud().allText().matches("(?s).*§c黑暗\\[B] §f1[34]s.*"));
        // Zeroing the stored dark_hour cooldown in the raw NBT lets Dark Hour start again.
        // Expiring DarkHourEndTime then ends it on time, which leaves a cooldown of 298 or 299 s
        // in both the HUD and the refusal message.
        p.getPersistentData().m_128469_("dawnsword_dark_knight_data").m_128469_("Cooldowns").m_128356_("dark_hour", 0);
        press(KEY_DARK_HOUR);
        expire(p, "DarkHourEndTime");
        ExampleHost.tick(40);
        assertTrue(ExampleHost.renderHud().allText().matches("(?s).*§c黑暗\\[B] §f29[89]s.*"));
        press(KEY_DARK_HOUR);
        assertTrue(last(p).matches("§c黑暗时刻冷却中，剩余 29[89] 秒"));
    }

    /** Level 10: monsters drop the player as target and cannot retake it; followers, necro summons, clones may. */
    @Test
    void fallenCorruptionDropsTargetsButNotForAllies() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("DkTarget");
        ServerPlayer other = ExampleHost.join("DkTargetOther");
        // follower follows other, not p, and necro's owner is a random UUID; both still keep p as
        // a target below, so the exemption depends on the tags being present, not on whom they
        // name.
        Zombie plain = zombie(p, 3, 0), follower = zombie(p, 4, 0), necro = zombie(p, 5, 0);
        DarkKnightCloneEntity clone = clone(p, p);
        follower.getPersistentData().m_128359_("dark_knight_follow_player", other.m_20148_().toString());
        follower.getPersistentData().m_128356_("dark_knight_follow_end", Long.MAX_VALUE);
        necro.getPersistentData().m_128359_("necro_owner", UUID.randomUUID().toString());
        plain.m_6710_(p);
        wearDarkKnight(p);
        // At level 9, plain keeps its target; at level 10 the next ticks clear it.
        setLevel(p, 9);
        ExampleHost.tick(10);
        assertEquals(p, plain.m_5448_());
        setLevel(p, 10);
        ExampleHost.tick(10);
        assertNull(plain.m_5448_());
        // Setting p as the target again is undone at once for plain only; the tagged mobs and the
        // clone keep it.
        for (var mob : new Zombie[]{plain, follower, necro, clone}) mob.m_6710_(p);
        assertNull(plain.m_5448_());
        for (var mob : new Zombie[]{follower, necro, clone}) assertEquals(p, mob.m_5448_());
    }

    /** Level 30 Dark Drain: hits non-allies within 10, heals, gives corruption and absorption, then waits. */
    @Test
    void darkDrainHitsNonAlliesOnceAndSparesAllies() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("DkDrain");
        ExampleHost.tick();
        // foe is 3 blocks out and far is 12, beyond the drain range of 10; follower, necro and own
        // are allies of p.
        Zombie foe = zombie(p, 3, 0), far = zombie(p, 12, 0), follower = zombie(p, 0, 3), necro = zombie(p, 0, -3);
        follower.getPersistentData().m_128359_("dark_knight_follow_player", p.m_20148_().toString());
        follower.getPersistentData().m_128356_("dark_knight_follow_end", Long.MAX_VALUE);
        necro.getPersistentData().m_128359_("necro_owner", p.m_20148_().toString());
        DarkKnightCloneEntity own = clone(p, p);
        wearDarkKnight(p);
        setLevel(p, 30);
        // With health set to 10 at level 30, one tick drains only foe: it loses 3 (down to 17), p
        // gains 1.5, and corruption becomes 5.
        p.m_21153_(10);
        ExampleHost.tick();
        assertEquals("§5✦ 黑暗吸取！命中 1 个生物，获得 5 腐败度", last(p));
        assertEquals(17.0F, foe.m_21223_());
        for (var spared : new Zombie[]{far, follower, necro, own}) assertEquals(spared.m_21233_(), spared.m_21223_());
        assertEquals(10 + 1.5F, p.m_21223_(), 0.01F);
        assertEquals(5, DarkKnightPlayerData.get(p).getCorruption());
        assertNotNull(p.m_21124_(MobEffects.f_19617_));
        // 40 more ticks leave foe at 17, so the drain does not fire again within that time.
        ExampleHost.tick(40);
        assertEquals(17.0F, foe.m_21223_());
    }

    /** Levels 50-100: effects, revive for 100 corruption, speed and +2 corruption a kill, Divine Step, Dark Hour upkeep. */
    @Test
    void higherLevelPassives() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("DkPassives");
        wearDarkKnight(p);
        setLevel(p, 50);
        DarkKnightPlayerData data = DarkKnightPlayerData.get(p);
        // 100 corruption is exactly the revive cost: the first lethal hit restores full health and
        // empties corruption, so the second hit kills.
        data.addCorruption(100);
        DarkKnightPlayerData.save(p, data);
        ExampleHost.tick(2);
        assertTrue(p.m_21023_(MobEffects.f_19611_) && p.m_21023_(MobEffects.f_19607_));
        p.m_6469_(p.m_269291_().genericKill(), 1000);
        assertEquals(p.m_21233_(), p.m_21223_());
        assertEquals(0, DarkKnightPlayerData.get(p).getCorruption());
        p.m_6469_(p.m_269291_().genericKill(), 1000);
        assertFalse(p.m_6084_());
        p = ExampleHost.respawn(p);
        wearDarkKnight(p);
        setLevel(p, 70);
        ExampleHost.tick();
        // Level 70 sets f_22279_ to 0.3, and a kill then adds 2 corruption.
        assertEquals(0.3, p.m_21133_(Attributes.f_22279_), 1e-6);
        kill(p, zombie(p, 2, 0));
        assertEquals(2, DarkKnightPlayerData.get(p).getCorruption());
        // Level 90 triggers Divine Step: its message, m_150110_().f_35936_ on, and f_19606_ at
        // amplifier 4.
        setLevel(p, 90);
        ExampleHost.tick(2);
        assertEquals("§d§l✦ 距离神最近的一步！30秒无敌+飞行！", last(p));
        assertTrue(p.m_150110_().f_35936_);
        assertEquals(4, p.m_21124_(MobEffects.f_19606_).m_19564_());
        ExampleHost.command(p, 2, "/dawnsword dark_max");
        press(KEY_DARK_HOUR);
        // With Dark Hour on, 40 ticks add 20 corruption.
        int before = DarkKnightPlayerData.get(p).getCorruption();
        ExampleHost.tick(40);
        assertEquals(before + 20, DarkKnightPlayerData.get(p).getCorruption());
    }

    /** Taking the set off cleans up once (Dark Hour too); respawn keeps the data. */
    @Test
    void takingTheSetOffCleansUpOnceAndRespawnKeepsData() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("DkOff");
        wearDarkKnight(p);
        ExampleHost.command(p, 2, "/dawnsword dark_max");
        press(KEY_DARK_HOUR);
        // Emptying the head slot breaks the set; one tick ends Dark Hour, removes its modifier,
        // drops max health to 20 and takes away f_19611_ and flying.
        p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        ExampleHost.tick();
        assertFalse(DarkKnightPlayerData.get(p).isDarkHourActive());
        assertNull(p.m_21051_(Attributes.f_22284_).modifier(DARK_HOUR_ARMOR));
        assertEquals(20.0F, p.m_21233_());
        assertFalse(p.m_21023_(MobEffects.f_19611_) || p.m_150110_().f_35936_);
        // An f_19611_ effect added after the cleanup survives the next tick, so the cleanup runs
        // once on removal, not on every tick.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 200, 0));
        ExampleHost.tick();
        assertTrue(p.m_21023_(MobEffects.f_19611_));
        // Re-wearing the set at level 100 raises max health to 175 but leaves current health at
        // 10.
        p.m_21153_(10.0F);
        wearDarkKnight(p);
        ExampleHost.tick();
        assertEquals(175.0F, p.m_21233_());
        assertEquals(10.0F, p.m_21223_());
        assertEquals(100, DarkKnightPlayerData.get(ExampleHost.respawn(p)).getLevel());
    }

    /** useSkill refuses without the set, below the level and on cooldown; Dark Hour's second press ends it. */
    @Test
    void refusalsAndDarkHourToggle() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("DkRefuse");
        // The refusals come in this order: missing set, then the skill's unlock level (20 for Dark
        // Scout, 100 for Dark Hour), then the cooldown.
        press(KEY_DARK_SCOUT);
        assertEquals("§c需要完整穿戴黑暗骑士套！", last(p));
        wearDarkKnight(p);
        press(KEY_DARK_SCOUT);
        assertEquals("§c需要20级解锁此技能！", last(p));
        press(KEY_DARK_HOUR);
        assertEquals("§c需要100级解锁此技能！", last(p));
        setLevel(p, 20);
        press(KEY_DARK_SCOUT);
        press(KEY_DARK_SCOUT);
        assertTrue(last(p).startsWith("§c技能冷却中，剩余 "));
        ExampleHost.command(p, 2, "/dawnsword dark_max");
        press(KEY_DARK_HOUR);
        assertTrue(DarkKnightPlayerData.get(p).isDarkHourActive());
        // Divine Step is expired first; the second press then ends Dark Hour and removes its
        // modifier, its effect and the thunder.
        expire(p, "DivineStepEndTime");
        press(KEY_DARK_HOUR);
        assertEquals("§e黑暗时刻已手动关闭，15秒后可再次开启", last(p));
        assertFalse(DarkKnightPlayerData.get(p).isDarkHourActive());
        assertNull(p.m_21051_(Attributes.f_22284_).modifier(DARK_HOUR_ARMOR));
        assertNull(p.m_21124_(MobEffects.f_19600_));
        assertFalse(p.m_9236_().thundering());
        press(KEY_DARK_HOUR);
        // The 15 s cooldown from the manual close shows as a remaining time that starts with 1.
        assertTrue(last(p).startsWith("§c黑暗时刻冷却中，剩余 1"));
    }

    /**
     * Feeds XP one point at a time until the target level is reached; a lower target changes
     * nothing.
     */
    private static void setLevel(ServerPlayer p, int level) {
        DarkKnightPlayerData data = DarkKnightPlayerData.get(p);
        while (data.getLevel() < level) data.addXp(1);
        DarkKnightPlayerData.save(p, data);
    }

    /**
     * Spawns a zombie offset from the player by dx along x and dz along z.
     */
    private static Zombie zombie(ServerPlayer p, double dx, double dz) {
        return spawn(EntityType.f_20501_, p.m_20185_() + dx, p.m_20189_() + dz);
    }

    /** Moves a time the player's Dark Knight data keeps into the past, as if the wall clock had run on. */
    private static void expire(ServerPlayer p, String key) {
        p.getPersistentData().m_128469_("dawnsword_dark_knight_data").m_128356_(key, System.currentTimeMillis() - 1);
    }

    /**
     * Builds a clone 2 blocks toward -x from p and calls initClone with the given owner, who need
     * not be p, before adding the clone to p's level.
     */
    private static DarkKnightCloneEntity clone(ServerPlayer p, ServerPlayer owner) {
        DarkKnightCloneEntity clone = DawnSwordMod.DARK_KNIGHT_CLONE.get().m_20615_(p.m_9236_());
        clone.m_6034_(p.m_20185_() - 2, p.m_20186_(), p.m_20189_());
        clone.initClone(owner, 20);
        p.m_9236_().m_7967_(clone);
        return clone;
    }

    /**
     * Presses the key through the host, then runs one tick before the caller checks the skill's
     * result.
     */
    private static void press(KeyMapping key) {
        ExampleHost.press(key);
        ExampleHost.tick();
    }
}
