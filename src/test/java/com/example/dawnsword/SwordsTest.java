/*
 * Drives each sword through the example host. Every test opens its own named world, spawns mobs
 * with TestSupport.spawn and puts stacks in the player's hand or inventory. It then advances time
 * with ExampleHost.tick or acts with leftClick, useItem and drop, checking entities, effects,
 * stack values and chat lines. Chance-based behaviour is tested by repeating an action up to a cap
 * until every outcome has been seen. The private helpers scan every entity of the host's level,
 * and summoned keeps the mobs tagged for one player.
 */
package com.example.dawnsword;

import static com.example.dawnsword.TestSupport.last;
import static com.example.dawnsword.TestSupport.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dawnsword.items.HealingSword;
import com.example.dawnsword.items.ModItems;

import example.ExampleHost;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Jobs 15-20: the six swords and zombie villager curing. */
class SwordsTest {

    /** Job 15: Healing and Dawn Sword hits and the manual cure turn zombie villagers into villagers of the same profession in 1200 ticks. */
    @Test
    void healingAndDawnSwordsAndManualCureTurnZombieVillagersIntoVillagers() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("SwHeal");
        // One shared farmer data of level 2 is given to all three zombie villagers, so the end can
        // check every cured villager against the same profession name.
        VillagerData farmer = new VillagerData("plains", new VillagerProfession("farmer"), 2);
        List<ZombieVillager> hit = new ArrayList<>();
        for (Item sword : List.of(ModItems.HEALING_SWORD.get(), ModItems.DAWN_SWORD.get())) {
            ZombieVillager zv = spawn(EntityType.f_20530_, 2, 0);
            zv.m_34375_(farmer);
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(sword));
            ExampleHost.leftClick(p, zv);
            assertEquals(zv.m_21233_(), zv.m_21223_());
            assertTrue(zv.m_21023_(MobEffects.f_19613_));
            hit.add(zv);
        }
        ZombieVillager manual = spawn(EntityType.f_20530_, 4, 0);
        manual.m_34375_(farmer);
        assertTrue(HealingSword.cureZombieVillagerManually(manual, p));
        // The same entity must refuse a second manual cure, so a conversion already under way
        // cannot be started again.
        assertFalse(HealingSword.cureZombieVillagerManually(manual, p));
        // Timing of the 1200-tick cure: after 600 ticks the first struck entity is hit again, 500
        // more make 1100 and all three are still zombie villagers, the last 100 reach 1200 and
        // none is left, so the second hit must not restart that entity's countdown.
        ExampleHost.tick(600);
        ExampleHost.leftClick(p, hit.get(0));
        ExampleHost.tick(500);
        assertEquals(3, all(ZombieVillager.class).size());
        ExampleHost.tick(100);
        assertEquals(0, all(ZombieVillager.class).size());
        List<Villager> villagers = all(Villager.class);
        assertEquals(3, villagers.size());
        villagers.forEach(v -> assertEquals("farmer", v.m_7141_().m_35571_().name()));
    }

    /** Job 16: the Yu Iron Sword repairs damaged items every 40 ticks; a hit sometimes gives regeneration. */
    @Test
    void yuIronSwordRepairsTheInventoryAndMayRegenerate() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("SwYu");
        // Both the held sword in slot 0 and another sword in slot 9 start at 10, so the check
        // covers the sword itself and a different stack.
        ItemStack yu = new ItemStack(ModItems.YU_IRON_SWORD.get());
        ItemStack other = new ItemStack(ModItems.GLORY_SWORD.get());
        yu.m_41721_(10);
        other.m_41721_(10);
        p.m_150109_().m_6836_(0, yu);
        p.m_150109_().m_6836_(9, other);
        // After 39 ticks no 40-tick round has run and the other sword still reads 10; 41 more make
        // 80 ticks, two rounds of one point each, so both stacks read 8.
        ExampleHost.tick(39);
        assertEquals(10, other.m_41773_());
        ExampleHost.tick(41);
        assertEquals(8, other.m_41773_());
        assertEquals(8, yu.m_41773_());

        Zombie z = spawn(EntityType.f_20501_, 2, 0);
        Set<Boolean> seen = new HashSet<>();
        // Stops once both true and false are in seen or after 200 hits; a chance that never or
        // always fires leaves one value and fails the size check.
        for (int i = 0; i < 200 && seen.size() < 2; i++) {
            p.m_21195_(MobEffects.f_19605_);
            z.m_21153_(z.m_21233_());
            ExampleHost.leftClick(p, z);
            seen.add(p.m_21023_(MobEffects.f_19605_));
        }
        assertEquals(2, seen.size());
    }

    /** Job 17: the Shining Sword's effects; undead (phantoms too) drop the holder, turn on other mobs and cannot hurt it. */
    @Test
    void shiningSwordTurnsUndeadAwayFromItsHolder() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("SwShine");
        Zombie z = spawn(EntityType.f_20501_, 3, 0);
        // The phantom at x = -19 gets the player as target by hand, and the pig at x = 6 is the
        // other mob the zombie can turn to.
        Phantom ph = spawn(EntityType.PHANTOM, -19, 0);
        Pig pig = spawn(EntityType.PIG, 6, 0);
        ExampleHost.tick();
        ExampleHost.leftClick(p, z);
        ph.m_6710_(p);
        ExampleHost.tick();
        // Before the sword is held the struck zombie must target the player, so the checks after
        // it show the sword undoing an existing target.
        assertSame(p, z.m_5448_());
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHINING_SWORD.get()));
        ExampleHost.tick();
        assertTrue(p.m_21023_(MobEffects.f_19607_) && p.m_21023_(MobEffects.f_19611_));
        assertNotSame(p, z.m_5448_());
        assertNotSame(p, ph.m_5448_());
        // Pointing the zombie at the player again must land on the pig, while the phantom just
        // does not keep the player; neither undead can then hurt the holder.
        z.m_6710_(p);
        assertSame(pig, z.m_5448_());
        ph.m_6710_(p);
        assertNotSame(p, ph.m_5448_());
        assertFalse(z.m_7327_(p));
        assertFalse(ph.m_7327_(p));
        assertEquals(p.m_21233_(), p.m_21223_());
    }

    /** Job 18: the Glory Sword's effects; undead (phantoms too) lose the holder as target and cannot take it again. */
    @Test
    void glorySwordKeepsUndeadOffItsHolder() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("SwGlory");
        Zombie z = spawn(EntityType.f_20501_, 3, 0);
        Phantom ph = spawn(EntityType.PHANTOM, 0, 3);
        ExampleHost.tick();
        ExampleHost.leftClick(p, z);
        ph.m_6710_(p);
        ExampleHost.tick();
        assertSame(p, z.m_5448_());
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GLORY_SWORD.get()));
        // Unlike the Shining Sword test, 20 ticks are given and both targets must end up null, not
        // redirected, even after both are pointed at the player again.
        ExampleHost.tick(20);
        assertTrue(p.m_21023_(MobEffects.f_19607_) && p.m_21023_(MobEffects.f_19611_));
        assertNull(z.m_5448_());
        assertNull(ph.m_5448_());
        z.m_6710_(p);
        ph.m_6710_(p);
        assertNull(z.m_5448_());
        assertNull(ph.m_5448_());
    }

    /** Job 19: the Dawn Sword's effects, repair, fear aura within 15, goals of joining monsters, unbreakable when dropped. */
    @Test
    void dawnSwordFrightensMonstersRepairsAndBecomesUnbreakableWhenDropped() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("SwDawn");
        // The zombies at x = 5 and x = 18 sit either side of the 15-block reach of the fear aura,
        // so only near may get the effects.
        Zombie near = spawn(EntityType.f_20501_, 5, 0);
        Zombie far = spawn(EntityType.f_20501_, 18, 0);
        // The goals are read right after spawning, before any sword is held, so they must be added
        // when the monster joins the level; the avoid goal is matched by simple class name.
        assertTrue(near.f_21345_.m_148105_().stream()
                .anyMatch(w -> w.m_26015_().getClass().getSimpleName().equals("AvoidDawnSwordPlayerGoal")));
        assertEquals(1, near.f_21346_.m_148105_().stream()
                .filter(w -> w.m_26015_() instanceof NearestAttackableTargetGoal).count());
        ItemStack dawn = new ItemStack(ModItems.DAWN_SWORD.get());
        ItemStack other = new ItemStack(ModItems.SHINING_SWORD.get());
        other.m_41721_(10);
        p.m_21008_(InteractionHand.MAIN_HAND, dawn);
        p.m_150109_().m_6836_(5, other);
        ExampleHost.tick(40);
        assertTrue(p.m_21023_(MobEffects.f_19607_) && p.m_21023_(MobEffects.f_19611_));
        // Forty ticks give one repair round, so the other sword goes from 10 to 9.
        assertEquals(9, other.m_41773_());
        assertTrue(near.m_21023_(MobEffects.f_19597_) && near.m_21023_(MobEffects.f_19613_));
        assertTrue(near.m_21573_().target().f_82479_ > near.m_20185_());
        assertFalse(far.m_21023_(MobEffects.f_19597_));

        // The last checks read the original dawn stack, so they pass only if the drop tags that
        // very object.
        ExampleHost.drop(p);
        assertTrue(p.m_21205_().m_41619_());
        assertTrue(dawn.m_41783_().m_128471_("Unbreakable"));
        assertFalse(dawn.m_41763_());
    }

    /** Job 20: using the Corrupted Sword costs 1%, sets its cooldown and summons 8 allies (on the cave floor) that defend the owner and vanish. */
    @Test
    void corruptedSwordSummonsAlliesThatDefendTheOwnerAndVanish() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("SwCorrupt");
        // Stone at y = 63 and y = 67 for x and z from -4 to 4 makes a floor and a low ceiling, the
        // cave the summons must land in.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                ExampleHost.server.m_129783_().setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultState());
                ExampleHost.server.m_129783_().setBlock(new BlockPos(x, 67, z), Blocks.STONE.defaultState());
            }
        }
        ItemStack sword = new ItemStack(ModItems.CORRUPTED_SWORD.get());
        p.m_21008_(InteractionHand.MAIN_HAND, sword);
        ExampleHost.useItem(p);
        // 28 is the 1% cost, and 20 times it gives the 560 that the death-save test expects for
        // the 20% save of this sword.
        assertEquals(28, sword.m_41773_());
        assertTrue(sword.m_41783_().m_128451_("SummonCooldown") > 0);
        ExampleHost.tick();
        assertEquals(999, sword.m_41783_().m_128451_("SummonCooldown"));
        List<Mob> mobs = summoned(p);
        assertEquals(8, mobs.size());
        assertEquals(8, mobs.stream().map(Entity::m_6095_).distinct().count());
        // Only the first mob is checked for the start and duration tags; the other seven are
        // covered by the count and the eight distinct m_6095_ values.
        assertTrue(mobs.get(0).m_19880_().containsAll(List.of("summon_start_0", "summon_duration_900")));
        assertTrue(mobs.stream().allMatch(m -> m.m_20186_() == 64.5));

        // A second use while the cooldown runs must cost nothing, leave 28, and end with a chat
        // line holding the cooldown text.
        ExampleHost.useItem(p);
        assertEquals(28, sword.m_41773_());
        assertTrue(last(p).contains("技能冷却中"));

        Zombie enemy = spawn(EntityType.f_20501_, 0, 6);
        // The zombie at (0, 6) attacks the owner; every summon tagged as an ally must then target
        // that zombie.
        enemy.m_7327_(p);
        mobs.stream().filter(m -> m.m_19880_().contains("corrupted_sword_ally"))
                .forEach(m -> assertSame(enemy, m.m_5448_()));
        // From one tick after the use, 890 more ticks leave every summon present and 15 more, 905
        // in all, remove them all, bracketing the 900 in the duration tag.
        ExampleHost.tick(890);
        assertTrue(mobs.stream().noneMatch(Entity::m_213877_));
        ExampleHost.tick(15);
        assertTrue(mobs.stream().allMatch(Entity::m_213877_));

        ItemStack worn = new ItemStack(ModItems.CORRUPTED_SWORD.get());
        // A fresh sword at 2790 must refuse the skill with the exact message and summon nothing.
        worn.m_41721_(2790);
        p.m_21008_(InteractionHand.MAIN_HAND, worn);
        ExampleHost.useItem(p);
        ExampleHost.tick();
        assertEquals("§c§l武器耐久不足，无法使用技能!", last(p));
        assertEquals(0, summoned(p).size());
    }

    /** Job 20's chance branches: hostile summons, and hits that repair, heal or turn villagers and pigs. */
    @Test
    void corruptedSwordChanceBranchesAllShow() throws Exception {
        ServerPlayer p = ExampleHost.newWorld("SwCorruptChance");
        ExampleHost.tick(20);
        Set<Boolean> hostile = new HashSet<>();
        // Up to 40 rounds, each with a fresh sword, one use and one tick, until rounds with and
        // without hostile summons have both been seen; m_146870_ on every summon at the end keeps
        // the next count to that round's mobs.
        for (int i = 0; i < 40 && hostile.size() < 2; i++) {
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CORRUPTED_SWORD.get()));
            ExampleHost.useItem(p);
            ExampleHost.tick();
            List<Mob> foes = summoned(p).stream().filter(m -> m.m_19880_().contains("corrupted_sword_hostile")).toList();
            hostile.add(!foes.isEmpty());
            assertTrue(List.of(0, 2, 4, 8).contains(foes.size()));
            // The hostile count must be 0, 2, 4 or 8, and the second-to-last chat line, not the
            // last, must state that same count.
            assertTrue(p.messages.get(p.messages.size() - 2).getString().contains("敌对: §c" + foes.size() + "只"));
            summoned(p).forEach(Entity::m_146870_);
        }
        assertEquals(2, hostile.size());

        ItemStack sword = new ItemStack(ModItems.CORRUPTED_SWORD.get());
        // One sword at 1000 serves the whole loop, so a lower reading after a round shows a
        // repair.
        sword.m_41721_(1000);
        p.m_21008_(InteractionHand.MAIN_HAND, sword);
        Set<String> seen = new HashSet<>();
        // Each round strikes a fresh villager at x = 2 and a pig at x = -2 once each. A branch
        // counts as seen when the sword's value drops, the effect is present, or a struck mob is
        // no longer m_6084_. The loop stops after 200 rounds or once all four are seen.
        for (int i = 0; i < 200 && seen.size() < 4; i++) {
            Villager v = spawn(EntityType.f_20492_, 2, 0);
            Pig pig = spawn(EntityType.PIG, -2, 0);
            pig.m_21051_(Attributes.f_22276_).m_22100_(40.0);
            pig.m_21153_(40.0F);
            int before = sword.m_41773_();
            p.m_21195_(MobEffects.f_19605_);
            ExampleHost.leftClick(p, v);
            ExampleHost.leftClick(p, pig);
            if (sword.m_41773_() < before) seen.add("repaired");
            if (p.m_21023_(MobEffects.f_19605_)) seen.add("healed");
            if (!v.m_6084_()) seen.add("villager");
            if (!pig.m_6084_()) seen.add("pig");
            v.m_146870_();
            pig.m_146870_();
            ExampleHost.tick(20);
        }
        assertEquals(4, seen.size());
        // Turned villagers and pigs must have left at least one ZombieVillager and one
        // ZombifiedPiglin in the level after the cleanup calls.
        assertFalse(all(ZombieVillager.class).isEmpty());
        assertFalse(all(ZombifiedPiglin.class).isEmpty());
    }

    /** Death saves: Glory and Dawn Sword for 15%, Corrupted Sword for 20% of durability; a worn sword does not save. */
    @Test
    void swordsSaveFromDeathForDurabilityUnlessTooWorn() throws Exception {
        ExampleHost.newWorld("SwSave");
        // Each case gives the sword, the value it must read after a save and the last chat line;
        // 293 and 465 are the 15% saves, 560 the 20% one.
        Object[][] cases = {{ModItems.GLORY_SWORD.get(), 293, "The sword's glory saved you from death!"},
                {ModItems.DAWN_SWORD.get(), 465, "The sword's glory saved you from death!"},
                {ModItems.CORRUPTED_SWORD.get(), 560, "§4§l腐败之剑的不死力量保护了你!"}};
        for (Object[] c : cases) {
            // A fresh player per case, named after its expected value, keeps a save or effect from
            // one case out of the next.
            ServerPlayer p = ExampleHost.join("SwSave" + c[1]);
            ItemStack sword = new ItemStack((Item) c[0]);
            p.m_21008_(InteractionHand.MAIN_HAND, sword);
            // The first 100-point hit must leave the player alive at exactly 1.0 with the effect.
            // The sword is then set 10 short of its m_41776_ value and 41 ticks pass, and the same
            // hit must kill.
            p.m_6469_(p.m_269291_().m_269425_(), 100);
            assertTrue(p.m_6084_());
            assertEquals(1.0F, p.m_21223_());
            assertTrue(p.m_21023_(MobEffects.f_19605_));
            assertEquals(c[1], sword.m_41773_());
            assertEquals(c[2], last(p));
            sword.m_41721_(sword.m_41776_() - 10);
            ExampleHost.tick(41);
            p.m_6469_(p.m_269291_().m_269425_(), 100);
            assertFalse(p.m_6084_());
        }
    }

    /**
     * Uses isInstance, so subclasses count too: all(Mob.class) also returns zombies, pigs and
     * villagers.
     */
    private static <T extends Entity> List<T> all(Class<T> type) {
        return ExampleHost.server.m_129783_().entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static List<Mob> summoned(ServerPlayer p) {
        // The tag is "summoned_by_" plus the player's m_20148_ value, so mobs summoned for other
        // players are left out.
        return all(Mob.class).stream().filter(m -> m.m_19880_().contains("summoned_by_" + p.m_20148_())).toList();
    }
}
