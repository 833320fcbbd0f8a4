/*
 * A message with no payload, since encode writes nothing and decode returns a new instance; its
 * arrival on the client opens LichSummonScreen.
 */
package com.beldano.lichsummon.network;

import com.beldano.lichsummon.client.gui.LichSummonScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

// Server tells the client to open the selector screen; the screen then asks for its data.
public final class S2COpenGui {
    public static void encode(S2COpenGui msg, FriendlyByteBuf buf) {}

    public static S2COpenGui decode(FriendlyByteBuf buf) {
        return new S2COpenGui();
    }

    public static void handle(S2COpenGui msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.setPacketHandled(true);
        // Set before the direction check, so a packet that arrives in the wrong direction is still
        // marked handled and then ignored.
        if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT) return;
        // enqueueWork moves the screen change off the network thread onto the game's main thread.
        ctx.enqueueWork(() -> Minecraft.m_91087_().m_91152_(new LichSummonScreen()));
    }
}
