// Stand-in for Minecraft's ServerPlayer: the one player, with a chat log; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ServerPlayer extends LivingEntity {
    /** Host side: the chat in order, failures marked with "! ". */
    public final List<String> chat = new ArrayList<>();
    /** Host side: told each chat line as it arrives. */
    public Consumer<String> chatListener = line -> {};
    /** Host side: the permission level, 4 for an operator. */
    public int permissionLevel = 4;

    public ServerPlayer(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** hasPermissions: whether the player's level is at least this one. */
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** Host side: a message in this player's chat. */
    public void sendSystemMessage(Component message, boolean failure) {
        String line = (failure ? "! " : "") + message.getString();
        chat.add(line);
        chatListener.accept(line);
    }
}
