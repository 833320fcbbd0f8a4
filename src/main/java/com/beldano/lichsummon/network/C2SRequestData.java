/*
 * Empty client-to-server request whose handler, on the server thread, makes
 * PacketHandler.sendFullData push the full mob list and the current config back to the sending
 * player.
 */
package com.beldano.lichsummon.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

// Client asks the server to re-send the full entity list + configured list.
public final class C2SRequestData {
    public static void encode(C2SRequestData msg, FriendlyByteBuf buf) {}

    public static C2SRequestData decode(FriendlyByteBuf buf) {
        return new C2SRequestData();
    }

    public static void handle(C2SRequestData msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.setPacketHandled(true);
        // The packet is marked handled before this check, so one arriving in the wrong direction
        // is dropped quietly instead of reported as unhandled.
        if (ctx.getDirection() != NetworkDirection.PLAY_TO_SERVER) return;
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            PacketHandler.sendFullData(player);
        });
    }
}
