// Stand-in for Minecraft/Forge's com.mojang.brigadier.arguments.ArgumentType: only what DawnSword calls, with plain real behaviour.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
