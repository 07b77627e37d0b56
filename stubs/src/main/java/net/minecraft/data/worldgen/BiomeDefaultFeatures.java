// Stand-in for Minecraft's net.minecraft.data.worldgen.BiomeDefaultFeatures: only what Faerithia calls, plain behaviour.
package net.minecraft.data.worldgen;

import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.GenerationStep;

public final class BiomeDefaultFeatures {
    private BiomeDefaultFeatures() {
    }

    public static void addDefaultCarversAndLakes(BiomeGenerationSettings.Builder builder) {
        builder.addCarver(GenerationStep.Carving.AIR, Carvers.CAVE);
        // Minecraft's version also adds Carvers.CAVE_EXTRA_UNDERGROUND between the cave and canyon
        // carvers; this stub leaves it out.
        builder.addCarver(GenerationStep.Carving.AIR, Carvers.CANYON);
        builder.addFeature(GenerationStep.Decoration.LAKES, PlacementUtils.createKey("lake_lava_underground"));
        builder.addFeature(GenerationStep.Decoration.LAKES, PlacementUtils.createKey("lake_lava_surface"));
    }

    public static void addDefaultSprings(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.FLUID_SPRINGS, PlacementUtils.createKey("spring_water"));
        builder.addFeature(GenerationStep.Decoration.FLUID_SPRINGS, PlacementUtils.createKey("spring_lava"));
    }

    public static void addForestGrass(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.PATCH_GRASS_FOREST);
    }

    public static void addPlainGrass(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, PlacementUtils.createKey("patch_tall_grass_2"));
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.PATCH_GRASS_PLAIN);
    }

    public static void addDefaultGrass(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, PlacementUtils.createKey("patch_grass_badlands"));
    }

    public static void addDefaultMushrooms(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, PlacementUtils.createKey("brown_mushroom_normal"));
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, PlacementUtils.createKey("red_mushroom_normal"));
    }
}
