package com.beldano.lichsummon;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import standin.Game;

/** The game stand-in, booted once for every test: the mod's state is static, as in the game. */
final class Booted {
    static final Path CONFIG = Path.of("target", "test-game", "config", "lich_controller.json");
    static final Game GAME = boot();

    private Booted() {}

    private static Game boot() {
        try {
            Files.deleteIfExists(CONFIG);
            return Game.boot(Path.of("target", "test-game"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the config file, or deletes it for null, then lets the server load it as at start. */
    static void loadConfig(String json) throws IOException {
        if (json == null) Files.deleteIfExists(CONFIG);
        else Files.writeString(CONFIG, json);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    static void resetConfig() throws IOException {
        loadConfig("{\"summon_types\": [\"minecraft:zombie\", \"minecraft:skeleton\", \"minecraft:spider\"],"
                + " \"replace_native\": true, \"max_guards\": 9}");
    }

    /** Runs a command for the player and returns the chat lines it caused. */
    static List<String> chat(String command) throws CommandSyntaxException {
        int before = GAME.player.chat.size();
        GAME.run(command);
        return List.copyOf(GAME.player.chat.subList(before, GAME.player.chat.size()));
    }

    /** Runs the host's summon at x 64 0 and returns the newest entity in the world. */
    @SuppressWarnings("unchecked")
    static <T extends Entity> T summon(String id, int x) throws CommandSyntaxException {
        GAME.run("summon " + id + " " + x + " 64 0");
        return (T) GAME.level.entities.get(GAME.level.entities.size() - 1);
    }
}
