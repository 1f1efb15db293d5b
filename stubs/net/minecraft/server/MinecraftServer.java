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
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread serverThread = Thread.currentThread();
    private int runningTasks;

    public MinecraftServer() {
        this.overworld = new ServerLevel(this, 0L);
        this.playerList = new PlayerList();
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

    // As the game: on the server thread with no queued task running, the task runs at once; otherwise it is queued,
    // and the queue (with what is added meanwhile) runs before the next tick. Any thread may call it.
    public void execute(Runnable task) {
        if (Thread.currentThread() == serverThread && runningTasks == 0) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    // Host-facing: one server tick.
    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            runningTasks++;
            try {
                task.run();
            } finally {
                runningTasks--;
            }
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
