// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }
    public LiteralArgumentBuilder<S> getRoot() { return root; }

    // A literal child wins over an argument child; a word that no child takes, a node the source may not use, or a
    // line that stops at a node without a command, is refused.
    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Runs of spaces split words here; Brigadier reads a quoted string as one argument.
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = node.getChild(word) instanceof LiteralArgumentBuilder ? node.getChild(word) : null;
            for (ArgumentBuilder<S, ?> child : node.children.values()) {
                if (next == null && child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    arguments.put(argument.name, argument.type.parse(word));
                    next = child;
                }
            }
            if (next == null || !next.requirement.test(source)) throw new CommandSyntaxException("Unknown or incomplete command: ..." + word + "<--[HERE]");
            node = next;
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: ..." + input + "<--[HERE]");
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
