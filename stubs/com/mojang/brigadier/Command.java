// Stand-in for Minecraft/Forge's com.mojang.brigadier.Command: only what DawnSword calls, with plain real behaviour.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
