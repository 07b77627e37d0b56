/*
 * Spawns biome-specific ambient particles around the camera on each client tick while the player
 * is in the Faerithia dimension and the config option is on. onClientTick looks up the camera's
 * biome in ModBiomes.AMBIENT. If that biome has an entry, it runs spawn twice, with a 16-block and
 * a 32-block spread, at that entry's density. Each attempt checks its own spot and uses the
 * particle of the biome at that spot, so particles near a biome edge follow the spot's biome.
 * Every attempt writes to one shared mutable position, SPOT.
 */
package com.calravan.faerithia.client;

import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModDimensions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public final class AmbientParticles {
    private AmbientParticles() {
    }

    private static final int SPOTS = 667;
    private static final int MIN_SKY_LIGHT = 9;
    private static final BlockPos.MutableBlockPos SPOT = new BlockPos.MutableBlockPos();

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null || minecraft.player == null || minecraft.isPaused()) return;
        if (!ModDimensions.isFaerithia(level) || !FaerithiaConfig.AMBIENT_PARTICLES.get()) return;

        BlockPos camera = minecraft.gameRenderer.getMainCamera().getBlockPosition();
        ModBiomes.Ambient here = ambient(level.getBiome(camera));
        if (here == null) return;

        RandomSource random = level.random;
        spawn(level, random, camera, 16, here.density());
        spawn(level, random, camera, 32, here.density());
    }

    private static void spawn(ClientLevel level, RandomSource random, BlockPos camera, int range,
                              float density) {
        float expected = SPOTS * density;
        // The whole part of the expected count, plus one extra try with a chance equal to the
        // fraction, so the average matches expected: density 0.5 gives 333.5, which means 333
        // tries, or 334 half the time.
        int tries = (int) expected + (random.nextFloat() < expected - (int) expected ? 1 : 0);
        for (int i = 0; i < tries; i++) {
            // Subtracting two nextInt(range) draws gives offsets from -(range-1) to range-1 on
            // each axis, weighted toward the camera.
            SPOT.set(camera.getX() + random.nextInt(range) - random.nextInt(range),
                    camera.getY() + random.nextInt(range) - random.nextInt(range),
                    camera.getZ() + random.nextInt(range) - random.nextInt(range));
            BlockState state = level.getBlockState(SPOT);
            // Skips spots filled by a full-cube collision shape and spots whose sky light is below
            // MIN_SKY_LIGHT, so particles appear only in open, sky-lit air.
            if (state.isCollisionShapeFullBlock(level, SPOT)) continue;
            if (level.getBrightness(LightLayer.SKY, SPOT) < MIN_SKY_LIGHT) continue;

            ModBiomes.Ambient ambient = ambient(level.getBiome(SPOT));
            if (ambient == null) continue;

            level.addParticle(ambient.particle().get(), SPOT.getX() + random.nextDouble(),
                    SPOT.getY() + random.nextDouble(), SPOT.getZ() + random.nextDouble(),
                    0, 0, 0);
        }
    }

    private static ModBiomes.Ambient ambient(Holder<Biome> biome) {
        // A holder without a key, or a biome with no AMBIENT entry, gives null, and callers treat
        // null as no particles.
        return biome.unwrapKey().map(ModBiomes.AMBIENT::get).orElse(null);
    }
}
