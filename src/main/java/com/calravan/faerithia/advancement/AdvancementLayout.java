package com.calravan.faerithia.advancement;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.datagen.ModAdvancements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

/**
 * Lays out the Faerithia advancement <em>tab</em> as a left-to-right tree.
 *
 * <p>Advancement rows/columns are not saved data — the game derives them from the
 * parent-child tree on every datapack load (and {@code /reload}). So arranging the tab
 * is a presentation step done here, re-run on each {@link OnDatapackSyncEvent}, rather
 * than anything baked into the advancement JSON files. The tree can be changed in code
 * and the arrangement simply follows.
 *
 * <p>Each node sits one <em>column</em> to the right of its parent, and leaves are
 * stacked top to bottom in {@link ModAdvancements#declaredOrder() declaration order};
 * a parent sits on the row of its first child. A linear chain therefore runs in a single
 * straight row, and each branch is allotted its own band of rows so nothing overlaps.
 */
public final class AdvancementLayout {

    /**
     * Not instantiable; everything here is static.
     */
    private AdvancementLayout() {}

    public static void onDatapackSync(OnDatapackSyncEvent event) {
        apply(event.getPlayerList().getServer());
    }

    public static void apply(MinecraftServer server) {
        try {
            AdvancementNode root =
                    server.getAdvancements().tree().get(Faerithia.id("root"));
            // A datapack without the Faerithia tab simply has no tree to lay out —
            // the game's own placement stands.
            if (root == null || root.advancement().display().isEmpty()) {
                return;
            }
            // Maps each advancement path to its declared index. A path listed twice keeps its
            // later index.
            Map<String, Integer> order = new HashMap<>();
            List<String> declared = ModAdvancements.declaredOrder();
            for (int i = 0; i < declared.size(); i++) {
                order.put(declared.get(i), i);
            }
            // Column 0 and row 0 for the root. The row cursor is a one-element array so every
            // recursive call advances the same counter.
            place(root, 0, new int[] {0}, order);
        } catch (RuntimeException | LinkageError e) {
            // Cosmetic only — keep it from taking anyone down.
            Faerithia.LOGGER.warn(
                    "Could not lay out the Faerithia advancement tab; the game's own layout is used", e);
        }
    }

    /**
     * Places {@code node} and everything beneath it, returning the row it was placed on.
     * {@code nextRow} is the shared cursor that hands each leaf a fresh row.
     */
    private static float place(
            AdvancementNode node, int column, int[] nextRow, Map<String, Integer> order) {
        // Children without a display are skipped, so they and everything beneath them are never
        // positioned.
        List<AdvancementNode> children = new ArrayList<>();
        for (AdvancementNode child : node.children()) {
            if (child.advancement().display().isPresent()) {
                children.add(child);
            }
        }
        // Declared paths come first, in declaration order. Undeclared ones sort after them by full
        // id, so their order stays the same across reloads.
        children.sort(Comparator
                .comparingInt((AdvancementNode n) ->
                        order.getOrDefault(n.holder().id().getPath(), Integer.MAX_VALUE))
                .thenComparing(n -> n.holder().id().toString()));

        float row;
        if (children.isEmpty()) {
            // A leaf takes the next free row. Example: a root with a leaf A and a branch B holding
            // two leaves. A gets row 0, B's leaves rows 1 and 2, B sits on row 1 and the root on
            // row 0.
            row = nextRow[0]++;
        } else {
            // Cursor rows are never negative, so -1 marks "not set yet" and only the first child's
            // row is kept.
            row = -1f;
            for (AdvancementNode child : children) {
                float childRow = place(child, column + 1, nextRow, order);
                if (row < 0f) {
                    row = childRow;
                }
            }
        }

        // Captured into a final local for the lambda — `row` keeps being reassigned above.
        final float at = row;
        node.advancement().display().ifPresent(display -> display.setLocation(column, at));
        return row;
    }
}
