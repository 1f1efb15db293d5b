// Stand-in for Minecraft/Forge's net.minecraft.server.level.ServerPlayer: only what DawnSword calls, with plain real behaviour.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerPlayerGameMode f_8941_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    public boolean m_143403_(GameType gameType) {
        if (!f_8941_.change(gameType)) return false;
        // Only abilities are refreshed here; the real player also dismounts and drops shoulder
        // entities when switching to spectator.
        m_6885_();
        return true;
    }

    @Override
    public boolean m_5833_() {
        return f_8941_.m_9290_() == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return f_8941_.m_9290_() == GameType.CREATIVE;
    }
}
