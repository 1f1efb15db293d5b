/*
 * Runs the /dawnsword dawn_max and dark_max commands through ExampleHost and checks their effect
 * on the server player data, on the client copy, and in the feedback the command source collects.
 * Each test builds a fresh world with its own player name and runs a command at a given permission
 * level. It then reads successes or failures off the returned CommandSourceStack.
 */
package com.example.dawnsword;

import static com.example.dawnsword.TestSupport.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.dawnknight.DawnKnightPlayerData;

import example.ExampleHost;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Job 2: /dawnsword dawn_max and dark_max, and who may not run them. */
class CommandTest {

    @Test
    void dawnMaxAndDarkMaxRaiseTheSenderAndSyncTheClient() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("CmdDev");

        // The number passed to ExampleHost.command is the permission level the source runs with: 2
        // here, 0 in the refused case below.
        CommandSourceStack dawn = ExampleHost.command(dev, 2, "/dawnsword dawn_max");
        assertEquals(100, DawnKnightPlayerData.get(dev).getLevel());
        // Reading the level through ExampleHost.client() checks that the raise reached the client
        // copy, not only the server data.
        assertEquals(100, DawnKnightPlayerData.get(ExampleHost.client()).getLevel());
        assertTrue(texts(dev.messages).contains("§6§l★ 黎明骑士已达100级！全部技能已解锁！"));
        assertTrue(texts(dawn.successes).get(0).contains("的黎明骑士等级设为100级！"));

        ExampleHost.command(dev, 2, "/dawnsword dark_max");
        assertEquals(100, DarkKnightPlayerData.get(dev).getLevel());
        // Corruption is compared server against client rather than against a fixed number, so the
        // check holds whatever corruption dark_max leaves.
        assertEquals(DarkKnightPlayerData.get(dev).getCorruption(),
                DarkKnightPlayerData.get(ExampleHost.client()).getCorruption());
        assertEquals(100, DarkKnightPlayerData.get(ExampleHost.client()).getLevel());
    }

    @Test
    void namedTargetIsRaisedInsteadOfTheSender() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("CmdOp");
        ServerPlayer alex = ExampleHost.join("Alex");

        CommandSourceStack source = ExampleHost.command(dev, 2, "/dawnsword dark_max Alex");

        assertEquals(100, DarkKnightPlayerData.get(alex).getLevel());
        // The sender keeps level 1, so with a name given only the target changes, and exactly one
        // success line is reported.
        assertEquals(1, DarkKnightPlayerData.get(dev).getLevel());
        assertEquals(1, source.successes.size());
    }

    @Test
    void consoleUnknownNameAndNonOperatorAreRefused() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld("CmdUser");

        // A console source has no player to fall back on, so dawn_max with no target must fail
        // with this exact message.
        CommandSourceStack console = ExampleHost.consoleCommand("/dawnsword dawn_max");
        assertEquals("§c执行失败：只有玩家可以使用此指令或指定目标", console.failures.get(0).getString());

        CommandSourceStack unknown = ExampleHost.command(dev, 2, "/dawnsword dawn_max Nobody");
        assertFalse(unknown.failures.isEmpty());

        // At permission level 0 the command fails, and the level check shows that it changed
        // nothing.
        CommandSourceStack user = ExampleHost.command(dev, 0, "/dawnsword dawn_max");
        assertFalse(user.failures.isEmpty());
        assertEquals(1, DawnKnightPlayerData.get(dev).getLevel());
    }
}
