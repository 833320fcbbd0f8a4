/*
 * Holds the summon settings in static fields and loads them from, and saves them to, a JSON file
 * in the Forge config directory. load clears the type list, takes whatever valid values the file
 * holds, falls back to three default entity ids when the list ends up empty, and then writes the
 * merged result back. add, remove and setReplaceNative change the in-memory state, and each
 * successful change rewrites the whole file through save. IDs are trimmed and given the minecraft
 * namespace by normalize before any lookup or comparison.
 */
package com.beldano.lichsummon.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读写 {@code config/lich_controller.json}。
 * <pre>{@code
 * {
 *   "summon_types": [ "minecraft:zombie", "minecraft:skeleton" ],
 *   "replace_native": true,
 *   "max_guards": 9
 * }
 * }</pre>
 */
public final class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfig.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** NBT 标记：召唤体 */
    public static final String NBT_GUARD = "lich_controller.guard";
    /**
     * Keys under which LichSummonEvents stores the guard flag and the owner UUID in an entity's
     * persistent data.
     */
    public static final String NBT_OWNER = "lich_controller.owner";

    /** 注册的召唤体 ID 列表（插入顺序） */
    private static final List<String> SUMMON_TYPES = new ArrayList<>();

    /** true 时,暮色原生的 LichMinion 全部被取消并替换成配置里的随机生物 */
    private static boolean replaceNativeMinions = true;
    /** 每个女巫身边允许的最大召唤体上限 */
    private static int maxGuardsPerLich = 9;
    /**
     * Set once load has finished and never reset.
     */
    private static boolean loaded = false;

    private ModConfig() {
    }

    /** 启动时加载配置;若文件不存在或列表为空则用默认值（含常见原版生物）。 */
    public static void load() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("lich_controller.json");
        // Clearing first makes a repeated load replace the list rather than append to it.
        // replaceNativeMinions and maxGuardsPerLich are not reset, so values from an earlier load
        // stay when the file omits those keys.
        SUMMON_TYPES.clear();

        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                ConfigData data = GSON.fromJson(reader, ConfigData.class);
                if (data != null) {
                    if (data.summon_types != null) {
                        for (String s : data.summon_types) {
                            // Null and blank entries are dropped. Entries are not normalized or
                            // checked here, so a file entry "zombie" is kept as written, and a
                            // duplicate entry is kept too.
                            if (s != null && !s.isBlank()) SUMMON_TYPES.add(s);
                        }
                    }
                    if (data.replace_native != null) replaceNativeMinions = data.replace_native;
                    // Zero or negative values are ignored, so the stored limit stays positive and
                    // starts at 9.
                    if (data.max_guards != null && data.max_guards > 0) maxGuardsPerLich = data.max_guards;
                }
            } catch (IOException | JsonParseException e) {
                // A malformed file leaves the list empty, so the defaults below apply and save
                // then overwrites the file with them.
                LOGGER.warn("[LichSummon] 读取配置文件失败，使用默认配置：", e);
            }
        }

        // This also applies when the file exists but all of its entries are blank.
        if (SUMMON_TYPES.isEmpty()) {
            // 默认列表
            SUMMON_TYPES.add("minecraft:zombie");
            SUMMON_TYPES.add("minecraft:skeleton");
            SUMMON_TYPES.add("minecraft:spider");
        }

        loaded = true;
        // 写一份到磁盘,便于用户编辑
        save();
    }

    public static void save() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("lich_controller.json");
        ConfigData data = new ConfigData();
        // The list is copied so the serialized data is a snapshot of the current entries.
        data.summon_types = new ArrayList<>(SUMMON_TYPES);
        data.replace_native = replaceNativeMinions;
        data.max_guards = maxGuardsPerLich;

        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            LOGGER.warn("[LichSummon] 无法创建配置目录：", e);
            // When the directory cannot be created, the write is skipped entirely.
            return;
        }
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LOGGER.warn("[LichSummon] 写入配置文件失败：", e);
        }
    }

    // -------- 公开 API --------

    public static boolean add(String id) {
        String clean = normalize(id);
        // The type is accepted only if it is a registered entity type whose category is not MISC.
        if (clean == null || !isValidGuardType(clean)) return false;
        // The normalized id is compared against stored strings as written, so an unnormalized file
        // entry such as "zombie" does not match "minecraft:zombie".
        if (SUMMON_TYPES.contains(clean)) return false;
        SUMMON_TYPES.add(clean);
        save();
        return true;
    }

    public static boolean remove(String id) {
        String clean = normalize(id);
        if (clean == null) return false;
        // Removal does not check the registry, and only the first matching entry is removed.
        boolean ok = SUMMON_TYPES.remove(clean);
        if (ok) save();
        return ok;
    }

    public static List<String> all() {
        // Callers get a copy, so changing it leaves the config unchanged.
        return new ArrayList<>(SUMMON_TYPES);
    }

    public static boolean isEmpty() {
        return SUMMON_TYPES.isEmpty();
    }

    public static boolean replaceNativeMinions() {
        return replaceNativeMinions;
    }

    public static void setReplaceNative(boolean value) {
        replaceNativeMinions = value;
        save();
    }

    public static int maxGuardsPerLich() {
        return maxGuardsPerLich;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    private static String normalize(String id) {
        if (id == null || id.isBlank()) return null;
        String clean = id.trim();
        // For example, "zombie" becomes "minecraft:zombie", and " mod:x " is trimmed to "mod:x".
        if (!clean.contains(":")) clean = "minecraft:" + clean;
        // Returns null when the static ResourceLocation check rejects the string.
        if (!ResourceLocation.m_135830_(clean)) return null;
        return clean;
    }

    public static boolean isValidGuardType(String id) {
        String clean = normalize(id);
        if (clean == null) return false;
        EntityType<?> type = getType(clean);
        // An id that is not registered yields null here and is rejected.
        return type != null && type.m_20674_() != MobCategory.MISC;
    }

    public static EntityType<?> getType(String id) {
        String clean = normalize(id);
        if (clean == null) return null;
        return ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(clean));
    }

    // -------- JSON 映射 --------

    private static class ConfigData {
        /**
         * Boxed types keep missing JSON fields as null, so load keeps the current values for them.
         */
        List<String> summon_types;
        Boolean replace_native;
        Integer max_guards;
    }
}
