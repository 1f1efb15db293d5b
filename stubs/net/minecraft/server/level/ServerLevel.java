// Stand-in for Minecraft/Forge's net.minecraft.server.level.ServerLevel: only what DawnSword calls, with plain real behaviour.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class ServerLevel extends net.minecraft.world.level.Level {
    private final MinecraftServer server;
    private int clearWeatherTime;
    private int rainTime;
    private int thunderTime;

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public Iterable<Entity> m_8583_() {
        return entities();
    }

    // Not sent; returns how many server players within 32 blocks would have got them, as the real one does.
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        int players = 0;
        for (Entity e : entities()) {
            if (e instanceof ServerPlayer p) {
                double ox = p.m_20185_() - x, oy = p.m_20186_() - y, oz = p.m_20189_() - z;
                if (ox * ox + oy * oy + oz * oz < 32.0 * 32.0) players++;
            }
        }
        return players;
    }

    public void m_8615_(long time) {
        this.dayTime = time;
    }

    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = weatherTime;
        this.thunderTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    // Host-facing, run by MinecraftServer.tickServer after the tick events: the real weather cycle, then one tick
    // of game and day time.
    public void advanceTime() {
        // Weather and both clocks always advance here. The real level skips the weather cycle
        // without sky light or with doWeatherCycle off, and holds day time with doDaylightCycle
        // off. It also does all of this inside its tick, before entities move.
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            thunderTime = thundering ? 0 : 1;
            rainTime = raining ? 0 : 1;
            thundering = false;
            raining = false;
        } else {
            if (thunderTime > 0) {
                if (--thunderTime == 0) thundering = !thundering;
            } else {
                thunderTime = thundering ? between(3600, 15600) : between(12000, 180000);
            }
            if (rainTime > 0) {
                if (--rainTime == 0) raining = !raining;
            } else {
                rainTime = raining ? between(12000, 24000) : between(12000, 180000);
            }
        }
        gameTime++;
        dayTime++;
    }

    private int between(int min, int max) {
        return min + f_46441_.m_188503_(max - min + 1);
    }
}
