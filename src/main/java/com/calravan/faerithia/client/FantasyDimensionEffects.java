package com.calravan.faerithia.client;

import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModDimensions;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;

/**
 * Rendering effects for the Faerithia dimension: a custom sky drawn by {@link FaerithiaSkyRenderer},
 * warm-tinted horizon fog, and per-biome fog distances eased in by {@link #onRenderFog}.
 */
public class FantasyDimensionEffects extends DimensionSpecialEffects {

    /** Current fog distance multiplier, eased per frame toward {@link #fogTarget}. */
    private static float fogScale = 1F;
    /** Fog distance multiplier for the biome the camera is currently standing in. */
    private static float fogTarget = 1F;
    /** Camera block position (packed) and level the cached {@link #fogTarget} was computed for,
     *  so the biome lookup only reruns when the camera moves to another block. */
    private static long fogCheckedAt = Long.MIN_VALUE;
    /**
     * Null marks the cached target as stale, so the next Faerithia frame reruns the biome lookup
     * even if the camera is on the same block.
     */
    private static ClientLevel fogCheckedIn;

    public FantasyDimensionEffects() {
        // No cloud layer (NaN cloud level), ground present, normal sky type.
        super(Float.NaN, true, DimensionSpecialEffects.SkyType.NORMAL, false, false);
    }

    // Scale the fog colour with brightness, with a slight boost to blue.
    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
        // Brightness 0 to 1 maps to a factor of 0.2 to 1.0, so fog never goes fully black; at
        // brightness 1 blue is scaled by 1.05.
        float b = brightness * 0.8F + 0.2F;
        return fogColor.multiply(b, b, b * 1.05F);
    }

    // No thick fog anywhere in the dimension.
    @Override
    public boolean isFoggyAt(int x, int y) {
        return false;
    }

    // No sunrise/sunset band
    @Override
    public float[] getSunriseColor(float timeOfDay, float partialTicks) {
        return null;
    }

    // Draw the custom sky and skip the vanilla one. Falls back to vanilla when heavy effects are off,
    // when the fog is thick, or when the camera is in lava or powder snow.
    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f modelViewMatrix, Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        if (!FaerithiaConfig.HEAVY_EFFECTS.get() || isFoggy) return false;
        FogType fluid = camera.getFluidInCamera();
        if (fluid == FogType.LAVA || fluid == FogType.POWDER_SNOW) return false;
        FaerithiaSkyRenderer.render(level, ticks, partialTick, modelViewMatrix, camera, setupFog);
        return true;
    }

    /**
     * Pulls the fog in closer in certain Faerithia biomes. Only applies to ordinary (non-fluid) fog;
     * the scale eases toward the biome's target every frame so biome changes don't snap. Outside
     * Faerithia the state is reset.
     */
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !ModDimensions.isFaerithia(mc.level) || event.getType() != FogType.NONE) {
            // Resetting here means fog starts from normal distance on re-entry, and clearing the
            // level forces a fresh biome check.
            fogScale = 1F;
            fogCheckedIn = null;
            return;
        }
        // The biome under the camera is looked up only when the camera changes block or level;
        // the fog scale still eases toward the cached target every frame.
        long at = event.getCamera().getBlockPosition().asLong();
        if (at != fogCheckedAt || mc.level != fogCheckedIn) {
            fogCheckedAt = at;
            fogCheckedIn = mc.level;
            Holder<Biome> biome = mc.level.getBiome(event.getCamera().getBlockPosition());
            fogTarget = 1F; // unchanged fog distance
            if (biome.is(ModBiomes.MOONLIT_MARSH)) fogTarget = 0.42F; // heaviest fog
            else if (biome.is(ModBiomes.EMBER_WASTES)) fogTarget = 0.65F;
            else if (biome.is(ModBiomes.GLIMMERCAP_HOLLOW)) fogTarget = 0.70F;
            else if (biome.is(ModBiomes.FROSTVEIL_TUNDRA)) fogTarget = 0.85F; // lightest fog
        }
        // Moves 2% of the remaining gap each frame, so the easing speed depends on frame rate;
        // from 1.0 toward 0.42 the first frame gives about 0.988.
        fogScale = Mth.lerp(0.02F, fogScale, fogTarget);
        // Within 1% of normal distance the event is left untouched, so vanilla fog applies as the
        // scale settles back toward 1.
        if (fogScale >= 0.99F) return;
        // Bring both fog planes closer; the near plane moves in faster than the far one.
        event.setNearPlaneDistance(event.getNearPlaneDistance() * fogScale * fogScale);
        event.setFarPlaneDistance(event.getFarPlaneDistance() * fogScale);
        // NeoForge only applies the changed plane distances when this event is cancelled.
        event.setCanceled(true);
    }
}
