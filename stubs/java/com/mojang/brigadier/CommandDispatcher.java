// Stand-in for Brigadier's CommandDispatcher: a command tree that parses and runs lines; not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = walk(line, context);
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return node.command.run(context);
    }

    /** What the last, partly typed word of {@code line} may become. */
    public List<String> suggest(String line, S source) throws CommandSyntaxException {
        int split = line.lastIndexOf(' ');
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = walk(split < 0 ? "" : line.substring(0, split), context);
        String remaining = line.substring(split + 1);
        List<String> out = new ArrayList<>();
        for (ArgumentBuilder<S> child : node.children) {
            if (!child.requirement.test(source)) continue;
            if (child.type == null) {
                if (child.name.startsWith(remaining)) out.add(child.name);
            } else if (child.suggestions != null) {
                out.addAll(child.suggestions.getSuggestions(context, new SuggestionsBuilder(remaining))
                        .join().getList());
            }
        }
        return out;
    }

    private ArgumentBuilder<S> walk(String line, CommandContext<S> context) throws CommandSyntaxException {
        StringReader reader = new StringReader(line);
        ArgumentBuilder<S> node = root;
        while (reader.canRead()) {
            if (node != root && reader.string.charAt(reader.cursor++) != ' ') {
                throw new CommandSyntaxException("Expected whitespace to end one argument at position " + reader.cursor);
            }
            node = next(node, reader, context);
        }
        return node;
    }

    private ArgumentBuilder<S> next(ArgumentBuilder<S> node, StringReader reader, CommandContext<S> context)
            throws CommandSyntaxException {
        int start = reader.cursor;
        String word = reader.readWord();
        for (ArgumentBuilder<S> child : node.children) {
            if (child.type == null && child.name.equals(word) && child.requirement.test(context.getSource())) {
                return child;
            }
        }
        reader.cursor = start;
        // Only the first argument child whose requirement passes is tried, and a failed parse ends
        // the walk; Brigadier's own dispatcher tries every argument child and keeps the best
        // parse.
        for (ArgumentBuilder<S> child : node.children) {
            if (child.type != null && !word.isEmpty() && child.requirement.test(context.getSource())) {
                context.arguments.put(child.name, child.type.parse(reader));
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
    }
}
