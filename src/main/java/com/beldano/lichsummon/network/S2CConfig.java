/*
 * Server-to-client message that gives the open LichSummonScreen the replace-native flag, the
 * configured id list and whether Twilight Forest is loaded. Only the flag and the list cross the
 * wire, and decode reads them in the order encode writes them. If no LichSummonScreen is open when
 * the work runs, the message has no effect.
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

// Carries the replace-native flag and the configured list; the Twilight Forest flag is computed locally, not sent.
public final class S2CConfig {
    private final boolean replaceNative;
    private final boolean twilightPresent;
    private final List<String> configured;

    public S2CConfig(boolean replaceNative, List<String> configured) {
        this.replaceNative = replaceNative;
        // This runs on both sides: the server's value is never encoded, and decode calls this
        // constructor again, so the screen sees the receiving side's check.
        this.twilightPresent = PacketHandler.isTwilightForestPresent();
        // A null list becomes empty, so encode can always take its size and the screen never gets
        // null.
        this.configured = configured == null ? new ArrayList<>() : configured;
    }

    public static void encode(S2CConfig msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.replaceNative);
        buf.m_130130_(msg.configured.size());
        for (String id : msg.configured) buf.m_130070_(id);
    }

    public static S2CConfig decode(FriendlyByteBuf buf) {
        boolean replaceNative = buf.readBoolean();
        int count = buf.m_130242_();
        List<String> configured = new ArrayList<>(count);
        for (int i = 0; i < count; i++) configured.add(buf.m_130277_());
        return new S2CConfig(replaceNative, configured);
    }

    public boolean getReplaceNative() { return replaceNative; }
    public boolean getTwilightPresent() { return twilightPresent; }
    public List<String> getConfigured() { return configured; }

    public static void handle(S2CConfig msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.setPacketHandled(true);
        // The handled flag is set first, so a message in the wrong direction is swallowed without
        // running the screen update.
        if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT) return;
        ctx.enqueueWork(() -> {
            Screen current = Minecraft.m_91087_().f_91080_;
            if (current instanceof LichSummonScreen screen) {
                screen.applyConfig(msg.getReplaceNative(), msg.getTwilightPresent(), msg.getConfigured());
            }
        });
    }
}
