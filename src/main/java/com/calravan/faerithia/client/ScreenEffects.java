package com.calravan.faerithia.client;

import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.network.ScreenEffectPayload;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client side of {@link ScreenEffectPayload}: a camera shake, a white flash that fades out, a
 * coloured vignette along the top and bottom edges, and the sky flare timer read by the sky
 * renderer. All are ignored when heavy effects are turned off in the config.
 * <p>
 * The shake offsets the camera angles in {@link ViewportEvent.ComputeCameraAngles}; the flash and
 * vignette are drawn as a HUD layer.
 */
public final class ScreenEffects implements LayeredDraw.Layer {

    private static float shakeStrength;
    private static int shakeTicks;
    private static int shakeTotal;

    private static float flashStrength;
    private static int flashTicks;
    private static int flashTotal;

    private static float vignetteStrength;
    private static int vignetteTicks;
    private static int vignetteTotal;
    private static int vignetteColor;

    private static int skyFlareTicks;
    private static int skyFlareTotal;

    /** Starts (or restarts) the effect the payload describes. Does nothing while heavy effects are off. */
    public static void start(ScreenEffectPayload payload) {
        if (!FaerithiaConfig.HEAVY_EFFECTS.get()) return;
        // Clamping to at least 1 tick keeps every later division by a total away from zero.
        int ticks = Math.max(1, payload.durationTicks());
        switch (payload.kind()) {
            case ScreenEffectPayload.SHAKE -> { // shake — a weaker shake doesn't replace a stronger one still running
                // The old strength stays set after a shake ends, so the tick check lets any new
                // shake start once the previous one has finished.
                if (payload.strength() >= shakeStrength || shakeTicks <= 0) {
                    shakeStrength = payload.strength();
                    shakeTotal = ticks;
                    shakeTicks = ticks;
                }
            }
            case ScreenEffectPayload.FLASH -> { // white flash
                flashStrength = payload.strength();
                flashTotal = ticks;
                flashTicks = ticks;
            }
            case ScreenEffectPayload.VIGNETTE -> { // vignette, tinted with the payload's colour
                vignetteStrength = payload.strength();
                vignetteTotal = ticks;
                vignetteTicks = ticks;
                // Alpha bits are dropped because the vignette computes its own alpha when drawing.
                vignetteColor = payload.color() & 0xFFFFFF;
            }
            case ScreenEffectPayload.SKY_FLARE -> { // sky flare
                skyFlareTotal = ticks;
                skyFlareTicks = ticks;
            }
            default -> {}
        }
    }

    /**
     * The sky flare's current strength, 0-1: a quick swell over the first 15% of its lifetime,
     * then a long linear drain.
     */
    public static float skyFlare(float partialTick) {
        if (skyFlareTicks <= 0 || skyFlareTotal <= 0) return 0F;
        // Progress runs from 0 at the start to 1 at the end, smoothed between ticks by
        // partialTick. With a total of 100: 85 ticks left gives 0.15 and full strength; 43 left
        // gives 0.57 and about 0.51.
        float progress = 1F - (skyFlareTicks - partialTick) / skyFlareTotal;
        return progress < 0.15F ? progress / 0.15F
                : Mth.clamp(1F - (progress - 0.15F) / 0.85F, 0F, 1F);
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        // While paused, nothing counts down, so effects resume where they stopped.
        if (Minecraft.getInstance().isPaused()) return; // effects don't run down while paused
        if (shakeTicks > 0) shakeTicks--;
        if (flashTicks > 0) flashTicks--;
        if (vignetteTicks > 0) vignetteTicks--;
        if (skyFlareTicks > 0) skyFlareTicks--;
    }

    /** The shake itself: three out-of-phase wobbles (pitch, yaw, a touch of roll), each decaying
     *  linearly to nothing over the shake's lifetime so it settles instead of cutting off. */
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (shakeTicks <= 0 || !FaerithiaConfig.HEAVY_EFFECTS.get()) return;
        // Runs from 1 on the first tick down to 1/total on the last; shakeTotal is at least 1
        // whenever shakeTicks is positive.
        float fade = (float) shakeTicks / shakeTotal;
        // Game time plus partialTick keeps the wobble smooth between ticks; with no level, only
        // the partial tick is used.
        float time = (float) ((Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getGameTime() : 0L) + event.getPartialTick());
        float amount = shakeStrength * fade;
        // The three axes use different frequencies so they don't move in step; roll gets half the
        // amount.
        event.setPitch(event.getPitch() + Mth.sin(time * 2.9F) * amount);
        event.setYaw(event.getYaw() + Mth.cos(time * 2.3F) * amount);
        event.setRoll(event.getRoll() + Mth.sin(time * 3.7F) * amount * 0.5F);
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();

        if (flashTicks > 0) {
            // Alpha is strength times the fraction of time left; strength 0.8 with 10 of 20 ticks
            // left gives 0.4, an alpha byte of 102.
            float alpha = Mth.clamp(flashStrength * flashTicks / flashTotal, 0F, 1F);
            graphics.fill(0, 0, w, h, ((int) (alpha * 255) << 24) | 0xFFFFFF);
        }

        if (vignetteTicks > 0) {
            float alpha = Mth.clamp(vignetteStrength * vignetteTicks / vignetteTotal, 0F, 1F);
            // Band depth is a quarter of the screen height, at least 8 pixels.
            int strong = (int) (alpha * 200) << 24 | vignetteColor; // ~80% at the very edge, fading to clear
            // Same RGB with zero alpha, so the gradient fades only opacity and the edge doesn't
            // shift towards black.
            int clear = vignetteColor;
            int band = Math.max(8, h / 4);
            graphics.fillGradient(0, 0, w, band, strong, clear);       // top: strong → clear
            graphics.fillGradient(0, h - band, w, h, clear, strong);   // bottom: clear → strong
        }
    }
}
