// Stand-in for Minecraft/Forge's net.minecraft.commands.arguments.EntityArgument: only what DawnSword calls, with plain real behaviour.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import java.util.Collection;
import java.util.List;

// parses a player name (no @-selectors); the players are looked up when the command runs
public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {
    }

    public static EntityArgument m_91470_() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        // Names over 16 characters are refused here, so a UUID, which the real argument accepts,
        // fails to parse.
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid name or UUID", reader.getString(), start);
        }
        return name;
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        ServerPlayer player = context.getSource().server().m_6846_().m_11255_(playerName);
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return List.of(player);
    }
}
