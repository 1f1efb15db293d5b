// Stand-in for Minecraft/Forge's net.minecraft.server.MinecraftServer: only what DawnSword calls, with plain real behaviour.
package net.minecraft.server;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

// One server with one level (the overworld, seed 0).
public class MinecraftServer {
    private static MinecraftServer current;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer() {
        this.overworld = new ServerLevel(this, 0L);
        this.playerList = new PlayerList();
        current = this;
    }

    // Host-facing: the server made last.
    public static MinecraftServer current() {
        return current;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public Iterable<ServerLevel> m_129785_() {
        return List.of(overworld);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    // Runs the task at the start of the next tick (any thread may call it).
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // Host-facing: one server tick.
    public void tickServer() {
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : m_129785_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            for (Entity entity : level.entities()) {
                if (!entity.m_213877_()) entity.m_8119_();
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        for (ServerLevel level : m_129785_()) {
            level.advanceTime();
        }
    }
}
