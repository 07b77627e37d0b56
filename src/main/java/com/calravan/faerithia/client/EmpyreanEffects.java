package com.calravan.faerithia.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

/**
 * Rendering effects for the Empyrean: the vanilla sky at its fixed noon, a sea of clouds below the
 * islands, and bright, hazy fog that never darkens.
 */
public class EmpyreanEffects extends DimensionSpecialEffects {

    public EmpyreanEffects() {
        // Clouds at y 64 drift well below the islands (around y 128) and their lowest puffs; no
        // ground, so the sky doesn't darken below the horizon over the open drop.
        super(64F, false, DimensionSpecialEffects.SkyType.NORMAL, false, false);
    }

    // The biome fog colour, 15% of the way to white whatever the light: the realm has no dusk.
    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
        return fogColor.lerp(new Vec3(1.0, 1.0, 1.0), 0.15);
    }

    // The air is clear over every island.
    @Override
    public boolean isFoggyAt(int x, int y) {
        return false;
    }
}
