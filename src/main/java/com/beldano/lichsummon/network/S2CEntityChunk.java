/*
 * Carries one slice of the server's sorted entity type id list to the client, together with the
 * full list length and the slice's start index. The client passes it to the open LichSummonScreen.
 * Fields go on the wire in the order total, offset, count and then each id, and decode must read
 * them back in that same order.
 */
package com.beldano.lichsummon.network;

import com.beldano.lichsummon.client.gui.LichSummonScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

// One chunk of the entity-type-id list sent server->client.
public final class S2CEntityChunk {
    private final int total;
    private final int offset;
    private final List<String> ids;

    public S2CEntityChunk(int total, int offset, List<String> ids) {
        this.total = total;
        this.offset = offset;
        // The list is kept as given, not copied; PacketHandler already passes each message its own
        // copy of the slice.
        this.ids = ids;
    }

    public static void encode(S2CEntityChunk msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.total);
        buf.m_130130_(msg.offset);
        buf.m_130130_(msg.ids.size());
        for (String id : msg.ids) buf.m_130070_(id);
    }

    public static S2CEntityChunk decode(FriendlyByteBuf buf) {
        int total = buf.m_130242_();
        int offset = buf.m_130242_();
        int count = buf.m_130242_();
        List<String> ids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) ids.add(buf.m_130277_());
        return new S2CEntityChunk(total, offset, ids);
    }

    public static void handle(S2CEntityChunk msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.setPacketHandled(true);
        if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT) return;
        ctx.enqueueWork(() -> {
            Screen current = Minecraft.m_91087_().f_91080_;
            // Chunks that run while any other screen, or none, is showing are discarded, so a
            // screen opened partway through the stream receives only the later chunks.
            if (current instanceof LichSummonScreen screen) {
                screen.applyEntityChunk(msg.total, msg.offset, msg.ids);
            }
        });
    }
}
