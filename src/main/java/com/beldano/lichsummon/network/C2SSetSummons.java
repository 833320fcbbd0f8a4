package com.beldano.lichsummon.network;

import com.beldano.lichsummon.config.ModConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

// Tells the server to add or remove a mob from the summon config.
public final class C2SSetSummons {
    private final boolean add;     // true = add, false = remove
    private final String id;

    public C2SSetSummons(boolean add, String id) {
        this.add = add;
        this.id = id;
    }

    public static void encode(C2SSetSummons msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.add);
        buf.m_130070_(msg.id);
    }

    public static C2SSetSummons decode(FriendlyByteBuf buf) {
        return new C2SSetSummons(buf.readBoolean(), buf.m_130277_());
    }

    public static void handle(C2SSetSummons msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.setPacketHandled(true);
        if (ctx.getDirection() != NetworkDirection.PLAY_TO_SERVER) return;
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || !player.m_20310_(2)) return;
            boolean ok = msg.add ? ModConfig.add(msg.id) : ModConfig.remove(msg.id);
            if (ok) {
                // Echo config back so the sending client immediately updates its summon list.
                PacketHandler.sendConfig(player);
            }
        });
    }
}
