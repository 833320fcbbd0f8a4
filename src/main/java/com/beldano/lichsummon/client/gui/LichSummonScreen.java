package com.beldano.lichsummon.client.gui;

import com.beldano.lichsummon.network.C2SRequestData;
import com.beldano.lichsummon.network.C2SSetSummons;
import com.beldano.lichsummon.network.PacketHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

/**
 * Dual-pane selector: every loaded mob on the left, the current summon
 * configuration on the right. Select a mob and press Add/Remove, or press
 * Refresh to re-request the data from the server.
 *
 * <p>The loaded-mob list arrives in chunks through {@link #applyEntityChunk},
 * which reassembles them into {@link #allIds}; the {@link EditBox} search
 * filters that list on the fly.
 */
public final class LichSummonScreen extends Screen {

    private static final int PANEL_W = 250;
    private static final int PANEL_H = 190;
    private static final int ROW_H = 12;

    private List<String> allIds = new ArrayList<>();   // full, chunk-assembled list
    private List<String> filtered = new ArrayList<>(); // allIds filtered by the search box
    private final Set<String> configured = new HashSet<>();
    private boolean twilightPresent = false;
    private boolean replaceNative = true;
    private boolean loading = true;

    // Search box (its contents are picked up on every change).
    private EditBox searchBox;
    private String query = "";

    // Chunk assembly.
    private String[] backing = null;     // slots for the in-flight snapshot
    private int received = 0;            // entries filled so far
    private int expectedTotal = 0;       // total expected (guards restarts)

    private int leftScroll = 0;          // index of top visible row in filtered
    private int rightScroll = 0;
    private int selected = -1;           // index into filtered

    public LichSummonScreen() {
        super(Component.m_237115_("lich_controller.gui.title"));
    }

    @Override
    protected void m_7856_() {
        // Ask the server for fresh data every time the screen is opened.
        requestData();

        int cx = this.f_96543_ / 2;
        // Buttons sit 48 px under the panels (30 + 190 + 48 = 268), but are pulled up to 30 px
        // from the bottom on short windows.
        int by = Math.min(this.f_96544_ - 30, 30 + PANEL_H + 48);

        // Search box above the panels (filters the "All" pane).
        searchBox = new EditBox(this.f_96547_, cx - 90, 16, 180, 14,
                Component.m_237115_("lich_controller.gui.search"));
        searchBox.m_94199_(64);
        searchBox.m_94144_(query);
        searchBox.m_94151_(this::onSearchChanged);
        this.m_142416_(searchBox);

        this.m_142416_(Button.m_253074_(Component.m_237115_("lich_controller.gui.add"),
                b -> doSetSummons(true)).m_252987_(cx - 160, by, 72, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("lich_controller.gui.remove"),
                b -> doSetSummons(false)).m_252987_(cx - 84, by, 72, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("lich_controller.gui.refresh"),
                b -> refresh()).m_252987_(cx - 8, by, 72, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("lich_controller.gui.close"),
                b -> this.m_7379_()).m_252987_(cx + 68, by, 72, 20).m_253136_());

        // Server data arrives asynchronously; apply* hooks update these fields.
    }

    private void requestData() {
        PacketHandler.CHANNEL.sendToServer(new C2SRequestData());
    }

    private void refresh() {
        // Clearing the buffer makes the next snapshot count from zero even when its total matches
        // the old one.
        backing = null;
        received = 0;
        expectedTotal = 0;
        allIds = new ArrayList<>();
        filtered = new ArrayList<>();
        loading = true;
        requestData();
    }

    private void onSearchChanged(String text) {
        query = text == null ? "" : text.trim();
        recomputeFiltered();
        leftScroll = 0;
        // Selection is an index into filtered, so any change to the filter invalidates it.
        selected = -1;
    }

    private void recomputeFiltered() {
        String q = query.toLowerCase();
        List<String> out = new ArrayList<>();
        for (String id : allIds) {
            // An empty query matches everything; otherwise the query is matched case-insensitively
            // against the raw id or the display name.
            if (q.isEmpty()
                    || id.toLowerCase().contains(q)
                    || displayName(id).toLowerCase().contains(q)) {
                out.add(id);
            }
        }
        this.filtered = out;
        // Keeps the selection and scroll inside the new list; a shrinking filter would otherwise
        // leave them past its end.
        if (selected >= filtered.size()) selected = -1;
        if (leftScroll > maxLeftScroll()) leftScroll = maxLeftScroll();
    }

    // ---------- Network callbacks (applied into local fields) ----------

    public void applyEntityChunk(int total, int offset, List<String> ids) {
        // A snapshot of a different size starts a fresh buffer; one of the same size keeps filling
        // the current buffer and count, which is why refresh() nulls it first.
        if (backing == null || backing.length != total) {
            backing = new String[total];
            received = 0;
            expectedTotal = total;
        }
        for (int i = 0; i < ids.size(); i++) {
            // Entries outside 0..total-1 are dropped and not counted toward completion.
            if (offset + i < 0 || offset + i >= total) continue;
            // A slot filled again by an overlapping snapshot counts once.
            if (backing[offset + i] == null) received++;
            backing[offset + i] = ids.get(i);
        }
        // Completes once total entries have arrived, and never when total is 0, so loading then
        // stays true. For example, total 5 sent as 3 ids at offset 0 and 2 at offset 3 completes
        // on the second chunk.
        if (received >= expectedTotal && expectedTotal > 0) {
            // Snapshot complete — assemble, drop nulls, sort, and filter.
            List<String> sorted = new ArrayList<>();
            for (String s : backing) {
                // Slots never filled stay null and are skipped along with blank ids.
                if (s != null && !s.isBlank()) sorted.add(s);
            }
            sorted.sort(String::compareTo);
            this.allIds = sorted;
            loading = false;
            recomputeFiltered();
            selected = -1;
        }
    }

    public void applyConfig(boolean replaceNative, boolean twilightPresent, List<String> configured) {
        this.replaceNative = replaceNative;
        this.twilightPresent = twilightPresent;
        this.configured.clear();
        // A null list clears the configuration instead of keeping the old entries.
        if (configured != null) this.configured.addAll(configured);
        if (rightScroll > maxRightScroll()) rightScroll = maxRightScroll();
    }

    private void doSetSummons(boolean add) {
        // With nothing selected, or a selection the filter no longer covers, no packet is sent.
        if (selected < 0 || selected >= filtered.size()) {
            return;
        }
        String id = filtered.get(selected);
        PacketHandler.CHANNEL.sendToServer(new C2SSetSummons(add, id));
    }

    // ---------- Layout ----------

    private int leftX() { return this.f_96543_ / 2 - PANEL_W - 12; }
    private int rightX() { return this.f_96543_ / 2 + 12; }
    /**
     * Panels start at 46, leaving room above them for the search box (y 16 to 30) and the column
     * labels at 34.
     */
    private int topY() { return 30 + 16; } // leaves room for the search box + label

    /**
     * Scroll stops when the last row reaches the bottom; lists of 15 or fewer cannot scroll.
     */
    private int maxLeftScroll() { return Math.max(0, filtered.size() - visibleRows()); }
    private int maxRightScroll() { return Math.max(0, configured.size() - visibleRows()); }
    /**
     * (190 - 10) / 12 = 15 rows fit in each panel.
     */
    private int visibleRows() { return (PANEL_H - 10) / ROW_H; }

    // ---------- Rendering ----------

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // Dark backdrop.
        this.m_280273_(gui);

        // Title.
        gui.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);

        renderPanel(gui, leftX(), topY(), filtered, leftScroll, true);
        // Rendering and clicking both copy the same HashSet, so row order matches between them
        // while the set is unchanged.
        renderPanel(gui, rightX(), topY(), new ArrayList<>(configured), rightScroll, false);

        // Column labels.
        gui.m_280430_(this.f_96547_, Component.m_237115_("lich_controller.gui.all"),
                leftX(), topY() - 12, 0xAAAAAA);
        gui.m_280430_(this.f_96547_, Component.m_237115_("lich_controller.gui.current"),
                rightX(), topY() - 12, 0xAAAAAA);

        // Search result count, right-aligned over the All panel.
        if (!query.isEmpty() && filtered.size() != allIds.size()) {
            String match = Component.m_237110_("lich_controller.gui.search_result",
                    filtered.size(), allIds.size()).getString();
            gui.m_280488_(this.f_96547_, match,
                    leftX() + PANEL_W - 4 - this.f_96547_.m_92895_(match), topY() - 12, 0xFFFFAA);
        }

        // Status line at the bottom.
        String status;
        if (loading) {
            status = Component.m_237115_("lich_controller.gui.loading").getString();
        } else {
            String tf = twilightPresent
                    ? Component.m_237115_("lich_controller.gui.tf_yes").getString()
                    : Component.m_237115_("lich_controller.gui.tf_no").getString();
            String rp = replaceNative
                    ? Component.m_237115_("lich_controller.gui.replace_on").getString()
                    : Component.m_237115_("lich_controller.gui.replace_off").getString();
            status = Component.m_237110_("lich_controller.gui.status",
                    tf, rp, allIds.size(), configured.size()).getString();
        }
        gui.m_280137_(this.f_96547_, status, this.f_96543_ / 2, topY() + PANEL_H + 8, 0xCCCCCC);

        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    private void renderPanel(GuiGraphics gui, int x, int y, List<String> items, int scroll, boolean clickable) {
        gui.m_280509_(x, y, x + PANEL_W, y + PANEL_H, 0xD0101010);
        gui.m_280637_(x, y, PANEL_W, PANEL_H, 0xFF9A9A9A);

        int end = Math.min(scroll + visibleRows(), items.size());
        for (int vi = scroll; vi < end; vi++) {
            int rowY = y + 4 + (vi - scroll) * ROW_H;
            String id = items.get(vi);
            // Only the left pane highlights, since selected indexes filtered rather than the
            // configured list.
            if (clickable && vi == selected) {
                gui.m_280509_(x + 2, rowY, x + PANEL_W - 2, rowY + ROW_H, 0xFF3B5BAE); // selection highlight
            }
            // The left ("All") pane marks configured mobs; the right ("Current")
            // pane lists only configured ones.
            String label = (clickable ? (configured.contains(id) ? "[OK] " : "[  ] ") : "")
                    + displayName(id);
            int color = clickable && vi == selected ? 0xFFFFFF
                    : (configured.contains(id) ? 0xFFFFB0 : 0xC0C0C0);
            gui.m_280488_(this.f_96547_, label, x + 4, rowY + 2, color);
        }
    }

    /** "Translated Name (registry_id)", or just the id when there is no translation. */
    private static String displayName(String id) {
        Optional<EntityType<?>> opt = EntityType.m_20632_(id);
        if (opt.isPresent()) {
            String key = opt.get().m_20675_();
            String translated = Component.m_237115_(key).getString();
            // A missing translation comes back as the key itself, which this check catches so it
            // can fall back to the bare id.
            if (!Objects.equals(translated, key)) {
                return translated + " (" + id + ")";
            }
        }
        return id;
    }

    // ---------- Input ----------

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int row = hitRow(mouseX, mouseY, leftX(), filtered.size(), leftScroll);
            if (row >= 0) {
                selected = row;
                return true;
            }
            // Clicking a row in the "Current" pane selects the matching mob in
            // "All", or clears the selection if it isn't listed there.
            int rowR = hitRow(mouseX, mouseY, rightX(), configured.size(), rightScroll);
            if (rowR >= 0) {
                String id = new ArrayList<>(configured).get(rowR);
                // This is -1 when the configured mob is hidden by the current search, which clears
                // the selection.
                selected = filtered.indexOf(id);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private int hitRow(double mouseX, double mouseY, int x, int size, int scroll) {
        if (mouseX < x || mouseX >= x + PANEL_W) return -1;
        if (mouseY < topY() + 2 || mouseY >= topY() + PANEL_H) return -1;
        // The cast truncates toward zero, so the 2 px between the panel's hit edge and the first
        // row still map to row 0.
        int vi = scroll + (int) ((mouseY - (topY() + 4)) / ROW_H);
        return (vi >= 0 && vi < size) ? vi : -1;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (mouseX >= leftX() && mouseX < leftX() + PANEL_W
                && mouseY >= topY() && mouseY < topY() + PANEL_H) {
            // A positive delta scrolls toward the top, three rows per notch. The cast applies
            // before the multiply, so deltas under 1 move nothing.
            leftScroll = Math.max(0, Math.min(maxLeftScroll(), leftScroll - (int) delta * 3));
            return true;
        }
        if (mouseX >= rightX() && mouseX < rightX() + PANEL_W
                && mouseY >= topY() && mouseY < topY() + PANEL_H) {
            rightScroll = Math.max(0, Math.min(maxRightScroll(), rightScroll - (int) delta * 3));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /** Do not pause the game while the picker is open. */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
