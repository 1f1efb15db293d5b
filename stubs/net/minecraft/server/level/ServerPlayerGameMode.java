// Stand-in for Minecraft/Forge's net.minecraft.server.level.ServerPlayerGameMode: only what DawnSword calls, with plain real behaviour.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        updateAbilities(gameModeForPlayer);
    }

    public GameType m_9290_() {
        return gameModeForPlayer;
    }

    /** Switches the mode and the player's abilities with it; false if it already was that mode. */
    public boolean change(GameType gameType) {
        if (gameType == gameModeForPlayer) return false;
        // Unlike the game, the mode being left is not recorded as the player's previous game mode.
        gameModeForPlayer = gameType;
        updateAbilities(gameType);
        return true;
    }

    private void updateAbilities(GameType gameType) {
        Abilities abilities = player.m_150110_();
        if (gameType == GameType.CREATIVE) {
            abilities.f_35936_ = true;
            abilities.f_35937_ = true;
            abilities.f_35934_ = true;
        } else if (gameType == GameType.SPECTATOR) {
            abilities.f_35936_ = true;
            abilities.f_35937_ = false;
            abilities.f_35934_ = true;
            abilities.f_35935_ = true;
        } else {
            abilities.f_35936_ = false;
            abilities.f_35937_ = false;
            abilities.f_35934_ = false;
            abilities.f_35935_ = false;
        }
        abilities.f_35938_ = gameType != GameType.ADVENTURE && gameType != GameType.SPECTATOR;
    }
}
