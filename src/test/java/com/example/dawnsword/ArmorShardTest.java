/*
 * Tests for the Dawn and Corrupted armor sets and the shard rules, each run in a fresh world with
 * its own player name. Every test builds its scene through ExampleHost: armor put on by wear,
 * zombies and item frames spawned into the level, then ticks, hits, falls or crafts. The shard
 * tests set charge levels and progress through ShardChargeHelper and read them back from the
 * framed stacks. Shard drops are counted as item entities in the level.
 */
package com.example.dawnsword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.example.dawnsword.TestSupport.texts;
import static com.example.dawnsword.items.ModItems.*;
import static com.example.dawnsword.utils.ShardChargeHelper.*;
import static net.minecraft.world.effect.MobEffects.*;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.recipe.ChargedCorruptedShardIngredient;
import com.example.dawnsword.recipe.ChargedDawnShardIngredient;

import example.ExampleHost;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import org.junit.jupiter.api.Test;

/** Jobs 21-24: the Dawn and Corrupted armor sets, shard charging in item frames, the crafting check. */
class ArmorShardTest {

    /** Job 21: the Dawn set keeps regeneration and absorption up, stops falls and weakness; taken off, they go. */
    @Test
    void dawnSetKeepsItsEffectsAndRefusesFallDamageAndWeakness() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("ArmorDawnSet");
        p.m_7292_(new MobEffectInstance(f_19613_, 400));
        p.m_7292_(new MobEffectInstance(f_19591_, 400));
        wear(p, 0, DAWN_HELMET.get(), DAWN_CHESTPLATE.get(), DAWN_LEGGINGS.get(), DAWN_BOOTS.get());
        // The two weakening effects added first are gone after these ticks. A new one is refused:
        // m_7292_ returns false.
        ExampleHost.tick(1300);
        assertEquals(2, p.m_21124_(f_19605_).m_19564_());
        assertEquals(4, p.m_21124_(f_19617_).m_19564_());
        assertNull(p.m_21124_(f_19613_));
        assertNull(p.m_21124_(f_19591_));
        assertFalse(p.m_7292_(new MobEffectInstance(f_19613_, 200)));
        // After f_19617_ is removed it is not back 600 ticks later but is back by 1300, so the set
        // restores it somewhere in between.
        p.m_21195_(f_19617_);
        ExampleHost.tick(600);
        assertNull(p.m_21124_(f_19617_));
        ExampleHost.tick(700);
        assertNotNull(p.m_21124_(f_19617_));
        float health = p.m_21223_();
        assertFalse(p.causeFallDamage(30.0F, 1.0F));
        assertEquals(health, p.m_21223_());

        // Taking off one piece removes both kept effects on the next tick, so they depend on the
        // whole set being worn.
        p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        ExampleHost.tick();
        assertNull(p.m_21124_(f_19605_));
        assertNull(p.m_21124_(f_19617_));
    }

    /** Job 21: hurt in the Dawn set: 10 s or 5 s invincibility or thorns, armor worn by 2; worn out, a piece may drop a shard. */
    @Test
    void dawnHurtRollsInvincibilityOrThornsAndWornOutPiecesMayDropAShard() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("ArmorDawnHurt");
        Zombie zombie = zombie(p, 1.5);
        Set<String> outcomes = new HashSet<>();
        int dropped = 0, kept = 0;
        // Repeats until all three outcome messages have appeared and at least one hit dropped a
        // shard and one did not, with a limit of 300 rounds. Each round waits 250 ticks, longer
        // than the longest invincibility checked (200 ticks), and re-dresses the player with a
        // worn-out helmet.
        for (int i = 0; i < 300 && (outcomes.size() < 3 || dropped == 0 || kept == 0); i++) {
            ExampleHost.tick(250);
            wear(p, 1, DAWN_HELMET.get(), DAWN_CHESTPLATE.get(), DAWN_LEGGINGS.get(), DAWN_BOOTS.get());
            p.m_21153_(20.0F);
            zombie.m_21153_(20.0F);
            int before = p.messages.size();
            long shards = dropped(p, DAWN_SHARD.get());
            p.m_6469_(p.m_269291_().m_269333_(zombie), 8.0F);

            List<String> said = texts(p.messages.subList(before, p.messages.size()));
            // The last message of a hit names its outcome.
            String outcome = said.get(said.size() - 1);
            int boots = p.m_6844_(EquipmentSlot.FEET).m_41773_();
            if (outcome.contains("10秒无敌") || outcome.contains("5秒无敌")) {
                // The two invincibility messages map to effect durations of 200 and 100 ticks.
                assertEquals(outcome.contains("10秒") ? 200 : 100, p.m_21124_(f_19606_).m_19557_());
                assertEquals(20.0F, p.m_21223_());
                assertEquals(2, boots);
            } else {
                assertEquals("§c黎明套激活：荆棘反弹!", outcome);
                // Thorns leave the zombie at 20 - 2 * (1 - 1/25) = 18.08 health, and the boots
                // take 4 damage instead of 2.
                assertEquals(20.0F - 2.0F * (1.0F - 1.0F / 25.0F), zombie.m_21223_(), 0.001F);
                assertEquals(2 + 2, boots);
            }
            outcomes.add(outcome);
            // The worn-out helmet breaks on every hit, whatever the outcome.
            assertTrue(p.m_6844_(EquipmentSlot.HEAD).m_41619_());
            boolean drop = dropped(p, DAWN_SHARD.get()) > shards;
            assertEquals(drop, said.contains("A worn-out piece of armor dropped a shard!"));
            if (drop) dropped++; else kept++;
        }
        assertEquals(3, outcomes.size());
        assertTrue(dropped > 0 && kept > 0);

        // 冷却中的效果不因掷中而触发：无敌冷却时没有无敌，荆棘冷却时没有荆棘
        for (int i = 0; i < 40; i++) {
            boolean invincibleCooling = i < 20;
            long now = p.m_9236_().m_46467_();
            DarkKnightPlayerData data = DarkKnightPlayerData.get(p);
            // In the first 20 rounds only the invincibility cooldown is current and thorns' ended
            // 1000 ticks ago; in the last 20 rounds it is the other way round. The refused word
            // must then be absent from every message of the hit.
            data.setDawnInvincibleCooldown(invincibleCooling ? now : now - 1000);
            data.setDawnThornsCooldown(invincibleCooling ? now - 1000 : now);
            DarkKnightPlayerData.save(p, data);
            wear(p, 0, DAWN_HELMET.get(), DAWN_CHESTPLATE.get(), DAWN_LEGGINGS.get(), DAWN_BOOTS.get());
            p.m_21153_(20.0F);
            int before = p.messages.size();
            p.m_6469_(p.m_269291_().m_269333_(zombie), 8.0F);
            String refused = invincibleCooling ? "无敌" : "荆棘";
            assertTrue(texts(p.messages.subList(before, p.messages.size())).stream().noneMatch(m -> m.contains(refused)));
        }
    }

    /** Job 22: the Corrupted set weakens mobs within 5, may add 35% max health to a hit, may cancel death; shards of its kind. */
    @Test
    void corruptedSetWeakensMobsDrainsOnHitAndMayCheatDeath() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("ArmorCorrupted");
        Item[] set = {CORRUPTED_HELMET.get(), CORRUPTED_CHESTPLATE.get(), CORRUPTED_LEGGINGS.get(), CORRUPTED_BOOTS.get()};
        wear(p, 0, set);
        // Placed at distances 4 and 7 from the player's x of 0.5, so they fall on either side of
        // the 5-block radius.
        Zombie near = zombie(p, 4.5);
        Zombie far = zombie(p, 7.5);
        ExampleHost.tick();
        assertEquals(2, near.m_21124_(f_19613_).m_19564_());
        assertNull(far.m_21124_(f_19613_));

        float plain = -1, drained = -1;
        // Hits until both a plain hit and a drained hit, one that sends the player a message, have
        // been seen. The drained damage must exceed the plain damage by more than 6.
        for (int i = 0; i < 3000 && (plain < 0 || drained < 0); i++) {
            near.m_21153_(20.0F);
            int before = p.messages.size();
            ExampleHost.leftClick(p, near);
            if (p.messages.size() > before) drained = 20.0F - near.m_21223_();
            else plain = 20.0F - near.m_21223_();
        }
        assertTrue(plain > 0 && drained > plain + 6.0F);

        boolean died = false, saved = false;
        // Each round gives a worn-out set and a fall of 100. Either the player dies and is
        // replaced by respawn, so p changes, or the set saves them: health 1, effect level 4 and
        // the boots broken. saved turns true only once a save also left a Corrupted shard in the
        // level.
        for (int i = 0; i < 400 && !(died && saved); i++) {
            ExampleHost.tick(150);
            wear(p, 4, set);
            p.causeFallDamage(100.0F, 1.0F);
            if (p.m_21224_()) {
                died = true;
                p = ExampleHost.respawn(p);
            } else {
                assertEquals(1.0F, p.m_21223_());
                assertEquals(4, p.m_21124_(f_19606_).m_19564_());
                assertTrue(p.m_6844_(EquipmentSlot.FEET).m_41619_());
                saved = dropped(p, CORRUPTED_SHARD.get()) > 0;
            }
        }
        assertTrue(died && saved);
    }

    /** Job 23: shards in item frames charge a level per 2400 ticks. */
    @Test
    void shardsInItemFramesChargeAndShowTheirBar() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("ArmorCharge");
        ItemFrame dawn = frame(p, charged(DAWN_SHARD.get(), 0), 3, 70, 15);
        ItemFrame dark = frame(p, charged(CORRUPTED_SHARD.get(), 0), 5, -30, 0);
        // At 2400 ticks both shards reach level 1 and progress restarts from 0.
        ExampleHost.tick(2400);
        assertEquals(1, getChargeLevel(dawn.m_31822_()));
        assertEquals(0, getChargeProgress(dawn.m_31822_()));
        assertEquals(1, getChargeLevel(dark.m_31822_()));
    }

    /** Charge rules: Dawn needs day and sky light 10+, Corrupted y below -20 and sky light 0; 12 is the cap. */
    @Test
    void chargeRulesLightDepthTimeAndCap() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("ArmorChargeRules");
        Item dawn = DAWN_SHARD.get(), dark = CORRUPTED_SHARD.get();
        ItemStack almost = charged(dawn, 11);
        setChargeProgress(almost, 2380);
        // Sky light 10 versus 9 tests the Dawn limit, y -21 versus -20 the Corrupted depth, and
        // sky light 1 the darkness rule. The last frame starts at level 11 with progress 2380, so
        // 20 ticks bring it to 2400: level 12 with progress 0.
        List<ItemFrame> frames = List.of(frame(p, charged(dawn, 0), 0, 70, 10), frame(p, charged(dawn, 0), 2, 70, 9),
                frame(p, charged(dark, 0), 4, -21, 0), frame(p, charged(dark, 0), 6, -20, 0),
                frame(p, charged(dark, 0), 8, -30, 1), frame(p, almost, 10, 70, 15));
        ExampleHost.tick(20);
        assertEquals(List.of(20, 0, 20, 0, 0, 0), progress(frames));
        assertEquals(12, getChargeLevel(frames.get(5).m_31822_()));

        ((ServerLevel) p.m_9236_()).m_8615_(13000L);
        ExampleHost.tick(20);
        assertEquals(List.of(20, 0, 40, 0, 0, 0), progress(frames));
        assertEquals(12, getChargeLevel(frames.get(5).m_31822_()));
    }

    /** Job 24: a Knight piece and a shard craft the Knight set's piece only when the shard is full; else nothing, with a message. */
    @Test
    void knightArmorCraftingNeedsAFullyChargedShard() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("ArmorCraft");
        SimpleContainer grid = new SimpleContainer(9);
        grid.m_6836_(0, new ItemStack(KNIGHT_HELMET.get()));
        grid.m_6836_(4, charged(DAWN_SHARD.get(), 7));
        // A failed craft returns empty, leaves both grid stacks at count 1 with the shard still at
        // level 7, puts nothing in the inventory and sends the failure message.
        assertTrue(ExampleHost.craft(p, grid).m_41619_());
        assertEquals(List.of(1, 1, 7), List.of(grid.m_8020_(0).m_41613_(), grid.m_8020_(4).m_41613_(), getChargeLevel(grid.m_8020_(4))));
        assertTrue(p.m_150109_().f_35974_.stream().noneMatch(s -> s.m_150930_(DAWN_KNIGHT_HELMET.get())));
        assertEquals("§c合成失败：黎明碎片需要充满能量（ChargeLevel 12/12）！", TestSupport.last(p));

        grid.m_6836_(0, ItemStack.f_41583_);
        grid.m_6836_(4, ItemStack.f_41583_);
        grid.m_6836_(1, new ItemStack(KNIGHT_BOOTS.get()));
        grid.m_6836_(5, charged(CORRUPTED_SHARD.get(), 11));
        assertTrue(ExampleHost.craft(p, grid).m_41619_());
        assertEquals("§c合成失败：腐败碎片需要充满能量（ChargeLevel 12/12）！", TestSupport.last(p));

        grid.m_6836_(1, ItemStack.f_41583_);
        grid.m_6836_(5, ItemStack.f_41583_);
        grid.m_6836_(2, new ItemStack(KNIGHT_CHESTPLATE.get()));
        grid.m_6836_(6, charged(CORRUPTED_SHARD.get(), 12));
        // A chestplate with a level 12 Corrupted shard gives the Dark Knight piece.
        assertEquals(DARK_KNIGHT_CHESTPLATE.get(), ExampleHost.craft(p, grid).m_41720_());
        assertTrue(p.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(DARK_KNIGHT_CHESTPLATE.get())));

        // The successful craft used up the chestplate and the shard, so boots alone match no
        // recipe and stay in the grid.
        grid.m_6836_(3, new ItemStack(KNIGHT_BOOTS.get()));
        assertTrue(ExampleHost.craft(p, grid).m_41619_());
        assertFalse(grid.m_8020_(3).m_41619_());
    }

    /** Job 24: each Charged...ShardIngredient accepts only a fully charged shard of its own kind. */
    @Test
    void chargedShardIngredientsAcceptOnlyFullShardsOfTheirKind() throws Exception {
        ExampleHost.newWorld("ArmorIngredient");
        Item dawn = DAWN_SHARD.get(), dark = CORRUPTED_SHARD.get();
        Ingredient light = new ChargedDawnShardIngredient(), shade = new ChargedCorruptedShardIngredient();
        assertEquals(List.of(true, false, false, false), List.of(light.test(charged(dawn, 12)),
                light.test(charged(dawn, 11)), light.test(charged(dark, 12)), light.test(ItemStack.f_41583_)));
        assertEquals(List.of(true, false, false, false), List.of(shade.test(charged(dark, 12)),
                shade.test(charged(dark, 11)), shade.test(charged(dawn, 12)), shade.test(ItemStack.f_41583_)));
    }

    /**
     * Slots go head, chest, legs, feet. The first wornOut pieces are made worn out through
     * m_41721_(m_41776_() - 1): 0 wears out none, 4 the whole set.
     */
    private static void wear(ServerPlayer p, int wornOut, Item... set) {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) {
            ItemStack piece = new ItemStack(set[i]);
            if (i < wornOut) piece.m_41721_(piece.m_41776_() - 1);
            p.m_8061_(slots[i], piece);
        }
    }

    /**
     * Spawned at the player's y and z, so x alone sets the distance from the player at x 0.5.
     */
    private static Zombie zombie(ServerPlayer p, double x) {
        Zombie zombie = EntityType.f_20501_.m_20615_(p.m_9236_());
        zombie.m_6034_(x, 64.0, 0.5);
        zombie.m_21557_(true);
        p.m_9236_().m_7967_(zombie);
        return zombie;
    }

    /**
     * Frames stand at z 20.5. The sky light of the frame's block is set before the shard goes in
     * and the frame is added to the level.
     */
    private static ItemFrame frame(ServerPlayer p, ItemStack shard, int x, int y, int skyLight) {
        ItemFrame frame = new ItemFrame(EntityType.ITEM_FRAME, p.m_9236_());
        frame.m_6034_(x + 0.5, y + 0.5, 20.5);
        p.m_9236_().setSkyLight(frame.m_20183_(), skyLight);
        frame.m_31805_(shard);
        p.m_9236_().m_7967_(frame);
        return frame;
    }

    private static ItemStack charged(Item shard, int level) {
        ItemStack stack = new ItemStack(shard);
        setChargeLevel(stack, level);
        return stack;
    }

    /**
     * Progress of each framed shard, in the order the frames were listed.
     */
    private static List<Integer> progress(List<ItemFrame> frames) {
        return frames.stream().map(f -> getChargeProgress(f.m_31822_())).toList();
    }

    /**
     * Counts every item entity of that item in the level, including drops from earlier rounds, so
     * callers compare counts from before and after a hit.
     */
    private static long dropped(ServerPlayer p, Item shard) {
        return p.m_9236_().entities().stream().filter(e -> e instanceof ItemEntity item && item.item().m_41720_() == shard).count();
    }
}
