// Stand-in for Minecraft/Forge's com.mojang.brigadier.exceptions.CommandSyntaxException: only what DawnSword calls, with plain real behaviour.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String rawMessage) {
        this(rawMessage, null, -1);
    }

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        return rawMessage + " at position " + cursor + ": " + context();
    }

    // the "...input<--[HERE]" line Minecraft shows under a parse error
    public String context() {
        if (input == null || cursor < 0) {
            return null;
        }
        int at = Math.min(input.length(), cursor);
        // Brigadier cuts the input at the cursor; this stub also keeps the text after it.
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10)) + "<--[HERE]";
    }
}
