/*
 * Shows a timed, fading biome title and subtitle on the HUD. show() stores the translated texts,
 * the first-visit flag and a start time in static fields, then plays a UI sound. render() runs as
 * a HUD layer and reads those fields every frame. It fades the text in over FADE_IN_MS and out
 * over the last FADE_OUT_MS of the configured duration, and clears title when the time is up. A
 * new show() call replaces any title still on screen and restarts the timer.
 */
package com.calravan.faerithia.client;

import com.calravan.faerithia.config.FaerithiaConfig;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

public final class BiomeTitleOverlay implements LayeredDraw.Layer {
    private static final int FADE_IN_MS = 500;
    private static final int FADE_OUT_MS = 1000;

    private static Component title;
    private static Component subtitle;
    private static boolean firstVisit;
    private static long startMillis;

    public static void show(ResourceLocation biome, boolean first) {
        if (!FaerithiaConfig.BIOME_TITLES.get()) return;
        // toLanguageKey("biome") gives biome.<namespace>.<path>, and the subtitle key is that same
        // key with .subtitle appended.
        String key = biome.toLanguageKey("biome");
        title = Component.translatable(key);
        subtitle = Component.translatable(key + ".subtitle");
        firstVisit = first;
        startMillis = Util.getMillis();

        Minecraft mc = Minecraft.getInstance();
        // A first visit plays the challenge-complete toast sound at pitch 0.8, and a revisit plays
        // the amethyst chime at pitch 1.0.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(
                first ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE : SoundEvents.AMETHYST_BLOCK_CHIME,
                first ? 0.8F : 1.0F));
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        // title is null before the first show() and again after the display time has run out.
        if (title == null) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) return;

        long elapsed = Util.getMillis() - startMillis;
        // Converts the configured seconds to milliseconds; for example, 4.0 gives 4000.
        long total = (long) (FaerithiaConfig.BIOME_TITLE_SECONDS.get() * 1000.0);
        if (elapsed >= total) {
            title = null;
            return;
        }

        float alpha;
        if (elapsed < FADE_IN_MS) {
            alpha = elapsed / (float) FADE_IN_MS;
        } else if (elapsed > total - FADE_OUT_MS) {
            alpha = (total - elapsed) / (float) FADE_OUT_MS;
        } else {
            alpha = 1.0F;
        }
        alpha = Mth.clamp(alpha, 0.0F, 1.0F);
        // The font renderer draws a color whose top alpha bits are all zero as fully opaque, so
        // near-zero alpha must be skipped; the 0.05 cutoff keeps the alpha byte at 12 or more.
        if (alpha < 0.05F) return;

        // Alpha is scaled to 0–255 and shifted into the top byte, then ORed with each line's RGB
        // value.
        int alphaBits = (int) (alpha * 255.0F) << 24;
        int centerX = graphics.guiWidth() / 2;
        // The title sits a fifth of the way down the screen. Because the pose is translated and
        // scaled, the text is drawn at 0,0 and grows around that origin.
        int y = graphics.guiHeight() / 5;

        graphics.pose().pushPose();
        graphics.pose().translate(centerX, y, 0);
        graphics.pose().scale(3.0F, 3.0F, 1.0F);
        graphics.drawCenteredString(mc.font, title, 0, 0, alphaBits | 0x00FFF0C8);
        graphics.pose().popPose();

        graphics.pose().pushPose();
        graphics.pose().translate(centerX, y + 32, 0);
        graphics.pose().scale(1.25F, 1.25F, 1.0F);
        graphics.drawCenteredString(mc.font, subtitle, 0, 0, alphaBits | 0x00C8D8FF);
        graphics.pose().popPose();

        // This extra unscaled line appears only when the payload marked the visit as a first
        // visit.
        if (firstVisit) {
            graphics.drawCenteredString(mc.font, Component.translatable("faerithia.title.new_discovery"),
                    centerX, y + 50, alphaBits | 0x007CFFB2);
        }
    }
}
