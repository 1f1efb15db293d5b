// Stand-in for Minecraft/Forge's net.minecraft.commands.CommandSourceStack: only what DawnSword calls, with plain real behaviour.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    // host-facing: what the command told its source
    public final List<Component> successes = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    // a player running a command with the given permission level (0-4)
    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.server = player.m_20194_();
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    // the server console: no player, permission level 4
    public CommandSourceStack(MinecraftServer server) {
        this.server = server;
        this.player = null;
        this.permissionLevel = 4;
    }

    public MinecraftServer server() {
        return server;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /**
     * broadcastToAdmins is ignored here; in the real source, a true value also relays the message
     * to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        Component component = message.get();
        successes.add(component);
        if (player != null) {
            player.m_213846_(component);
        }
    }

    public void m_81352_(Component message) {
        failures.add(message);
        if (player != null) {
            player.m_213846_(message);
        }
    }
}
