/*
 * Client screen built from an OpenWaygatePayload that lists known Waygates six per page. Each
 * entry is a button labelled with its name and its whole-block distance from the current gate, and
 * the current gate's button is disabled. Clicking an entry sends a WaygateTravelPayload with the
 * current and chosen positions and closes the screen. The page field survives rebuildWidgets(), so
 * the arrow buttons change it and re-run init(). render() adds the title, a cooldown, cost or free
 * line, and a note when there is at most one entry.
 */
package com.calravan.faerithia.client.screen;

import com.calravan.faerithia.network.OpenWaygatePayload;
import com.calravan.faerithia.network.WaygateTravelPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The Waygate destination picker: a paged list of known Waygates, one travel button each.
 * The Waygate the player stands on is shown but cannot be picked.
 */
public class WaygateScreen extends Screen {
    /**
     * Also fixes where the navigation row sits: rowY uses PER_PAGE * 24 even when the last page
     * holds fewer entries.
     */
    private static final int PER_PAGE = 6;
    private static final int BUTTON_WIDTH = 260;
    private static final int BUTTON_HEIGHT = 20;

    private final OpenWaygatePayload data;
    /**
     * Zero-based page index. Being a field, it persists across rebuildWidgets() and window
     * resizes.
     */
    private int page;

    public WaygateScreen(OpenWaygatePayload data) {
        super(Component.translatable("faerithia.waygate.title"));
        this.data = data;
    }

    @Override
    protected void init() {
        List<OpenWaygatePayload.Entry> entries = data.entries();
        // Ceiling division with a floor of one page: 13 entries give (13 + 5) / 6 = 3 pages, and 0
        // entries give 1.
        int pages = Math.max(1, (entries.size() + PER_PAGE - 1) / PER_PAGE);
        // Clamps the page into 0..pages-1 before it is used for indexing.
        this.page = Math.min(this.page, pages - 1);

        int startX = (this.width - BUTTON_WIDTH) / 2;
        int startY = this.height / 2 - 80;

        for (int i = 0; i < PER_PAGE; i++) {
            // Maps the row to a list index: page 1, row 2 gives index 8.
            int index = this.page * PER_PAGE + i;
            if (index >= entries.size()) break;

            OpenWaygatePayload.Entry entry = entries.get(index);
            // The entry for the gate the player stands on is recognised by position equality with
            // data.current().
            boolean here = entry.pos().equals(data.current());
            // Straight-line distance in blocks, truncated to a whole number
            int distance = (int) Math.sqrt(entry.pos().distSqr(this.data.current()));
            Component label = here
                    ? Component.translatable("faerithia.waygate.entry_here", name(entry))
                    : Component.translatable("faerithia.waygate.entry", name(entry), distance);
            Button button = Button.builder(label, b -> {
                        // The screen closes right after sending, without waiting for any reply.
                        PacketDistributor.sendToServer(new WaygateTravelPayload(data.current(), entry.pos()));
                        onClose();
                    })
                    .bounds(startX, startY + i * 24, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .build();
            // The current gate still gets a row but cannot be chosen.
            button.active = !here;
            this.addRenderableWidget(button);
        }

        // Page navigation (only with more than one page) plus cancel
        int rowY = startY + PER_PAGE * 24 + 8;
        if (pages > 1) {
            Button prev = Button.builder(Component.literal("<"), b -> {
                        this.page--;
                        this.rebuildWidgets();
                    })
                    .bounds(startX, rowY, 40, BUTTON_HEIGHT)
                    .build();
            // Previous is disabled on the first page and next on the last, so page can't leave
            // 0..pages-1.
            prev.active = this.page > 0;
            this.addRenderableWidget(prev);

            Button next = Button.builder(Component.literal(">"), b -> {
                        this.page++;
                        this.rebuildWidgets();
                    })
                    .bounds(startX + BUTTON_WIDTH - 40, rowY, 40, BUTTON_HEIGHT)
                    .build();
            next.active = this.page < pages - 1;
            this.addRenderableWidget(next);
        }

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(this.width / 2 - 60, rowY, 120, BUTTON_HEIGHT)
                .build());
    }

    /**
     * Ancient gates get one fixed name. Others are named after their biome's translation key,
     * built from the biome id with the "biome" prefix.
     */
    private static Component name(OpenWaygatePayload.Entry entry) {
        if (entry.ancient()) {
            return Component.translatable("faerithia.waygate.ancient");
        }
        return Component.translatable("faerithia.waygate.name",
                Component.translatable(entry.biome().toLanguageKey("biome")));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int startY = this.height / 2 - 80;
        // Title sits 34 px above the list top and the subtitle 20 px above it, both horizontally
        // centred.
        graphics.drawCenteredString(this.font, this.title, this.width / 2, startY - 34, 0xBFFFF4);

        Component sub;
        // Cooldown takes priority over cost. Ticks are rounded up to whole seconds: 21 ticks gives
        // (21 + 19) / 20 = 2 s, and 20 ticks gives 1 s.
        if (this.data.cooldownTicks() > 0) {
            sub = Component.translatable("faerithia.waygate.cooldown", (this.data.cooldownTicks() + 19) / 20);
        } else if (this.data.cost() > 0) {
            sub = Component.translatable("faerithia.waygate.cost", this.data.cost());
        } else {
            sub = Component.translatable("faerithia.waygate.free");
        }
        graphics.drawCenteredString(this.font, sub, this.width / 2, startY - 20, 0xFFE9A8);

        // With zero or one entry there is nowhere else to go, so a hint is drawn below the list's
        // top.
        if (this.data.entries().size() <= 1) {
            graphics.drawCenteredString(this.font, Component.translatable("faerithia.waygate.only_one"),
                    this.width / 2, startY + 40, 0xAAAAAA);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
