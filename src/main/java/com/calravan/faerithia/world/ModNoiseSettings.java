package com.calravan.faerithia.world;

import com.calravan.faerithia.registry.ModBlocks;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

/** The noise-settings for the Faerithia dimension: an overworld shape, but fae stone as default block, sea level 63. */
public final class ModNoiseSettings {
    private ModNoiseSettings() {}

    public static void bootstrap(BootstrapContext<NoiseGeneratorSettings> context) {
        // Vanilla overworld settings, without large biomes or amplified terrain, supply the shape,
        // noise router and spawn target.
        NoiseGeneratorSettings overworld = NoiseGeneratorSettings.overworld(context, false, false);
        // The two unlabelled flags at the end keep large ore veins and the legacy random source
        // off.
        context.register(ModDimensions.FANTASY_NOISE, new NoiseGeneratorSettings(
                overworld.noiseSettings(),
                ModBlocks.FAE_STONE.get().defaultBlockState(),
                Blocks.WATER.defaultBlockState(),
                overworld.noiseRouter(),
                ModSurfaceRules.build(),
                overworld.spawnTarget(),
                63,
                false,  // mob generation stays enabled
                true,   // aquifers
                false,
                false));

        // The other dimensions' noise settings.
        ModEmpyrean.noiseSettings(context);
        ModInfernum.noiseSettings(context);
    }
}
