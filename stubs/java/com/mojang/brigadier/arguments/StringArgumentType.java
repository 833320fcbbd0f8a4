// Stand-in for Brigadier's StringArgumentType: a word or a "quoted phrase"; not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean quotable;

    private StringArgumentType(boolean quotable) {
        this.quotable = quotable;
    }

    public static StringArgumentType string() {
        return new StringArgumentType(true);
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // Takes anything up to a space, with no escapes; Brigadier limits unquoted characters and
        // handles escapes and single quotes.
        if (!quotable || reader.peek() != '"') return reader.readWord();
        int end = reader.string.indexOf('"', reader.cursor + 1);
        if (end < 0) throw new CommandSyntaxException("Unclosed quoted string at position " + reader.cursor);
        String phrase = reader.string.substring(reader.cursor + 1, end);
        reader.cursor = end + 1;
        return phrase;
    }
}
