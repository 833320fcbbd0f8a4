// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with what rights; not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final int permission;
    private final ServerPlayer player;

    public CommandSourceStack(ServerLevel level, Vec3 position, int permission, ServerPlayer player) {
        this.level = level;
        this.position = position;
        this.permission = permission;
        this.player = player;
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    /**
     * The broadcast flag is ignored and a source without a player drops the message, while
     * Minecraft's class replies to any source and, with the flag set, also tells operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        if (player != null) player.sendSystemMessage(message.get(), false);
    }

    public void m_81352_(Component message) {
        if (player != null) player.sendSystemMessage(message, true);
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public Vec3 m_81371_() {
        return position;
    }
}
