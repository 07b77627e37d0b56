package com.calravan.faerithia.client;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.network.EmpyreanProgressPayload;
import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.ModDimensions;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Bottom-right boss roster in the Empyrean: one boss-head plate per boss, darkened and
 * crossed once that boss falls, under a counter of the bosses still standing. Driven by
 * server-sent progress; never drawn while the GUI is hidden or during a cutscene.
 */
public final class EmpyreanHud implements LayeredDraw.Layer {
    private static final int SIZE = 20;
    private static final int GAP = 3;
    private static final int MARGIN = 6;

    private static final ResourceLocation SLOT = Faerithia.id("textures/gui/empyrean/slot.png");
    private static final ResourceLocation CROSS = Faerithia.id("textures/gui/empyrean/cross.png");
    /**
     * One head texture per boss, named after it and in BOSSES order, so head i, plate i and bit i
     * of defeated always refer to the same boss.
     */
    private static final ResourceLocation[] HEADS = EmpyreanGate.BOSSES.stream()
            .map(boss -> Faerithia.id("textures/gui/empyrean/" + boss + ".png"))
            .toArray(ResourceLocation[]::new);

    /** Bit i set = boss i defeated — one bit per plate, left to right. */
    private static int defeated;
    /**
     * Both fields are replaced only by update; the HUD stays hidden until a payload arrives with
     * visible set.
     */
    private static boolean visible;

    public static void update(EmpyreanProgressPayload payload) {
        defeated = payload.defeated();
        visible = payload.visible();
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (!visible || mc.level == null || mc.player == null || mc.options.hideGui
                || !ModDimensions.isEmpyrean(mc.level) || ClientCutscene.playing()) {
            return;
        }
        int n = EmpyreanGate.BOSSES.size();
        // Width of the plate row; four bosses, for example, take 4 * 20 + 3 * 3 = 89 pixels,
        // right-aligned to the margin.
        int total = n * SIZE + (n - 1) * GAP;
        int x0 = graphics.guiWidth() - MARGIN - total;
        int y0 = graphics.guiHeight() - MARGIN - SIZE;

        // The counter: bosses still standing, drawn above their plates.
        int standing = n - Integer.bitCount(defeated & ((1 << n) - 1));
        // The mask drops bits beyond the last plate. It holds for up to 31 bosses; at 32, 1 << n
        // wraps to 1 in Java and the mask becomes 0.
        Component count = standing == 0
                ? Component.translatable("faerithia.empyrean.hud_done")
                : Component.translatable("faerithia.empyrean.hud_left", standing);
        graphics.drawString(mc.font, count,
                graphics.guiWidth() - MARGIN - mc.font.width(count), y0 - 11,
                standing == 0 ? 0xffe9a8 : 0xffffff, true);

        for (int i = 0; i < n; i++) {
            int sx = x0 + i * (SIZE + GAP);
            boolean down = (defeated & (1 << i)) != 0;
            // The 24-pixel slot frame sits 2 pixels outside the 20-pixel head on every side.
            graphics.blit(SLOT, sx - 2, y0 - 2, 0, 0, 24, 24, 24, 24);
            if (down) {
                graphics.setColor(0.45f, 0.45f, 0.45f, 1f);
            }
            graphics.blit(HEADS[i], sx, y0, 0, 0, SIZE, SIZE, SIZE, SIZE);
            // Reset every time so the darkening never carries over to the cross, the next plate or
            // later layers.
            graphics.setColor(1f, 1f, 1f, 1f);
            if (down) {
                // Pushed forward in Z so the cross draws over the head.
                graphics.pose().pushPose();
                graphics.pose().translate(0, 0, 10);
                graphics.blit(CROSS, sx, y0, 0, 0, SIZE, SIZE, SIZE, SIZE);
                graphics.pose().popPose();
            }
        }
    }
}
