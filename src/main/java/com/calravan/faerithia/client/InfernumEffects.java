package com.calravan.faerithia.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

/**
 * Rendering effects for the Infernum: the vanilla sky at its fixed nightfall, no clouds, ember-warm
 * fog, and the boss's sky flare from {@link ScreenEffects} lighting the fog and the horizon.
 */
public class InfernumEffects extends DimensionSpecialEffects {

    /** The colour the flare pushes the fog toward: a hot orange-white. */
    private static final Vec3 FLARE = new Vec3(1.0, 0.7, 0.4);

    public InfernumEffects() {
        // No cloud layer (NaN cloud level) over the ash, ground present, normal sky type.
        super(Float.NaN, true, DimensionSpecialEffects.SkyType.NORMAL, false, false);
    }

    // Dim with brightness, leaning red, then toward the flare while one burns.
    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
        // Brightness 0 to 1 maps to 0.4 to 1.0, red scaled 1.1 and blue 0.9 on top. No partial tick
        // reaches here, so the flare is read at the start of the tick.
        float b = brightness * 0.6F + 0.4F;
        return fogColor.multiply(b * 1.1F, b, b * 0.9F).lerp(FLARE, ScreenEffects.skyFlare(0F) * 0.6F);
    }

    // Hazy, but not thick: the flare has to be seen.
    @Override
    public boolean isFoggyAt(int x, int y) {
        return false;
    }

    // The sky flare glows as a band around the horizon, following its swell and drain; no band otherwise.
    @Override
    public float[] getSunriseColor(float timeOfDay, float partialTicks) {
        float flare = ScreenEffects.skyFlare(partialTicks);
        return flare > 0F ? new float[] {1F, 0.45F, 0.15F, flare * 0.8F} : null;
    }
}
