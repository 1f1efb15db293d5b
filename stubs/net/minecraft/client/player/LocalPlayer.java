// Stand-in for Minecraft/Forge's net.minecraft.client.player.LocalPlayer: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;

// The client's own copy of the player: same id, UUID and name as its server player, its own persistent data (filled
// by the mod's sync packets); inventory, abilities and game mode are the server player's, as the game keeps them in step.
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(Level clientLevel, ServerPlayer serverPlayer) {
        super(clientLevel, serverPlayer.name());
        this.serverPlayer = serverPlayer;
        setId(serverPlayer.m_19879_());
        m_20359_(serverPlayer);
    }

    // host-facing
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    @Override
    public Inventory m_150109_() {
        return serverPlayer.m_150109_();
    }

    @Override
    public Abilities m_150110_() {
        return serverPlayer.m_150110_();
    }

    @Override
    public boolean m_5833_() {
        return serverPlayer.m_5833_();
    }

    @Override
    public boolean m_7500_() {
        return serverPlayer.m_7500_();
    }
}
