/*
 * Sets up the mod's network channel, registers its five message types and builds the server's
 * replies. The reply is a sorted list of mob type ids split into chunks, followed by the current
 * config. sendFullData sends every S2CEntityChunk to one player before the S2CConfig, while
 * sendConfig sends only the config. Client and server must report the same PROTOCOL_VERSION to
 * connect.
 */
package com.beldano.lichsummon.network;

import com.beldano.lichsummon.LichSummonMod;
import com.beldano.lichsummon.config.ModConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public final class PacketHandler {
    public static final String PROTOCOL_VERSION = "1";
    /**
     * Both the client and the server acceptance checks compare against the same version string, so
     * a peer with any other value is rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(LichSummonMod.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private static final int CHUNK_SIZE = 200;

    private PacketHandler() {}

    public static void register() {
        // Discriminators come from call order, 0 through 4, so both sides must register in this
        // same order; inserting a message in the middle shifts every later id.
        int idx = 0;
        CHANNEL.registerMessage(idx++, C2SRequestData.class, C2SRequestData::encode, C2SRequestData::decode, C2SRequestData::handle);
        CHANNEL.registerMessage(idx++, S2COpenGui.class, S2COpenGui::encode, S2COpenGui::decode, S2COpenGui::handle);
        CHANNEL.registerMessage(idx++, S2CEntityChunk.class, S2CEntityChunk::encode, S2CEntityChunk::decode, S2CEntityChunk::handle);
        CHANNEL.registerMessage(idx++, S2CConfig.class, S2CConfig::encode, S2CConfig::decode, S2CConfig::handle);
        CHANNEL.registerMessage(idx++, C2SSetSummons.class, C2SSetSummons::encode, C2SSetSummons::decode, C2SSetSummons::handle);
    }

    // ---- entity enumeration ----

    public static List<String> collectMobTypes() {
        List<String> out = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (key == null) continue;
            // Types whose m_20674_ is MobCategory.MISC are left out of the list.
            if (type.m_20674_() == MobCategory.MISC) continue;
            // Only the exact pair "minecraft" and "player" is skipped, so another namespace's type
            // with the path player is still listed.
            if ("minecraft".equals(key.m_135827_()) && "player".equals(key.m_135815_())) continue;
            out.add(key.toString());
        }
        // Sorting the full id strings gives a stable order, which the chunk offsets depend on when
        // the client places each slice.
        out.sort(Comparator.naturalOrder());
        return out;
    }

    public static boolean isTwilightForestPresent() {
        return ModList.get().isLoaded("twilightforest");
    }

    // ---- send helpers ----

    public static void sendFullData(ServerPlayer player) {
        List<String> mobs = collectMobTypes();
        int total = mobs.size();
        // Example: 450 ids give chunks at offsets 0, 200 and 400, carrying 200, 200 and 50 ids; an
        // empty list sends no chunk, but the config below is still sent.
        for (int offset = 0; offset < total; offset += CHUNK_SIZE) {
            int end = Math.min(offset + CHUNK_SIZE, total);
            // subList is a view backed by mobs, so the slice is copied into its own list before
            // the message holds it.
            List<String> slice = new ArrayList<>(mobs.subList(offset, end));
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new S2CEntityChunk(total, offset, slice));
        }
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new S2CConfig(ModConfig.replaceNativeMinions(), ModConfig.all()));
    }

    public static void sendConfig(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new S2CConfig(ModConfig.replaceNativeMinions(), ModConfig.all()));
    }
}
