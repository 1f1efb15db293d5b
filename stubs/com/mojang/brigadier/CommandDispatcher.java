// Stand-in for Minecraft/Forge's com.mojang.brigadier.CommandDispatcher: only what DawnSword calls, with plain real behaviour.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), source, new LinkedHashMap<>());
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) {
                throw parse.errors.get(0);
            }
            throw new CommandSyntaxException(parse.consumedAny ? "Incorrect argument for command"
                    : "Unknown or incomplete command, see below for error", input, parse.reader.getCursor());
        }
        if (parse.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input,
                    parse.reader.getCursor());
        }
        return parse.command.run(new CommandContext<>(source, input, parse.arguments));
    }

    private static final class Parse<S> {
        StringReader reader;
        Map<String, Object> arguments;
        Command<S> command;
        boolean consumedAny;
        List<CommandSyntaxException> errors = new ArrayList<>();
    }

    // like Brigadier: a word matching a literal child only tries that literal, otherwise every argument child
    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        List<CommandNode<S>> nodes = new ArrayList<>();
        int end = reader.getString().indexOf(' ', reader.getCursor());
        String word = reader.getString().substring(reader.getCursor(), end < 0 ? reader.getString().length() : end);
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode) {
            nodes.add(literal);
            return nodes;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode)) {
                nodes.add(child);
            }
        }
        return nodes;
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, S source, Map<String, Object> arguments) {
        Parse<S> best = null;
        List<CommandSyntaxException> errors = new ArrayList<>();
        for (CommandNode<S> child : relevantNodes(node, original)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader reader = new StringReader(original);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            Parse<S> parse;
            // Brigadier also continues through a node's redirect target; this stub only descends
            // into the node's own children and ignores redirects.
            if (reader.canRead(2)) {
                reader.skip();
                parse = parseNodes(child, reader, source, childArguments);
            } else {
                parse = new Parse<>();
                parse.reader = reader;
                parse.arguments = childArguments;
                parse.command = child.getCommand();
            }
            parse.consumedAny = true;
            if (!parse.reader.canRead() && parse.command != null) {
                return parse;
            }
            // Brigadier ranks partial parses with input left over as complete ones first and then
            // error-free ones; this stub instead keeps the one whose cursor got furthest.
            if (best == null || parse.reader.getCursor() > best.reader.getCursor()) {
                best = parse;
            }
        }
        if (best != null) {
            return best;
        }
        Parse<S> parse = new Parse<>();
        parse.reader = original;
        parse.arguments = arguments;
        parse.command = node.getCommand();
        parse.errors = errors;
        return parse;
    }
}
