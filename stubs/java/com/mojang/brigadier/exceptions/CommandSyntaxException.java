// Stand-in for Brigadier's CommandSyntaxException: a command that can't be parsed or run; not the real class.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
