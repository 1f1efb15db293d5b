/*
 * Drives the Dawn Knight features end to end through ExampleHost. Each test builds a fresh world,
 * dresses the player with wearDawnKnight, then advances ticks, presses registered key mappings or
 * runs commands, and asserts on stats, effects, chat text and HUD text. DawnKnightPlayerData is
 * read with get and written back with save. The tests edit it directly (addXp, setEffect, a
 * rewritten serialized tag) to reach high levels or expiry without playing there. Most changes
 * show only after ExampleHost.tick, so assertions usually follow a tick. LOOTING is shared static
 * state that an event-bus listener fills.
 */
package com.example.dawnsword;

import static com.example.dawnsword.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dawnsword.dawnknight.DawnKnightPlayerData;

import example.ExampleHost;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import org.junit.jupiter.api.Test;

/** Jobs 3-6: Dawn Knight levelling, passives, skills on keys Z X C V B and the HUD. */
class DawnKnightTest {

    /**
     * Single-element array so the lambda listener registered in the passives test can store the
     * last looting level it saw. Nothing here removes that listener from the global bus, so later
     * kills in any test keep writing to it.
     */
    private static final int[] LOOTING = new int[1];

    /** Job 3: kills in the full set give XP, level-ups with messages, modifiers, sync, take-off cleanup, respawn. */
    @Test
    void killsLevelUpApplyModifiersSyncAndSurviveRespawn() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("DkProgress");
        // A kill made before the set is worn must give no XP, as the next assertion shows.
        kill(dev, zombie(1.5));
        assertEquals(0, DawnKnightPlayerData.get(dev).getXp());

        wearDawnKnight(dev);
        DawnKnightPlayerData data = DawnKnightPlayerData.get(dev);
        // 43 XP is injected so that one more zombie kill lands exactly on level 10. The tick then
        // applies the modifiers for the level before 10, read back as 38.
        data.addXp(43);
        DawnKnightPlayerData.save(dev, data);
        ExampleHost.tick();
        assertEquals(38.0F, dev.m_21233_());
        // Cleared so the assertion after the kill sees only the two level-up messages: the level
        // line and the unlocked passive.
        dev.messages.clear();

        kill(dev, zombie(1.5));
        assertEquals(10, DawnKnightPlayerData.get(dev).getLevel());
        assertEquals(List.of("§6★ 黎明骑士等级提升至 10 级！", "§b✦ 解锁新技能：骑士的精神 (被动)"), texts(dev.messages));
        // The client copy already shows level 10 with no tick in between, so a level-up syncs at
        // once. The HUD test shows that plain XP gains stay stale until ticks pass.
        assertEquals(10, DawnKnightPlayerData.get(ExampleHost.client()).getLevel());
        ExampleHost.tick();
        assertEquals(40.0F, dev.m_21233_());
        assertEquals(16.0, dev.m_21133_(Attributes.f_22281_));

        // The value 10 passed to m_21153_ sets up the state under which the next tick must give
        // the f_19605_ effect amplifier 4.
        dev.m_21153_(10.0F);
        ExampleHost.tick();
        assertEquals(4, dev.m_21124_(MobEffects.f_19605_).m_19564_());
        // Emptying the head slot breaks the full set. One tick must bring the values back to 20
        // and 1.0 and remove f_19605_.
        dev.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        ExampleHost.tick();
        assertEquals(20.0F, dev.m_21233_());
        assertEquals(1.0, dev.m_21133_(Attributes.f_22281_));
        assertNull(dev.m_21124_(MobEffects.f_19605_));
        // An f_19611_ effect added from outside the set must survive the take-off cleanup on the
        // next tick.
        dev.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0));
        ExampleHost.tick();
        assertNotNull(dev.m_21124_(MobEffects.f_19611_));

        // The level is stored so that it outlives respawn.
        ServerPlayer respawned = ExampleHost.respawn(dev);
        assertEquals(10, DawnKnightPlayerData.get(respawned).getLevel());
        respawned.m_21153_(5.0F);
        // Wearing the set again on the new player and ticking restores the level-10 value of 40.
        wearDawnKnight(respawned);
        ExampleHost.tick();
        assertEquals(40.0F, respawned.m_21233_());
        assertTrue(respawned.m_21223_() < 10.0F);
        // A second respawn must again give exactly 40, not a stacked value.
        respawned = ExampleHost.respawn(respawned);
        wearDawnKnight(respawned);
        ExampleHost.tick();
        assertEquals(40.0F, respawned.m_21233_());
    }

    /** Job 4: passives of levels 10-100 in the player tick, revive once, and +5 looting under Blessing. */
    @Test
    void passivesByLevelReviveAuraDawnUpkeepAndBlessingLooting() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("DkPassives");
        MinecraftForge.EVENT_BUS.addListener((LootingLevelEvent e) -> LOOTING[0] = e.getLootingLevel());
        wearDawnKnight(dev);
        DawnKnightPlayerData data = DawnKnightPlayerData.get(dev);
        // 45 XP gives a level below the one that grants absorption or f_19611_, asserted as 0 and
        // null.
        data.addXp(45);
        DawnKnightPlayerData.save(dev, data);
        ExampleHost.tick();
        dev.m_21153_(20.0F);
        ExampleHost.tick();
        assertEquals(1, dev.m_21124_(MobEffects.f_19605_).m_19564_());
        assertEquals(0.0F, dev.absorptionAmount());
        assertNull(dev.m_21124_(MobEffects.f_19611_));

        // dawn_max raises the player to the top level (the HUD test reads Lv.100 after it). One
        // tick grants the 500-point shield with its message and the f_19611_ and f_19607_ effects.
        ExampleHost.command(dev, 2, "/dawnsword dawn_max");
        ExampleHost.tick();
        assertEquals(500.0F, dev.absorptionAmount());
        assertTrue(texts(dev.messages).contains("§b✦ 骑士的不败！获得500点伤害吸收护盾，持续45秒"));
        assertNotNull(dev.m_21124_(MobEffects.f_19611_));
        assertNotNull(dev.m_21124_(MobEffects.f_19607_));
        assertEquals(0.4, dev.m_21133_(Attributes.f_22279_), 1e-6);

        // Zombies at x 20 and x 40. After 100 ticks only the nearer one has lost health, so the
        // aura reaches the first but not the second.
        Zombie near = zombie(20.0);
        Zombie far = zombie(40.0);
        ExampleHost.tick(100);
        assertTrue(near.m_21223_() < 20.0F);
        assertEquals(20.0F, far.m_21223_());

        // The first killing call is survived: the player stays alive at full value with the revive
        // message. The second call at the end of this test is not survived, so the revive works
        // once.
        dev.m_6074_();
        assertTrue(dev.m_6084_());
        assertEquals(dev.m_21233_(), dev.m_21223_());
        assertTrue(texts(dev.messages).contains("§a§l骑士之道护佑着你！立刻满血复活并无敌5秒！"));

        // Looting stays 0 on a kill until Blessing is cast, and is 5 on the kill after it.
        kill(dev, zombie(1.5));
        assertEquals(0, LOOTING[0]);
        ExampleHost.press(key("key.dawnsword.blessing"));
        kill(dev, zombie(1.5));
        assertEquals(5, LOOTING[0]);

        // Casting Dawn sets the f_35936_ ability flag.
        ExampleHost.press(key("key.dawnsword.dawn"));
        assertTrue(dev.m_150110_().f_35936_);
        data = DawnKnightPlayerData.get(dev);
        CompoundTag tag = data.serialize();
        // DawnEndTime is a wall-clock millisecond value. Rewriting it one millisecond in the past
        // through serialize, deserialize and save forces the next tick to end Dawn. That clears
        // the flag and posts the 300-second message.
        tag.m_128356_("DawnEndTime", System.currentTimeMillis() - 1);
        data.deserialize(tag);
        DawnKnightPlayerData.save(dev, data);
        ExampleHost.tick();
        assertFalse(DawnKnightPlayerData.get(dev).isDawnActive());
        assertFalse(dev.m_150110_().f_35936_);
        assertTrue(texts(dev.messages).contains("§e骑士的黎明已结束（持续时间到），300秒后可再次开启"));

        dev.m_6074_();
        assertFalse(dev.m_6084_());
    }

    /** Job 5: keys Z X C V B send SkillUsePacket and each skill acts on the server with its cooldown. */
    @Test
    void skillKeysRunHolyLightBlessingSilenceLoveAndDawn() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("DkSkills");
        wearDawnKnight(dev);
        ExampleHost.command(dev, 2, "/dawnsword dawn_max");
        ExampleHost.tick();
        // With the player given -90 through m_146922_ and the zombie at x 4, the holy-light cast
        // hits exactly one target, as its message says.
        dev.m_146922_(-90.0F);
        Zombie zombie = zombie(4.0);
        dev.messages.clear();

        ExampleHost.press(key("key.dawnsword.holy_light"));
        assertFalse(zombie.m_6084_());
        assertTrue(texts(dev.messages).contains("§a☆ 骑士的圣光已释放！击中 1 个目标，造成 42.0 伤害"));
        // Cooldowns are kept in milliseconds. Just after the cast, over 19000 remain, matching the
        // HUD's 19 or 20 seconds later on.
        assertTrue(DawnKnightPlayerData.get(dev).getSkillCooldownRemaining("holy_light") > 19000);

        // Two stacks of the same item: pick carries f_44987_ at 2 and axe has no enchantment. One
        // tick without Blessing leaves pick at 2.
        ItemStack pick = new ItemStack(Items.f_42383_), axe = new ItemStack(Items.f_42383_);
        pick.m_41663_(Enchantments.f_44987_, 2);
        dev.m_150109_().m_6836_(0, pick);
        dev.m_150109_().m_6836_(1, axe);
        ExampleHost.tick();
        assertEquals(2, pick.getEnchantmentLevel(Enchantments.f_44987_));
        float maxHealth = dev.m_21233_();
        // Blessing raises the m_21233_ value by 5.625 and applies f_19621_ amplifier 2.
        ExampleHost.press(key("key.dawnsword.blessing"));
        assertEquals(maxHealth + 5.625F, dev.m_21233_(), 1e-3);
        assertEquals(2, dev.m_21124_(MobEffects.f_19621_).m_19564_());
        // 40 ticks with slot 0 selected, then 40 with slot 1. Each stack ends with one enchantment
        // at level 3: pick from 2 and axe from none.
        ExampleHost.tick(40);
        dev.m_150109_().selected = 1;
        ExampleHost.tick(40);
        assertEquals(List.of(1, 3, 1, 3), List.of(pick.m_41785_().size(), pick.getEnchantmentLevel(Enchantments.f_44987_),
                axe.m_41785_().size(), axe.getEnchantmentLevel(Enchantments.f_44987_)));
        DawnKnightPlayerData blessed = DawnKnightPlayerData.get(dev);
        // Setting blessing_active to 1 ends Blessing within 2 ticks. Both stacks then return to
        // their earlier levels, 2 and 0.
        blessed.setEffect("blessing_active", 1);
        DawnKnightPlayerData.save(dev, blessed);
        ExampleHost.tick(2);
        assertEquals(List.of(2, 0), List.of(pick.getEnchantmentLevel(Enchantments.f_44987_), axe.getEnchantmentLevel(Enchantments.f_44987_)));

        // The zombie is already dead, so Silence reports 9 swords and 0 hits, and gives f_19606_
        // amplifier 4.
        ExampleHost.press(key("key.dawnsword.silence"));
        assertEquals(4, dev.m_21124_(MobEffects.f_19606_).m_19564_());
        assertTrue(texts(dev.messages).contains("§a☆ 骑士的沉默！召唤 9 把剑，命中 0 个目标，无敌 10 秒"));

        ExampleHost.press(key("key.dawnsword.love"));
        assertTrue(DawnKnightPlayerData.get(dev).hasEffect("love_active"));

        // The world value set to 18000 reads back as 6000 after Dawn is cast, alongside flight and
        // f_19600_.
        ExampleHost.server.m_129783_().m_8615_(18000L);
        ExampleHost.press(key("key.dawnsword.dawn"));
        assertTrue(DawnKnightPlayerData.get(dev).isDawnActive() && DawnKnightPlayerData.get(dev).isDawnBuffsActive());
        assertEquals(6000L, dev.m_9236_().m_46468_());
        assertTrue(dev.m_150110_().f_35936_);
        assertNotNull(dev.m_21124_(MobEffects.f_19600_));
    }

    /** Job 6: the HUD draws level, XP and cooldowns from the client's synced data, stale until a sync. */
    @Test
    void hudDrawsLevelXpAndCooldownsFromSyncedClientData() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("DkHud");
        // Without the set the HUD draws no text at all.
        assertEquals("", ExampleHost.renderHud().allText());
        wearDawnKnight(dev);
        String hud = ExampleHost.renderHud().allText();
        assertTrue(hud.contains("骑士 Lv.1\n") && hud.contains("0/5"));

        kill(dev, zombie(1.5));
        // Right after a kill the HUD still shows 0/5. Within 40 ticks a sync brings 2/5, so a
        // zombie kill at level 1 is worth 2 XP.
        assertTrue(ExampleHost.renderHud().allText().contains("0/5"));
        ExampleHost.tick(40);
        assertTrue(ExampleHost.renderHud().allText().contains("2/5"));

        ExampleHost.command(dev, 2, "/dawnsword dawn_max");
        ExampleHost.press(key("key.dawnsword.holy_light"));
        hud = ExampleHost.renderHud().allText();
        // The level from dawn_max is visible at once, but the holy-light cooldown is not drawn
        // until the next sync.
        assertTrue(hud.contains("骑士 Lv.100") && hud.contains("MAX") && hud.contains("复活就绪"));
        assertFalse(hud.contains("圣光[Z]"));
        ExampleHost.tick(40);
        // The regex allows 19 or 20 seconds because the cooldown runs on wall-clock time.
        assertTrue(ExampleHost.renderHud().allText().matches("(?s).*§c圣光\\[Z] §f(19|20)s.*"));

        // The first press opens Dawn and the second closes it manually. That starts the 15-second
        // cooldown, read as 13 or 14 seconds after 40 ticks.
        ExampleHost.press(key("key.dawnsword.dawn"));
        ExampleHost.press(key("key.dawnsword.dawn"));
        ExampleHost.tick(40);
        assertTrue(ExampleHost.renderHud().allText().matches("(?s).*§c黎明\\[B] §f1[34]s.*"));
    }

    /** useSkill refuses without the full set, below each skill's level and on cooldown, with a message. */
    @Test
    void skillsRefusedWithoutSetBelowLevelAndOnCooldown() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("DkRefusals");
        dev.messages.clear();
        ExampleHost.press(key("key.dawnsword.holy_light"));
        // The set check comes first: with nothing worn, only the set message appears.
        assertEquals(List.of("§c需要完整穿戴黎明骑士套！"), texts(dev.messages));

        wearDawnKnight(dev);
        dev.messages.clear();
        // At level 1, pressing Z X C V B in order gives the unlock levels 20, 40, 60, 80 and 100,
        // one message each.
        for (String skill : new String[] {"holy_light", "blessing", "silence", "love", "dawn"}) {
            ExampleHost.press(key("key.dawnsword." + skill));
        }
        assertEquals(List.of("§c需要20级解锁此技能！", "§c需要40级解锁此技能！", "§c需要60级解锁此技能！",
                "§c需要80级解锁此技能！", "§c需要100级解锁此技能！"), texts(dev.messages));

        ExampleHost.command(dev, 2, "/dawnsword dawn_max");
        ExampleHost.press(key("key.dawnsword.love"));
        ExampleHost.press(key("key.dawnsword.dawn"));
        dev.messages.clear();
        // Love is on cooldown (79 or 80 s left). The first Dawn press closes the Dawn opened
        // above, and the second is refused for 14 or 15 s.
        ExampleHost.press(key("key.dawnsword.love"));
        ExampleHost.press(key("key.dawnsword.dawn"));
        ExampleHost.press(key("key.dawnsword.dawn"));
        assertTrue(String.join("|", texts(dev.messages)).matches(
                "§c技能冷却中，剩余 (79|80) 秒\\|§e骑士的黎明已手动关闭，15秒后可再次开启\\|§c骑士的黎明冷却中，剩余 1[45] 秒"));
    }

    /**
     * Spawns through TestSupport's spawn with the second coordinate fixed at 0.5. The x chosen by
     * each test decides what the skills and aura reach.
     */
    private static Zombie zombie(double x) {
        return spawn(EntityType.f_20501_, x, 0.5);
    }

    /**
     * Looks the key up by its registered name. orElseThrow fails the test if the mod did not
     * register that key.
     */
    private static KeyMapping key(String name) {
        return ExampleHost.keyMappings.stream().filter(k -> k.name().equals(name)).findFirst().orElseThrow();
    }
}
