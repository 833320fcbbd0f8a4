/*
 * Checks that booting loads the mod and its parts, that the JSON config is written, read and
 * recovered, and the lichsummon commands' chat replies, list edits and permission check. The
 * config is reset after each test because the booted game and the mod's state are shared by every
 * test.
 */
package com.beldano.lichsummon;

import static com.beldano.lichsummon.Booted.CONFIG;
import static com.beldano.lichsummon.Booted.GAME;
import static com.beldano.lichsummon.Booted.chat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldano.lichsummon.config.ModConfig;
import com.beldano.lichsummon.network.PacketHandler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModTest {
    @AfterEach
    void reset() throws Exception {
        Booted.resetConfig();
    }

    @Test
    void bootLoadsTheModAndJoinsItsParts() throws Exception {
        assertTrue(ModList.get().isLoaded("lich_controller"));
        // Common setup registered the channel, so registering it again is refused.
        assertThrows(IllegalArgumentException.class, PacketHandler::register);
        assertTrue(ModConfig.isLoaded());
        // The list command returns 3, matching the three mobs in the reset config.
        assertEquals(3, GAME.run("lichsummon list"));
    }

    @Test
    void configIsWrittenWithDefaultsAndReadBack() throws Exception {
        // With no file, loading writes the defaults back: three mobs, replacement on and 9 guards,
        // the same values resetConfig writes.
        Booted.loadConfig(null);
        JsonObject written = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        assertEquals("[\"minecraft:zombie\",\"minecraft:skeleton\",\"minecraft:spider\"]",
                written.get("summon_types").toString());
        assertTrue(written.get("replace_native").getAsBoolean());
        assertEquals(9, written.get("max_guards").getAsInt());

        // The blank entry is dropped and the other entries keep their order.
        Booted.loadConfig("{\"summon_types\": [\"minecraft:cow\", \" \", \"minecraft:pig\"],"
                + " \"replace_native\": false, \"max_guards\": 5}");
        assertEquals(List.of("minecraft:cow", "minecraft:pig"), ModConfig.all());
        assertFalse(ModConfig.replaceNativeMinions());
        assertEquals(5, ModConfig.maxGuardsPerLich());

        // A max_guards of 0 leaves the earlier 5 in force.
        Booted.loadConfig("{\"max_guards\": 0}");
        assertEquals(5, ModConfig.maxGuardsPerLich());

        // JSON cut off inside the array falls back to the default list, not to cow or to the
        // earlier cow and pig.
        Booted.loadConfig("{\"summon_types\": [\"minecraft:cow\"");
        assertEquals(List.of("minecraft:zombie", "minecraft:skeleton", "minecraft:spider"), ModConfig.all());
    }

    @Test
    void commandsEditTheListAndAnswerInEnglish() throws Exception {
        // The bare name gets the minecraft namespace in the list, while the reply repeats it as
        // typed.
        assertEquals(List.of("Added creeper to the Lich's summon list"), chat("lichsummon add creeper"));
        assertTrue(ModConfig.all().contains("minecraft:creeper"));
        // An id already listed, minecraft:item and minecraft:dragonfly are all refused with one
        // shared message.
        for (String refused : List.of("minecraft:creeper", "minecraft:item", "minecraft:dragonfly")) {
            assertEquals(List.of("! Can't add " + refused + ": it is unknown, not a mob, or already listed"),
                    chat("lichsummon add " + refused));
        }
        // Removing an id that is not listed gives a reply starting with "!", like the other
        // failure replies in these tests.
        assertEquals(List.of("! minecraft:cow is not in the Lich's summon list"), chat("lichsummon remove minecraft:cow"));
        assertEquals(List.of("Removed creeper from the Lich's summon list"), chat("lichsummon remove creeper"));
        // After the add and the remove, the list is back to the three reset mobs, one indented
        // line each, in order.
        assertEquals(List.of("The Lich's summon list:", "  - minecraft:zombie", "  - minecraft:skeleton",
                "  - minecraft:spider"), chat("lichsummon list"));

        // The replace setting is written to the file at once, as the file read on the next line
        // shows.
        assertEquals(List.of("The Lich's minions will no longer be replaced"), chat("lichsummon replace false"));
        assertFalse(JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject().get("replace_native").getAsBoolean());

        for (String id : ModConfig.all()) ModConfig.remove(id);
        // An empty list is reported with its own single line, with no header.
        assertEquals(List.of("The Lich's summon list is empty"), chat("lichsummon list"));
    }

    @Test
    void commandsNeedPermissionTwoAndCompleteMobIds() throws Exception {
        // A source at permission level 1 is refused even for list. Suggestions made with
        // GAME.source() complete "zom" to the full mob id.
        CommandSourceStack guest = new CommandSourceStack(GAME.level, GAME.player.position(), 1, GAME.player);
        assertThrows(CommandSyntaxException.class, () -> GAME.dispatcher.execute("lichsummon list", guest));
        assertTrue(GAME.dispatcher.suggest("lichsummon add zom", GAME.source()).contains("minecraft:zombie"));
    }
}
