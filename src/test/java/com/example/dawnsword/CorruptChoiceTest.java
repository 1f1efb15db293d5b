/*
 * Exercises the Dark Knight's right-click choice screen on monsters and what each button leads to:
 * following, sacrifice, and the zombie raised by Necro Summon. The tests share helpers: knight
 * equips the set and raises the Dark Knight level, spawn places mobs, and press clicks a screen
 * button by its label and then ticks once. Follow state lives in each mob's persistent data as the
 * dark_knight_follow_player UUID string and the dark_knight_follow_end wall-clock time. The tests
 * read these tags and also write them directly to force expiry or to change whom a mob follows.
 * Refusals are checked by missing tags, unchanged corruption and the cooldown messages.
 */
package com.example.dawnsword;

import static com.example.dawnsword.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dawnsword.client.DarkCorruptChoiceScreen;
import com.example.dawnsword.client.DarkKnightKeyRegistration;
import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.ModItems;

import example.ExampleHost;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Jobs 11 and 12: the corrupt choice screen (follow / sacrifice), followers and Necro Summon zombies. */
class CorruptChoiceTest {

    /** Job 11: the screen opens with two buttons; Follow tags the monster, the handler leads it and teleports it. */
    @Test
    void followButtonMakesTheMonsterFollowTheKnight() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("ChoiceFollow");
        // The zombie gets m_21557_(true) and a target spawned on the far side, so clearing that
        // target is the first visible effect of Follow.
        Zombie zombie = spawn(EntityType.f_20501_, 3.5, 0.5);
        zombie.m_21557_(true);
        zombie.m_6710_(spawn(EntityType.f_20492_, -6.5, 0.5));
        knight(dev, 10);

        ExampleHost.rightClick(dev, zombie);
        DarkCorruptChoiceScreen screen = assertInstanceOf(DarkCorruptChoiceScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(List.of("§a【跟随】", "§c【祭祀】"), screen.buttons().stream().map(b -> b.message().getString()).toList());
        // now is taken just before the click, so follow_end can be checked as 120000 ms later
        // within a 2000 ms tolerance.
        long now = System.currentTimeMillis();
        press("跟随");

        assertNull(Minecraft.m_91087_().f_91080_);
        assertNull(zombie.m_5448_());
        CompoundTag tag = zombie.getPersistentData();
        assertEquals(dev.m_20148_().toString(), tag.m_128461_("dark_knight_follow_player"));
        assertTrue(Math.abs(tag.m_128454_("dark_knight_follow_end") - now - 120000L) < 2000L);
        // Effect durations are in ticks: 120 s at 20 ticks per second is 2400, and the bound of
        // 2390 leaves room for the ticks already run.
        assertTrue(zombie.m_21124_(MobEffects.f_19619_).m_19557_() > 2390);
        assertTrue(texts(dev).contains("§a✦ 堕落腐败：" + zombie.m_5446_().getString() + " 将跟随你120秒！"));

        // After 20 ticks the follower's wanted x and z equal the player's new position, so the
        // handler steers it toward the player.
        dev.m_6034_(8.5, 64.0, -6.5);
        ExampleHost.tick(20);
        assertEquals(8.5, zombie.m_21566_().wantedX());
        assertEquals(-6.5, zombie.m_21566_().wantedZ());
        // The zombie is moved about 92 blocks from the player and ends within 3 blocks after 20
        // ticks, which walking could not do, so a far follower is brought back to the player.
        zombie.m_6034_(100.5, 64.0, 0.5);
        ExampleHost.tick(20);
        assertTrue(zombie.m_20270_(dev) < 3.0F);

        // The follow tag is pointed at a player in a separate ServerLevel 500 blocks out; the
        // zombie staying below x 100 shows it is not moved to that player.
        ServerPlayer away = new ServerPlayer(ExampleHost.server, new ServerLevel(ExampleHost.server, 1L), "ChoiceFollowAway");
        away.m_6034_(500.5, 64.0, 0.5);
        ExampleHost.server.m_6846_().add(away);
        zombie.getPersistentData().m_128359_("dark_knight_follow_player", away.m_20148_().toString());
        ExampleHost.tick(20);
        assertTrue(zombie.m_20185_() < 100.0);
    }

    /** Job 11: Sacrifice gives double XP and 1 corruption, kills the monster and reports a level-up. */
    @Test
    void sacrificeButtonGivesDoubleXpAndCorruptionAndKills() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("ChoiceSacrifice");
        knight(dev, 10);
        DarkKnightPlayerData data = DarkKnightPlayerData.get(dev);
        // At level 10, the 6 XP stored here plus the 4 the sacrifice reports exactly fill the bar,
        // so the asserts expect level 11, 0 XP and 1 corruption.
        data.addXp(6);
        DarkKnightPlayerData.save(dev, data);
        Zombie zombie = spawn(EntityType.f_20501_, 3.5, 0.5);

        ExampleHost.rightClick(dev, zombie);
        press("祭祀");

        assertFalse(zombie.m_6084_());
        data = DarkKnightPlayerData.get(dev);
        assertEquals(11, data.getLevel());
        assertEquals(0, data.getXp());
        assertEquals(1, data.getCorruption());
        assertTrue(texts(dev).contains("§5✦ 堕落腐败·祭祀！获得 4 暗骑士经验 +1 腐败度！"));
        assertTrue(texts(dev).contains("§d★ 黑暗骑士等级提升至 11 级！"));
    }

    /** DarkKnightFollowHandler: drops the player and allies as targets, turns on monsters, frees in time or when the player dies. */
    @Test
    void followersDropAlliesTurnOnMonstersAndAreFreed() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("ChoiceFollowers");
        knight(dev, 10);
        Zombie follower = spawn(EntityType.f_20501_, 2.5, 0.5);
        follower.m_21557_(true);
        ExampleHost.rightClick(dev, follower);
        press("跟随");
        // ally is tagged with necro_owner set to this player, which the follower must treat as a
        // friend.
        Mob ally = spawn(EntityType.f_20524_, 2.5, 3.5);
        ally.m_21557_(true);
        ally.getPersistentData().m_128359_("necro_owner", dev.m_20148_().toString());

        // The player and then the ally are set by hand as the follower's target; each time, 20
        // ticks later the handler has cleared it.
        follower.m_6710_(dev);
        ExampleHost.tick(20);
        assertNull(follower.m_5448_());
        follower.m_6710_(ally);
        ExampleHost.tick(20);
        assertNull(follower.m_5448_());
        // A mob with no owner tag appears within reach and becomes the follower's target once the
        // handler ticks.
        Mob enemy = spawn(EntityType.f_20558_, 4.5, 0.5);
        enemy.m_21557_(true);
        ExampleHost.tick(20);
        assertEquals(enemy, follower.m_5448_());

        // other becomes a follower by writing both tags directly with two minutes left, while
        // follower's end is set 1 ms in the past; the next ticks free only follower, removing its
        // tag and its effect.
        Zombie other = spawn(EntityType.f_20501_, -3.5, 0.5);
        other.getPersistentData().m_128359_("dark_knight_follow_player", dev.m_20148_().toString());
        other.getPersistentData().m_128356_("dark_knight_follow_end", System.currentTimeMillis() + 120000L);
        follower.getPersistentData().m_128356_("dark_knight_follow_end", System.currentTimeMillis() - 1L);
        ExampleHost.tick(20);
        assertFalse(follower.getPersistentData().m_128441_("dark_knight_follow_player"));
        assertFalse(follower.m_21023_(MobEffects.f_19619_));
        assertTrue(other.getPersistentData().m_128441_("dark_knight_follow_player"));
        // Although other's time is still running, m_6074_ on dev frees it as well.
        dev.m_6074_();
        ExampleHost.tick(20);
        assertFalse(other.getPersistentData().m_128441_("dark_knight_follow_player"));
    }

    /** Job 12: a mob marked by Necro Summon dies and a corrupted zombie rises there to follow the owner. */
    @Test
    void necroMarkedMobDeathRaisesCorruptedZombie() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("ChoiceNecro");
        // knight(dev, 1) only equips the set; dark_max then raises the level that Necro Summon
        // needs.
        knight(dev, 1);
        ExampleHost.command(dev, 2, "/dawnsword dark_max");
        Mob victim = spawn(EntityType.f_20524_, 0.5, 6.0);
        long now = System.currentTimeMillis();

        ExampleHost.press(DarkKnightKeyRegistration.KEY_NECRO_SUMMON);

        assertFalse(victim.m_6084_());
        // The risen zombie is looked up in the victim's bounding box grown by 0.5, so it must
        // appear where the victim died.
        Zombie necro = ExampleHost.server.m_129783_().m_45976_(Zombie.class, victim.m_20191_().m_82400_(0.5)).get(0);
        assertEquals(ModItems.CORRUPTED_HELMET.get(), necro.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(ModItems.CORRUPTED_CHESTPLATE.get(), necro.m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertEquals(ModItems.CORRUPTED_LEGGINGS.get(), necro.m_6844_(EquipmentSlot.LEGS).m_41720_());
        assertEquals(ModItems.CORRUPTED_BOOTS.get(), necro.m_6844_(EquipmentSlot.FEET).m_41720_());
        assertEquals(ModItems.CORRUPTED_SWORD.get(), necro.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        assertEquals(dev.m_20148_().toString(), necro.getPersistentData().m_128461_("dark_knight_follow_player"));
        assertTrue(Math.abs(necro.getPersistentData().m_128454_("dark_knight_follow_end") - now - 120000L) < 2000L);
        assertTrue(texts(dev).contains("§4✦ 死灵召唤：亡灵已召唤，将跟随你120秒！"));
    }

    /** No screen without the full set, below level 10 or while sneaking. */
    @Test
    void noScreenWithoutSetBelowLevelTenOrSneaking() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("ChoiceNoScreen");
        // The same mob is clicked in every case; each refusal expects no open screen (null) after
        // the right click.
        Mob skeleton = spawn(EntityType.f_20524_, 2.5, 0.5);
        knight(dev, 1);
        ExampleHost.rightClick(dev, skeleton);
        assertNull(Minecraft.m_91087_().f_91080_);

        // Level 10 alone is not enough: with the head slot emptied, the screen stays closed.
        knight(dev, 10);
        dev.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        ExampleHost.rightClick(dev, skeleton);
        assertNull(Minecraft.m_91087_().f_91080_);

        // Calling knight at the level already reached adds no XP and only re-equips the set, which
        // puts the removed helmet back.
        knight(dev, 10);
        // m_20260_(true) keeps the screen closed, and setting it false with nothing else changed
        // opens it, so the earlier refusals do not come from the mob or its position.
        dev.m_20260_(true);
        ExampleHost.rightClick(dev, skeleton);
        assertNull(Minecraft.m_91087_().f_91080_);
        dev.m_20260_(false);
        ExampleHost.rightClick(dev, skeleton);
        assertInstanceOf(DarkCorruptChoiceScreen.class, Minecraft.m_91087_().f_91080_);
    }

    /** A target out of reach or dead is ignored without using the cooldown; an action on cooldown answers. */
    @Test
    void farDeadOrCoolingTargetsAreRefused() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("ChoiceRefused");
        knight(dev, 10);
        Zombie far = spawn(EntityType.f_20501_, 3.5, 0.5);
        // The screen opens with the zombie 3 blocks away; moving it 12 blocks out before Follow is
        // pressed makes the server refuse.
        ExampleHost.rightClick(dev, far);
        far.m_6034_(12.5, 64.0, 0.5);
        press("跟随");
        assertFalse(far.getPersistentData().m_128441_("dark_knight_follow_player"));

        // Back in reach, the same zombie can be followed, so the refused attempt did not start the
        // Follow cooldown; the next Follow, on second, falls inside that cooldown.
        far.m_6034_(3.5, 64.0, 0.5);
        ExampleHost.rightClick(dev, far);
        press("跟随");
        assertTrue(far.getPersistentData().m_128441_("dark_knight_follow_player"));
        Zombie second = spawn(EntityType.f_20501_, -3.5, 0.5);
        ExampleHost.rightClick(dev, second);
        press("跟随");
        assertFalse(second.getPersistentData().m_128441_("dark_knight_follow_player"));
        assertTrue(texts(dev).contains("§c堕落腐败·跟随技能冷却中！"));

        // The mob dies between opening the screen and pressing Sacrifice: no corruption is gained,
        // and the next sacrifice on first still succeeds, so no cooldown was used.
        Mob dead = spawn(EntityType.f_20524_, 0.5, 3.5);
        ExampleHost.rightClick(dev, dead);
        dead.m_6074_();
        press("祭祀");
        assertEquals(0, DarkKnightPlayerData.get(dev).getCorruption());
        Mob first = spawn(EntityType.f_20524_, 0.5, 3.5);
        ExampleHost.rightClick(dev, first);
        press("祭祀");
        // A second sacrifice right after first is refused: cooling stays alive and corruption
        // stays at the 1 that first gave.
        Mob cooling = spawn(EntityType.f_20524_, 0.5, -3.5);
        ExampleHost.rightClick(dev, cooling);
        press("祭祀");
        assertFalse(first.m_6084_());
        assertTrue(cooling.m_6084_());
        assertEquals(1, DarkKnightPlayerData.get(dev).getCorruption());
        assertTrue(texts(dev).contains("§c堕落腐败·祭祀技能冷却中！"));
    }

    /**
     * Each loop pass adds exactly the XP missing from the current bar, so every pass raises the
     * level by one with 0 XP left over; a level at or below the current one adds nothing, but the
     * set is equipped in every case.
     */
    private static void knight(ServerPlayer player, int level) {
        wearDarkKnight(player);
        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        while (data.getLevel() < level) data.addXp(data.getXpToNext() - data.getXp());
        DarkKnightPlayerData.save(player, data);
    }

    /**
     * Clicks the first button on the open screen whose label contains label, throwing if none
     * matches. It then runs one host tick so the result can be asserted.
     */
    private static void press(String label) {
        Button button = Minecraft.m_91087_().f_91080_.buttons().stream()
                .filter(b -> b.message().getString().contains(label)).findFirst().orElseThrow();
        button.m_5691_();
        ExampleHost.tick();
    }
}
