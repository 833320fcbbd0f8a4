/*
 * Tests the selector screen opened by the lichsummon gui command. The test clicks at fixed screen
 * coordinates, types, scrolls and feeds data chunks by hand. It reads the result back from the
 * texts the screen draws, or from the config file. render records text through an override of
 * m_280488_, so checks can compare drawn strings by their position in that list.
 */
package com.beldano.lichsummon;

import static com.beldano.lichsummon.Booted.CONFIG;
import static com.beldano.lichsummon.Booted.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldano.lichsummon.client.gui.LichSummonScreen;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The screen is 640×360: left pane rows at x 58, right pane at x 332, rows of 12 from y 50, buttons at y 268. */
class SelectorScreenTest {
    @AfterEach
    void reset() throws Exception {
        // Server work runs inline again, the player gets level 4 back and the config is reset,
        // because some tests change all three.
        NetworkEvent.serverThread = Runnable::run;
        GAME.player.permissionLevel = 4;
        Booted.resetConfig();
    }

    /** Every text the screen draws, in order: title, left rows, right rows, labels, status, buttons. */
    private static List<String> render(LichSummonScreen screen) {
        List<String> texts = new ArrayList<>();
        // A real 640×360 ARGB image backs the graphics so that fills have somewhere to draw. The
        // override records each text in order instead of drawing it. The trailing arguments are
        // all 0.
        screen.m_88315_(new GuiGraphics(new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB).createGraphics()) {
            @Override
            public void m_280488_(Font font, String text, int x, int y, int rgb) {
                texts.add(text);
            }
        }, 0, 0, 0);
        return texts;
    }

    private static LichSummonScreen openedByCommand() throws CommandSyntaxException {
        GAME.run("lichsummon gui");
        // Fails unless the command left a LichSummonScreen in f_91080_; if it did, that screen is
        // returned for use.
        return assertInstanceOf(LichSummonScreen.class, Minecraft.m_91087_().f_91080_);
    }

    @Test
    void guiCommandOpensTheScreenFilledOverTheChannel() throws Exception {
        List<String> texts = render(openedByCommand());
        // Index 0 is the title, indices 1 to 15 are left rows and 16 onward are right rows. A left
        // row shows "[  ]" for an unlisted mob and "[OK]" for a listed one. Skeleton is the 13th
        // left row.
        assertEquals("[  ] Bat (minecraft:bat)", texts.get(1));
        assertEquals("[OK] Skeleton (minecraft:skeleton)", texts.get(13));
        assertTrue(texts.subList(16, 19).contains("Zombie (minecraft:zombie)"));
        // The status line shows whether the mod is present, the replace flag, 22 known mobs and 3
        // listed.
        assertTrue(texts.contains("Twilight Forest: present | replace on | 22 mobs | 3 in the list"));

        // A console source at level 4 but with no entity is refused by gui with the
        // player-required message.
        CommandSourceStack console = new CommandSourceStack(GAME.level, GAME.player.position(), 4, null);
        assertEquals("A player is required to run this command here",
                assertThrows(CommandSyntaxException.class, () -> GAME.dispatcher.execute("lichsummon gui", console)).getMessage());
    }

    @Test
    void searchSelectAddRemoveScrollAndClose() throws Exception {
        LichSummonScreen screen = openedByCommand();
        // The click at (320, 20) comes before typing so that keyTyped reaches the search. "cree"
        // narrows 22 mobs to 1.
        screen.m_6375_(320, 20, 0);
        for (char c : "cree".toCharArray()) screen.keyTyped(c);
        assertTrue(render(screen).contains("1 of 22"));
        // (100, 55) is inside the first left row, y 50 to 61, which selects Creeper. (190, 275) is
        // the button on the y 268 row that adds the selection and writes the file.
        screen.m_6375_(100, 55, 0);
        screen.m_6375_(190, 275, 0);
        assertTrue(Files.readString(CONFIG).contains("minecraft:creeper"));
        assertEquals("[OK] Creeper (minecraft:creeper)", render(screen).get(1));

        screen.m_6375_(320, 20, 0);
        // Four backspaces clear "cree". Creeper's index among the right rows gives the y to click,
        // 55 + 12 × row, at x 400. (260, 275) then removes it.
        for (int i = 0; i < 4; i++) screen.keyTyped('\b');
        int row = render(screen).subList(16, 20).indexOf("Creeper (minecraft:creeper)");
        screen.m_6375_(400, 55 + 12 * row, 0);
        screen.m_6375_(260, 275, 0);
        assertFalse(Files.readString(CONFIG).contains("minecraft:creeper"));

        // A scroll of -1 moves the left list so that Cow, not Bat, is its first row.
        screen.m_6050_(100, 100, -1);
        assertEquals("[  ] Cow (minecraft:cow)", render(screen).get(1));
        screen.m_6375_(100, 55, 0);
        // At permission level 0 the add button changes nothing in the file.
        GAME.player.permissionLevel = 0;
        screen.m_6375_(190, 275, 0);
        assertFalse(Files.readString(CONFIG).contains("minecraft:cow"));
        // The button at x 420 closes the screen, leaving f_91080_ null.
        screen.m_6375_(420, 275, 0);
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void chunksAssembleOutOfOrderAfterRefresh() throws Exception {
        LichSummonScreen screen = openedByCommand();
        List<Runnable> held = new ArrayList<>();
        // Server work is kept in a list instead of run. The refresh at (340, 275) therefore gets
        // no reply, and the screen shows "Loading...".
        NetworkEvent.serverThread = held::add;
        screen.m_6375_(340, 275, 0);
        assertTrue(render(screen).contains("Loading..."));

        // The test feeds the chunks itself: 22 made-up ids in two halves of 11, with the second
        // half sent first.
        List<String> ids = IntStream.range(0, 22).mapToObj(i -> "other:mob" + (char) ('a' + i)).toList();
        screen.applyEntityChunk(22, 11, ids.subList(11, 22));
        // The second half is sent again. The screen is still loading afterwards, so a repeated
        // chunk does not count toward the 22.
        screen.applyEntityChunk(22, 11, ids.subList(11, 22));
        assertTrue(render(screen).contains("Loading..."));
        screen.applyEntityChunk(22, 0, ids.subList(0, 11));
        List<String> texts = render(screen);
        // Once both offsets have arrived, rows show the ids in offset order, with no display name,
        // so the first row is other:moba.
        assertEquals("[  ] other:moba", texts.get(1));
        assertFalse(texts.contains("Loading..."));
        // The only task kept is the refresh request, which the test never runs.
        assertEquals(1, held.size());
    }
}
