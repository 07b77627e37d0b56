/*
 * Defines the keys of the fantasy dimension's placed features and registers each one in bootstrap,
 * pairing a configured feature looked up by key with a chain of placement modifiers. The modifiers
 * run in list order: a count or rarity step sets how many attempts a chunk gets, a spread step
 * scatters them across the chunk, and a height step sets Y. BiomeFilter then drops any attempt
 * whose biome does not list the feature. surface and ore build the two common chains, and the
 * remaining entries spell out their own.
 */
package com.calravan.faerithia.world;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.placement.SurfaceWaterDepthFilter;

/** Where and how densely features appear: trees, the flower patches, ores and floating islands. */
public final class ModPlacedFeatures {
    private ModPlacedFeatures() {}

    /**
     * Each of these twenty keys is registered exactly once in bootstrap, under the placed-feature
     * registry with the mod's namespace.
     */
    public static final ResourceKey<PlacedFeature> TREES_GLOWBLOOM = key("trees_glowbloom");
    public static final ResourceKey<PlacedFeature> PATCH_GLOWBLOOM = key("patch_glowbloom");
    public static final ResourceKey<PlacedFeature> PATCH_SUNPETAL = key("patch_sunpetal");
    public static final ResourceKey<PlacedFeature> PATCH_GLIMMERCAP = key("patch_glimmercap");
    public static final ResourceKey<PlacedFeature> PATCH_FAE_CRYSTAL_CLUSTER = key("patch_fae_crystal_cluster");
    public static final ResourceKey<PlacedFeature> PATCH_GLOW_REED = key("patch_glow_reed");
    public static final ResourceKey<PlacedFeature> GIANT_GLIMMERCAPS = key("giant_glimmercaps");
    public static final ResourceKey<PlacedFeature> ORE_FAE_CRYSTAL = key("ore_fae_crystal");
    public static final ResourceKey<PlacedFeature> ORE_FALLEN_STAR = key("ore_fallen_star");
    public static final ResourceKey<PlacedFeature> ORE_AURORA_ICE = key("ore_aurora_ice");
    public static final ResourceKey<PlacedFeature> ORE_EMBER_MAGMA = key("ore_ember_magma");
    public static final ResourceKey<PlacedFeature> ORE_LUNARITE = key("ore_lunarite");
    public static final ResourceKey<PlacedFeature> PATCH_GLOWBERRY = key("patch_glowberry");
    public static final ResourceKey<PlacedFeature> FLOATING_ISLANDS = key("floating_islands");
    public static final ResourceKey<PlacedFeature> TREES_WILLOW = key("trees_willow");
    public static final ResourceKey<PlacedFeature> MARSH_POOLS = key("marsh_pools");
    public static final ResourceKey<PlacedFeature> PATCH_GLOW_LILY = key("patch_glow_lily");
    public static final ResourceKey<PlacedFeature> PATCH_MARSH_BLOOM = key("patch_marsh_bloom");
    public static final ResourceKey<PlacedFeature> PATCH_STAR_BLOOM = key("patch_star_bloom");
    public static final ResourceKey<PlacedFeature> PATCH_STAR_THISTLE = key("patch_star_thistle");

    /**
     * Builds a key in the placed-feature registry whose id comes from Faerithia.id.
     */
    private static ResourceKey<PlacedFeature> key(String name) {
        return ResourceKey.create(Registries.PLACED_FEATURE, Faerithia.id(name));
    }

    /**
     * Each configured key used below has to resolve through the lookup, or getOrThrow throws. The
     * context is first passed to ModEmpyrean and ModInfernum for their own entries.
     */
    public static void bootstrap(BootstrapContext<PlacedFeature> context) {
        HolderGetter<ConfiguredFeature<?, ?>> configured = context.lookup(Registries.CONFIGURED_FEATURE);
        ModEmpyrean.placedFeatures(context);
        ModInfernum.placedFeatures(context);
        // Glowbloom trees, about four per chunk, only where a sapling could survive.
        PlacementUtils.register(context, TREES_GLOWBLOOM, configured.getOrThrow(ModConfiguredFeatures.GLOWBLOOM_TREE),
                VegetationPlacements.treePlacement(PlacementUtils.countExtra(4, 0.1f, 1),
                        ModBlocks.GLOWBLOOM_SAPLING.get()));
        // The number is the count of attempts per chunk before the biome filter. For example,
        // surface(3) tries three spots, and each is then handed to the configured patch.
        PlacementUtils.register(context, PATCH_GLOWBLOOM,
                configured.getOrThrow(ModConfiguredFeatures.PATCH_GLOWBLOOM), surface(3));
        PlacementUtils.register(context, PATCH_SUNPETAL,
                configured.getOrThrow(ModConfiguredFeatures.PATCH_SUNPETAL), surface(6));
        PlacementUtils.register(context, PATCH_GLIMMERCAP,
                configured.getOrThrow(ModConfiguredFeatures.PATCH_GLIMMERCAP), surface(3));
        PlacementUtils.register(context, PATCH_FAE_CRYSTAL_CLUSTER,
                configured.getOrThrow(ModConfiguredFeatures.PATCH_FAE_CRYSTAL_CLUSTER), surface(4));
        PlacementUtils.register(context, PATCH_GLOW_REED,
                configured.getOrThrow(ModConfiguredFeatures.PATCH_GLOW_REED), surface(12));
        // Marsh pools use the surface chain, so their height comes from the world-surface
        // heightmap, which counts water and so sits on top of any water rather than on the floor
        // beneath it.
        PlacementUtils.register(context, MARSH_POOLS,
                configured.getOrThrow(ModConfiguredFeatures.MARSH_POOL), surface(5));
        // Willows on the floor of water at most one block deep.
        PlacementUtils.register(context, TREES_WILLOW, configured.getOrThrow(ModConfiguredFeatures.WILLOW_TREE),
                List.of(PlacementUtils.countExtra(2, 0.2f, 1), InSquarePlacement.spread(),
                        SurfaceWaterDepthFilter.forMaxDepth(1), PlacementUtils.HEIGHTMAP_OCEAN_FLOOR, BiomeFilter.biome()));
        // Glow lilies also take the world-surface height, i.e. the top of the water wherever there
        // is water.
        PlacementUtils.register(context, PATCH_GLOW_LILY,
                configured.getOrThrow(ModConfiguredFeatures.PATCH_GLOW_LILY), surface(8));
        PlacementUtils.register(context, PATCH_MARSH_BLOOM,
                configured.getOrThrow(ModConfiguredFeatures.PATCH_GLOWBLOOM), surface(1));
        PlacementUtils.register(context, PATCH_STAR_BLOOM,
                configured.getOrThrow(ModConfiguredFeatures.PATCH_STAR_BLOOM), surface(2));
        PlacementUtils.register(context, PATCH_STAR_THISTLE,
                configured.getOrThrow(ModConfiguredFeatures.PATCH_STAR_THISTLE), surface(1));
        // Giant glimmercaps, two per chunk on the surface.
        PlacementUtils.register(context, GIANT_GLIMMERCAPS,
                configured.getOrThrow(ModConfiguredFeatures.GIANT_GLIMMERCAP),
                List.of(CountPlacement.of(2), InSquarePlacement.spread(), PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        BiomeFilter.biome()));

        // Ore veins, glowberries and floating islands.
        PlacementUtils.register(context, ORE_FAE_CRYSTAL, configured.getOrThrow(ModConfiguredFeatures.ORE_FAE_CRYSTAL), ore(8, -60, 70));
        // Fallen star ore gets six attempts per chunk with Y uniform in 40..110. The ore helper
        // takes attempts, lowest Y and highest Y, in that order.
        PlacementUtils.register(context, ORE_FALLEN_STAR, configured.getOrThrow(ModConfiguredFeatures.ORE_FALLEN_STAR), ore(6, 40, 110));
        // Aurora ice sits higher than the other ores, between y 50 and 140, with ten attempts.
        PlacementUtils.register(context, ORE_AURORA_ICE, configured.getOrThrow(ModConfiguredFeatures.ORE_AURORA_ICE), ore(10, 50, 140));
        // RarityFilter passes a chunk with a chance of 1 in 4 and then yields a single attempt, so
        // there is one glowberry patch every four chunks on average.
        PlacementUtils.register(context, PATCH_GLOWBERRY,
                configured.getOrThrow(ModConfiguredFeatures.PATCH_GLOWBERRY),
                List.of(RarityFilter.onAverageOnceEvery(4), InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE, BiomeFilter.biome()));
        // Lunarite spans y -64 to 319, the full height of the overworld-shaped terrain, but with
        // only four attempts per chunk.
        PlacementUtils.register(context, ORE_LUNARITE, configured.getOrThrow(ModConfiguredFeatures.ORE_LUNARITE), ore(4, -64, 319));
        // There is no count step, so each chunk makes exactly one attempt. Its Y is drawn
        // uniformly from 168 to 214 rather than taken from a heightmap.
        PlacementUtils.register(context, FLOATING_ISLANDS,
                configured.getOrThrow(ModConfiguredFeatures.FLOATING_ISLAND),
                List.of(InSquarePlacement.spread(), HeightRangePlacement.uniform(VerticalAnchor.absolute(168), VerticalAnchor.absolute(214)), BiomeFilter.biome()));
        // Ember magma ore gets eight attempts per chunk between y 55 and 110.
        PlacementUtils.register(context, ORE_EMBER_MAGMA, configured.getOrThrow(ModConfiguredFeatures.ORE_EMBER_MAGMA), ore(8, 55, 110));
    }

    /**
     * Surface chain: count attempts, each moved to a random X and Z in the chunk and raised to the
     * world-surface heightmap (the top non-air block, water included). An attempt is kept only if
     * the biome there lists the feature.
     */
    private static List<PlacementModifier> surface(int count) {
        return List.of(CountPlacement.of(count), InSquarePlacement.spread(),
                PlacementUtils.HEIGHTMAP_WORLD_SURFACE, BiomeFilter.biome());
    }

    /**
     * Ore chain: count attempts scattered in the chunk, with Y drawn uniformly between the
     * absolute heights minY and maxY inclusive, then the biome filter. For example, ore(8, -60,
     * 70) gives eight tries between -60 and 70.
     */
    private static List<PlacementModifier> ore(int count, int minY, int maxY) {
        return List.of(CountPlacement.of(count), InSquarePlacement.spread(),
                HeightRangePlacement.uniform(VerticalAnchor.absolute(minY), VerticalAnchor.absolute(maxY)),
                BiomeFilter.biome());
    }
}
