/*
 * Tests the clone that Dark Scout summons: its stats and gear, taking control of it and steering
 * it, how it shields its owner, and the ways control ends. summon gives the player XP, corruption
 * and the Dark Knight set, then presses the Dark Scout key. It finds the clone by the entity id
 * stored under dark_knight_clone_id in the player's persistent data. Control is checked on both
 * sides: the server player's m_5833_ flag, the client camera entity and
 * CloneControlState.isControllingClone. Times kept in persistent data are moved into the past to
 * force drains and expiry without waiting.
 */
package com.example.dawnsword;

import static com.example.dawnsword.TestSupport.texts;
import static com.example.dawnsword.TestSupport.wearDarkKnight;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dawnsword.client.CloneControlState;
import com.example.dawnsword.client.DarkKnightKeyRegistration;
import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.ModItems;

import example.ExampleHost;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** Job 10: the Dark Knight clone, its protection and its control by the player. */
class DarkKnightCloneTest {

    /** Dark Scout summons the clone; right click takes control; W moves it, left click attacks, K exits. */
    @Test
    void darkScoutCloneIsControlledMovedAttacksAndExits() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("CloneJob");
        DarkKnightCloneEntity clone = summon(dev, 30);
        Minecraft mc = Minecraft.m_91087_();
        ServerLevel level = ExampleHost.server.m_129783_();
        // The clone's max health is the owner's plus 40 and starts full; its f_22281_ base value
        // copies the owner's value, and its f_22284_ total matches the owner's.
        assertEquals(dev.m_21233_() + 40.0, clone.m_21233_());
        assertEquals(clone.m_21233_(), clone.m_21223_());
        assertEquals(dev.m_21133_(Attributes.f_22281_), clone.m_21051_(Attributes.f_22281_).baseValue());
        assertEquals(dev.m_21133_(Attributes.f_22284_), clone.m_21133_(Attributes.f_22284_));
        assertSame(ModItems.CORRUPTED_SWORD.get(), clone.m_21205_().m_41720_());
        assertSame(ModItems.DARK_KNIGHT_CHESTPLATE.get(), clone.m_6844_(EquipmentSlot.CHEST).m_41720_());

        // A right click with 30 corruption takes control: 15 is spent, which leaves the 15
        // asserted below, and the camera moves to the clone.
        ExampleHost.rightClick(dev, clone);
        ExampleHost.tick();
        assertTrue(dev.m_5833_());
        assertSame(clone, mc.m_91288_());
        assertTrue(CloneControlState.isControllingClone);
        assertEquals(15, DarkKnightPlayerData.get(dev).getCorruption());
        // While in control, the HUD render must include a blit of the vanilla icons texture.
        assertTrue(ExampleHost.renderHud().blits.stream()
                .anyMatch(b -> b.texture().toString().equals("minecraft:textures/gui/icons.png")));

        // The client forward key is held for two ticks, and one more server tick must then move
        // the clone more than 0.5 blocks along +z.
        KeyMapping forward = mc.f_91066_.f_92085_;
        forward.press();
        ExampleHost.tick(2);
        double z = clone.m_20189_();
        ExampleHost.server.tickServer();
        assertTrue(clone.m_20189_() > z + 0.5);
        forward.release();
        ExampleHost.tick(2);

        // aside is 10 blocks to the side and out of reach, so the left click plays the counted
        // sound once and deals no damage; ahead, 2 blocks in front, is hurt.
        Zombie aside = zombie(clone.m_20185_() + 10.0, clone.m_20186_(), clone.m_20189_());
        ExampleHost.leftClick(dev, aside);
        ExampleHost.tick();
        assertEquals(1, level.soundsPlayed.getOrDefault(SoundEvents.f_12318_, 0));
        assertEquals(aside.m_21233_(), aside.m_21223_());
        Zombie ahead = zombie(clone.m_20185_(), clone.m_20186_(), clone.m_20189_() + 2.0);
        ExampleHost.leftClick(dev, ahead);
        ExampleHost.tick();
        assertTrue(ahead.m_21223_() < ahead.m_21233_());

        // K restores survival mode, turns m_150110_().f_35936_ off and hands the camera back to
        // the client player.
        ExampleHost.press(DarkKnightKeyRegistration.KEY_EXIT_CLONE_CONTROL);
        ExampleHost.tick();
        assertEquals(GameType.SURVIVAL, dev.f_8941_.m_9290_());
        assertFalse(dev.m_150110_().f_35936_);
        assertSame(ExampleHost.client(), mc.m_91288_());
        assertFalse(CloneControlState.isControllingClone);
    }

    /** The clone follows, takes its owner's damage, ignores the player's hits; its death resets Dark Scout to 20 s. */
    @Test
    void cloneFollowsShieldsItsOwnerAndItsDeathResetsTheScoutCooldown() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("CloneShield");
        DarkKnightCloneEntity clone = summon(dev, 0);

        // The owner jumps 20 blocks and the clone closes in within 60 ticks; after a 300-block
        // jump it is within 2 blocks after 20 ticks, a distance walking could not cover.
        dev.m_6034_(20.5, 64.0, 0.5);
        float distance = clone.m_20270_(dev);
        ExampleHost.tick(60);
        assertTrue(clone.m_20270_(dev) < distance);
        dev.m_6034_(300.5, 64.0, 0.5);
        ExampleHost.tick(20);
        assertTrue(clone.m_20270_(dev) < 2.0);

        // The owner's own hit leaves the clone at full health.
        ExampleHost.leftClick(dev, clone);
        assertEquals(clone.m_21233_(), clone.m_21223_());
        Zombie zombie = zombie(dev.m_20185_(), dev.m_20186_(), dev.m_20189_() + 1.0);
        float health = dev.m_21223_();
        // The zombie's hit on the owner lands on the clone instead: the owner's health is
        // unchanged and the clone is hurt.
        zombie.m_7327_(dev);
        assertEquals(health, dev.m_21223_());
        assertTrue(clone.m_21223_() < clone.m_21233_());

        DarkKnightPlayerData data = DarkKnightPlayerData.get(dev);
        // Zeroing the Dark Scout cooldown first makes the later cooldown reply prove that the
        // clone's death set a new cooldown.
        data.setSkillCooldown("dark_scout", 0);
        DarkKnightPlayerData.save(dev, data);
        // With 5000 attack, the next hit kills the clone, and the owner is still not hurt.
        zombie.m_21051_(Attributes.f_22281_).m_22100_(5000.0);
        ExampleHost.tick(11);
        zombie.m_7327_(dev);
        assertFalse(clone.m_6084_());
        assertEquals(health, dev.m_21223_());
        assertTrue(texts(dev).contains("§c分身已被击败！腐败侦查冷却重置为20秒。"));
        assertFalse(DarkKnightPlayerData.get(dev).isCloneActive());
        ExampleHost.press(DarkKnightKeyRegistration.KEY_DARK_SCOUT);
        assertTrue(texts(dev).get(texts(dev).size() - 1).startsWith("§c技能冷却中"));
    }

    /** Control drains 1 corruption per 5 s and ends after 60 s, when corruption runs out, or when the clone is gone. */
    @Test
    void controlEndsOnTimeoutExhaustedCorruptionAndExpiredClone() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("CloneControlEnds");
        DarkKnightCloneEntity clone = summon(dev, 45);
        ExampleHost.rightClick(dev, clone);
        // Starting from 45 corruption, control costs 15, and a drain time 5 s old makes the next
        // tick drain 1: 45 - 15 - 1 = 29.
        dev.getPersistentData().m_128356_("dark_knight_last_fly_drain", System.currentTimeMillis() - 5000L);
        ExampleHost.tick();
        assertEquals(29, DarkKnightPlayerData.get(dev).getCorruption());
        // A control start 60 s old ends control on the next tick.
        dev.getPersistentData().m_128356_("dark_knight_clone_control_start", System.currentTimeMillis() - 60000L);
        ExampleHost.tick();
        assertFalse(dev.m_5833_());
        assertTrue(texts(dev).contains("§7分身控制时间结束！自动退出。"));

        DarkKnightPlayerData data = DarkKnightPlayerData.get(dev);
        // 29 - 14 leaves 15, exactly the control cost, so control starts at 0 and the next forced
        // drain ends it for lack of corruption.
        data.consumeCorruption(14);
        DarkKnightPlayerData.save(dev, data);
        ExampleHost.rightClick(dev, clone);
        assertTrue(dev.m_5833_());
        dev.getPersistentData().m_128356_("dark_knight_last_fly_drain", System.currentTimeMillis() - 5000L);
        ExampleHost.tick();
        assertFalse(dev.m_5833_());
        assertTrue(texts(dev).contains("§c腐败度耗尽，分身控制解除！"));

        data = DarkKnightPlayerData.get(dev);
        // Corruption goes back to 15 so control can be taken a third time.
        data.addCorruption(15);
        DarkKnightPlayerData.save(dev, data);
        ExampleHost.rightClick(dev, clone);
        // CloneEndTime is set 1 ms in the past through a save and reload of the clone's NBT; two
        // ticks then remove the clone and release control on server and client.
        CompoundTag saved = new CompoundTag();
        clone.m_7380_(saved);
        saved.m_128356_("CloneEndTime", System.currentTimeMillis() - 1L);
        clone.m_7378_(saved);
        ExampleHost.tick(2);
        assertFalse(clone.m_6084_());
        assertFalse(dev.m_5833_());
        assertSame(ExampleHost.client(), Minecraft.m_91087_().m_91288_());
        assertFalse(CloneControlState.isControllingClone);
        assertTrue(texts(dev).containsAll(List.of("§7分身持续时间结束，已消失。", "§c分身已消失，控制自动解除，视角已恢复。")));
    }

    /** Someone else's clone, too little corruption and a second right click while in control are refused. */
    @Test
    void othersCloneLowCorruptionAndRepeatedControlAreRefused() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("CloneRefusals");
        // The clone is summoned with only 10 corruption, below the 15 that control costs.
        DarkKnightCloneEntity clone = summon(dev, 10);
        ServerPlayer alex = ExampleHost.join("CloneRefusalsAlex");

        // Another player's right click is refused with its own message and does not take control.
        ExampleHost.rightClick(alex, clone);
        assertTrue(texts(alex).contains("§c这不是你的分身！"));
        assertFalse(alex.m_5833_());

        ExampleHost.rightClick(dev, clone);
        assertTrue(texts(dev).contains("§c腐败度不足！需要15点（当前: 10/150）"));
        assertFalse(dev.m_5833_());

        DarkKnightPlayerData data = DarkKnightPlayerData.get(dev);
        // 10 + 20 = 30; the first click spends 15, the second is refused while control is active
        // and spends nothing, leaving 15.
        data.addCorruption(20);
        DarkKnightPlayerData.save(dev, data);
        ExampleHost.rightClick(dev, clone);
        ExampleHost.rightClick(dev, clone);
        assertEquals("§7你正在控制分身中，按 §eK §7键退出控制。", texts(dev).get(texts(dev).size() - 1));
        assertEquals(15, DarkKnightPlayerData.get(dev).getCorruption());
        ExampleHost.press(DarkKnightKeyRegistration.KEY_EXIT_CLONE_CONTROL);
        ExampleHost.tick();
        assertFalse(CloneControlState.isControllingClone);
    }

    /**
     * Adds 145 XP in a single call before the set is worn; the tests rely on this to unlock Dark
     * Scout. Returns the entity whose id Dark Scout stored under dark_knight_clone_id, cast to the
     * clone type.
     */
    private static DarkKnightCloneEntity summon(ServerPlayer player, int corruption) {
        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        data.addXp(145);
        data.addCorruption(corruption);
        DarkKnightPlayerData.save(player, data);
        wearDarkKnight(player);
        ExampleHost.tick();
        ExampleHost.press(DarkKnightKeyRegistration.KEY_DARK_SCOUT);
        ExampleHost.tick();
        return (DarkKnightCloneEntity) ExampleHost.server.m_129783_()
                .m_6815_(player.getPersistentData().m_128451_("dark_knight_clone_id"));
    }

    /**
     * Spawns a plain zombie in the overworld at an exact x, y, z, since the shared spawn helper
     * takes only x and z.
     */
    private static Zombie zombie(double x, double y, double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(ExampleHost.server.m_129783_());
        zombie.m_6034_(x, y, z);
        ExampleHost.server.m_129783_().m_7967_(zombie);
        return zombie;
    }
}
