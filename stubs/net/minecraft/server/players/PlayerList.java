// Stand-in for Minecraft/Forge's net.minecraft.server.players.PlayerList: only what DawnSword calls, with plain real behaviour.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    // Host-facing: a player joins; like the real placeNewPlayer it also enters its level (EntityJoinLevelEvent).
    public void add(ServerPlayer player) {
        players.add(player);
        player.m_9236_().m_7967_(player);
    }

    // Host-facing: a player leaves the server and its level.
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.m_146870_();
    }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(uuid)) return p;
        }
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) {
            if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        }
        return null;
    }
}
