/*
 * Builds the data-generation entries for the Empyrean dimension: its dimension type, noise
 * settings, level stem, the configured and placed island and tree features, and the four biomes.
 * Each public static method is a bootstrap callback for one registry. The later methods look up
 * keys that the earlier ones register, through getOrThrow, so every key used in a lookup must also
 * be registered by its own method. Terrain noise is forced to pure air. Land comes from the
 * cloud-isle feature in the raw-generation step, a gate plateau follows, and trees and plants
 * decorate that land last. Biomes are picked from temperature and humidity noise alone.
 */
package com.calravan.faerithia.world;

import com.mojang.datafixers.util.Pair;
import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModFeatures;
import com.calravan.faerithia.registry.ModParticles;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.OptionalLong;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.features.FeatureUtils;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.util.valueproviders.WeightedListInt;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.featuresize.TwoLayersFeatureSize;
import net.minecraft.world.level.levelgen.feature.foliageplacers.BlobFoliagePlacer;
import net.minecraft.world.level.levelgen.feature.foliageplacers.CherryFoliagePlacer;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FancyFoliagePlacer;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.trunkplacers.CherryTrunkPlacer;
import net.minecraft.world.level.levelgen.feature.trunkplacers.FancyTrunkPlacer;
import net.minecraft.world.level.levelgen.feature.trunkplacers.StraightTrunkPlacer;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * The Empyrean sky realm: an all-air noise world whose land comes from Cloud Block island features,
 * with four biomes picked from temperature/humidity climate noise.
 */
public final class ModEmpyrean {
    /**
     * The class holds only static keys and bootstrap methods, so the private constructor keeps it
     * from being instantiated.
     */
    private ModEmpyrean() {
    }

    // ---- biomes ----
    public static final ResourceKey<Biome> HALCYON_FIELDS = biome("halcyon_fields");
    public static final ResourceKey<Biome> SERAPH_GROVE = biome("seraph_grove");
    public static final ResourceKey<Biome> DAWNSPIRE_TERRACE = biome("dawnspire_terrace");
    public static final ResourceKey<Biome> TEMPEST_SHELF = biome("tempest_shelf");
    /**
     * Static fields initialize in source order, so this list must stay below the four keys it
     * gathers. List.of gives an immutable list in this fixed order.
     */
    public static final List<ResourceKey<Biome>> BIOMES = List.of(
            HALCYON_FIELDS, SERAPH_GROVE, DAWNSPIRE_TERRACE, TEMPEST_SHELF);

    // ---- configured features ----
    public static final ResourceKey<ConfiguredFeature<?, ?>> CLOUD_ISLE =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, Faerithia.id("cloud_isle"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> GATE_PLATEAU =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, Faerithia.id("gate_plateau"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> HALO_TREE =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, Faerithia.id("halo_tree"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> GREAT_HALO_TREE =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, Faerithia.id("great_halo_tree"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> WEEPING_HALO_TREE =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, Faerithia.id("weeping_halo_tree"));

    // ---- placed features ----
    public static final ResourceKey<PlacedFeature> TREES_GREAT_HALO = placed("trees_great_halo");
    public static final ResourceKey<PlacedFeature> TREES_GREAT_HALO_RARE = placed("trees_great_halo_rare");
    public static final ResourceKey<PlacedFeature> TREES_WEEPING_HALO = placed("trees_weeping_halo");
    public static final ResourceKey<PlacedFeature> CLOUD_ISLES = placed("cloud_isles");
    public static final ResourceKey<PlacedFeature> GATE_PLATEAU_PLACED = placed("gate_plateau");
    public static final ResourceKey<PlacedFeature> TREES_HALO_SPARSE = placed("trees_halo_sparse");
    public static final ResourceKey<PlacedFeature> TREES_HALO_DENSE = placed("trees_halo_dense");

    /**
     * Wraps Faerithia.id(name) as a key in the biome registry. The key only names an entry;
     * nothing sits behind it until the biomes method registers a biome under it.
     */
    private static ResourceKey<Biome> biome(String name) {
        return ResourceKey.create(Registries.BIOME, Faerithia.id(name));
    }

    /**
     * Because each key carries its registry, one name can serve a configured and a placed feature
     * without clashing, as gate_plateau does.
     */
    private static ResourceKey<PlacedFeature> placed(String name) {
        return ResourceKey.create(Registries.PLACED_FEATURE, Faerithia.id(name));
    }

    // ---- bootstrapping ----

    /** Fixed-time sky realm with the overworld's height. */
    public static void dimensionType(BootstrapContext<DimensionType> context) {
        // The DimensionType constructor checks its ranges when it is built: height and min-y must
        // be multiples of 16, and logical height may not exceed height, so 0, 256, 256 passes. A
        // fixed time of 6000 ticks pins the sun at midday. The monster settings turn off piglin
        // safety and raids, and they limit hostile spawns to light the 0–7 test allows with block
        // light 0.
        context.register(ModDimensions.EMPYREAN_TYPE, new DimensionType(
                OptionalLong.of(6000L),            // fixed time of day
                true, false, false, true,          // has skylight; no ceiling; not ultrawarm; natural
                1.0,                               // coordinate scale
                false,                             // beds don't work
                false,                             // respawn anchors don't work
                0, 256, 256,                        // min-y 0, height 256, logical height 256
                BlockTags.INFINIBURN_OVERWORLD,    // overworld infiniburn blocks
                Faerithia.id("empyrean"),
                0.3F,                               // a touch of ambient light
                new DimensionType.MonsterSettings(false, false, UniformInt.of(0, 7), 0)));
    }

    /**
     * Derives the realm's noise settings from vanilla's "floating islands" preset, but with both
     * terrain density functions set to a constant -1 so the noise itself generates only air; the
     * land comes from the island features. Cloud Blocks are swapped in as the default block and surface.
     */
    public static void noiseSettings(BootstrapContext<NoiseGeneratorSettings> context) {
        // The preset is built in this context so that its density functions and noises resolve
        // against the same lookups as everything else registered here.
        NoiseGeneratorSettings vanilla = NoiseGeneratorSettings.floatingIslands(context);
        NoiseRouter r = vanilla.noiseRouter();
        // The two constants fill the initial-density and final-density slots. A final density of
        // -1 is below zero, so every cell comes out non-solid. The other slots are copied, so
        // temperature and vegetation still drive biome choice. Every slot is a DensityFunction, so
        // a swapped argument would still compile; keep the record's order.
        NoiseRouter empty = new NoiseRouter(
                r.barrierNoise(), r.fluidLevelFloodednessNoise(), r.fluidLevelSpreadNoise(), r.lavaNoise(),
                r.temperature(), r.vegetation(), r.continents(), r.erosion(), r.depth(), r.ridges(),
                DensityFunctions.constant(-1.0), DensityFunctions.constant(-1.0),
                r.veinToggle(), r.veinRidged(), r.veinGap());
        // After the router come an empty spawn-target list and sea level 0, with mob generation
        // left on. Aquifers, ore veins and the legacy random source are all off. Because the
        // default fluid is air, nothing fills the space below sea level. The Cloud Block default
        // and surface state would only appear where the noise yields solid, which the constant -1
        // does not produce.
        context.register(ModDimensions.EMPYREAN_NOISE, new NoiseGeneratorSettings(
                vanilla.noiseSettings(),
                ModBlocks.CLOUD_BLOCK.get().defaultBlockState(),
                Blocks.AIR.defaultBlockState(),
                empty,
                SurfaceRules.state(ModBlocks.CLOUD_BLOCK.get().defaultBlockState()),
                List.of(), 0, false, false, false, false));
    }

    /** Multi-noise biome source: the four biomes split by the low/high halves of temperature and humidity. */
    public static void levelStem(BootstrapContext<LevelStem> context) {
        // Climate.parameters takes temperature, humidity, continentalness, erosion, depth,
        // weirdness and offset in that order. Only the first two differ between the points; the
        // other four span the whole -1 to 1 range, and every offset is 0.
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        Climate.Parameter full = Climate.Parameter.span(-1.0F, 1.0F);
        Climate.Parameter low = Climate.Parameter.span(-1.0F, 0.0F);
        Climate.Parameter high = Climate.Parameter.span(0.0F, 1.0F);
        // For example, temperature -0.4 with humidity 0.6 falls in low × high and gets Seraph
        // Grove. Temperature 0.3 with humidity -0.2 falls in high × low and gets Dawnspire
        // Terrace. The low and high spans meet at 0, so both share that edge value.
        List<Pair<Climate.ParameterPoint, Holder<Biome>>> points = new ArrayList<>();
        points.add(Pair.of(Climate.parameters(low, low, full, full, full, full, 0.0F),
                biomes.getOrThrow(HALCYON_FIELDS)));
        points.add(Pair.of(Climate.parameters(low, high, full, full, full, full, 0.0F),
                biomes.getOrThrow(SERAPH_GROVE)));
        points.add(Pair.of(Climate.parameters(high, low, full, full, full, full, 0.0F),
                biomes.getOrThrow(DAWNSPIRE_TERRACE)));
        points.add(Pair.of(Climate.parameters(high, high, full, full, full, full, 0.0F),
                biomes.getOrThrow(TEMPEST_SHELF)));
        // The generator reads EMPYREAN_NOISE, so that router's temperature and vegetation
        // functions produce the values matched against these four points.
        context.register(ModDimensions.EMPYREAN_STEM, new LevelStem(
                context.lookup(Registries.DIMENSION_TYPE).getOrThrow(ModDimensions.EMPYREAN_TYPE),
                new NoiseBasedChunkGenerator(
                        MultiNoiseBiomeSource.createFromList(new Climate.ParameterList<>(points)),
                        context.lookup(Registries.NOISE_SETTINGS).getOrThrow(ModDimensions.EMPYREAN_NOISE))));
    }

    /**
     * The island and plateau use the no-configuration overload, so all their behaviour comes from
     * the feature objects in ModFeatures.
     */
    public static void configuredFeatures(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        FeatureUtils.register(context, CLOUD_ISLE, ModFeatures.CLOUD_ISLE.get());
        FeatureUtils.register(context, GATE_PLATEAU, ModFeatures.GATE_PLATEAU.get());
        // None of these registrations looks another up, so their order is free. In the small Halo
        // Tree below, StraightTrunkPlacer(5, 2, 1) gives 5 plus 0–2 plus 0–1, so 5 to 8 blocks,
        // under a radius-3, three-high leaf blob.
        bigTrees(context);
        // A small Halo Tree: straight trunk, leaf blob, with Cloud Blocks placed beneath the trunk.
        FeatureUtils.register(context, HALO_TREE, Feature.TREE,
                new TreeConfiguration.TreeConfigurationBuilder(
                        BlockStateProvider.simple(ModBlocks.HALO_LOG.get()),
                        new StraightTrunkPlacer(5, 2, 1),
                        BlockStateProvider.simple(ModBlocks.HALO_LEAVES.get()),
                        new BlobFoliagePlacer(ConstantInt.of(3), ConstantInt.of(0), 3),
                        new TwoLayersFeatureSize(1, 0, 1)
                ).ignoreVines().dirt(BlockStateProvider.simple(ModBlocks.CLOUD_BLOCK.get())).build());
    }

    /** Bigger tree shapes: a tall broad Great Halo and a weeping, cherry-style canopy. */
    private static void bigTrees(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // FancyTrunkPlacer(9, 8, 2) gives 9 plus 0–8 plus 0–2, so 9 to 19 blocks. A minimum
        // clipped height of 4 lets a tree that lacks room be cut to the free height instead of
        // skipped, but never below 4 blocks.
        FeatureUtils.register(context, GREAT_HALO_TREE, Feature.TREE,
                new TreeConfiguration.TreeConfigurationBuilder(
                        BlockStateProvider.simple(ModBlocks.HALO_LOG.get()),
                        new FancyTrunkPlacer(9, 8, 2),
                        BlockStateProvider.simple(ModBlocks.HALO_LEAVES.get()),
                        new FancyFoliagePlacer(ConstantInt.of(2), ConstantInt.of(4), 4),
                        new TwoLayersFeatureSize(0, 0, 0, OptionalInt.of(4))
                ).ignoreVines().dirt(BlockStateProvider.simple(ModBlocks.CLOUD_BLOCK.get())).build());
        // CherryTrunkPlacer(7, 1, 0) gives a 7- or 8-block trunk. The branch count draws 1, 2 or 3
        // at equal weight, one chance in three each. Branches reach 2 to 4 blocks out, start 3 to
        // 4 below the top and end 0 to 1 below it.
        FeatureUtils.register(context, WEEPING_HALO_TREE, Feature.TREE,
                new TreeConfiguration.TreeConfigurationBuilder(
                        BlockStateProvider.simple(ModBlocks.HALO_LOG.get()),
                        new CherryTrunkPlacer(7, 1, 0,
                                new WeightedListInt(SimpleWeightedRandomList.<IntProvider>builder()
                                        .add(ConstantInt.of(1), 1).add(ConstantInt.of(2), 1).add(ConstantInt.of(3), 1).build()),
                                UniformInt.of(2, 4), UniformInt.of(-4, -3), UniformInt.of(-1, 0)),
                        BlockStateProvider.simple(ModBlocks.HALO_LEAVES.get()),
                        new CherryFoliagePlacer(ConstantInt.of(4), ConstantInt.of(0), ConstantInt.of(5), 0.25F, 0.5F, 1.0F / 6.0F, 1.0F / 3.0F),
                        new TwoLayersFeatureSize(1, 0, 2)
                ).ignoreVines().dirt(BlockStateProvider.simple(ModBlocks.CLOUD_BLOCK.get())).build());
    }

    /**
     * Every configured key looked up here must have been registered by configuredFeatures;
     * otherwise getOrThrow fails during generation.
     */
    public static void placedFeatures(BootstrapContext<PlacedFeature> context) {
        HolderGetter<ConfiguredFeature<?, ?>> configured = context.lookup(Registries.CONFIGURED_FEATURE);
        // With no count or spread modifier, each chunk makes one attempt at its starting corner.
        // BiomeFilter keeps that attempt only when the biome there lists this placed feature.
        PlacementUtils.register(context, CLOUD_ISLES, configured.getOrThrow(CLOUD_ISLE), List.of(BiomeFilter.biome()));
        PlacementUtils.register(context, GATE_PLATEAU_PLACED, configured.getOrThrow(GATE_PLATEAU), List.of(BiomeFilter.biome()));
        // Vanilla tree scatter, filtered by where an oak sapling could survive.
        PlacementUtils.register(context, TREES_HALO_SPARSE, configured.getOrThrow(HALO_TREE),
                VegetationPlacements.treePlacement(PlacementUtils.countExtra(1, 0.25F, 1), Blocks.OAK_SAPLING));
        // countExtra(c, p, e) picks c attempts with weight 1/p − 1 and c + e attempts with weight
        // 1, so p must be the reciprocal of a whole number. Here 0.25 gives weights 3 and 1: three
        // chunks in four get one attempt and the fourth gets two, 1.25 on average.
        PlacementUtils.register(context, TREES_GREAT_HALO, configured.getOrThrow(GREAT_HALO_TREE),
                VegetationPlacements.treePlacement(PlacementUtils.countExtra(1, 0.25F, 1), Blocks.OAK_SAPLING));
        // a sparser Great Halo
        PlacementUtils.register(context, TREES_GREAT_HALO_RARE, configured.getOrThrow(GREAT_HALO_TREE),
                VegetationPlacements.treePlacement(PlacementUtils.countExtra(0, 0.25F, 1), Blocks.OAK_SAPLING));
        PlacementUtils.register(context, TREES_WEEPING_HALO, configured.getOrThrow(WEEPING_HALO_TREE),
                VegetationPlacements.treePlacement(PlacementUtils.countExtra(1, 0.25F, 1), Blocks.OAK_SAPLING));
        // A chance of 0.1 gives weights 9 and 1: nine chunks in ten get 5 attempts and the tenth
        // gets 6, 5.1 on average. The rare Great Halo above, with count 0, tries in only one chunk
        // of four.
        PlacementUtils.register(context, TREES_HALO_DENSE, configured.getOrThrow(HALO_TREE),
                VegetationPlacements.treePlacement(PlacementUtils.countExtra(5, 0.1F, 1), Blocks.OAK_SAPLING));
    }

    public static void biomes(BootstrapContext<Biome> context) {
        HolderGetter<PlacedFeature> f = context.lookup(Registries.PLACED_FEATURE);
        HolderGetter<ConfiguredWorldCarver<?>> c = context.lookup(Registries.CONFIGURED_CARVER);

        // Halcyon Fields: soft blue skies, scattered trees and flowers.
        BiomeGenerationSettings.Builder fields = land(f, c);
        // Features run by decoration step and, within a step, in the order added. Any two features
        // sharing a step must keep the same relative order in all four biomes, or building the
        // feature order fails. The lists agree: sparse, weeping, rare Great Halo, glowbloom,
        // sunpetal, plain grass, flowers.
        fields.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_HALO_SPARSE);
        fields.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_WEEPING_HALO);
        fields.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_GREAT_HALO_RARE);
        fields.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_GLOWBLOOM);
        fields.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_SUNPETAL);
        fields.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.PATCH_GRASS_PLAIN);
        fields.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.FLOWER_DEFAULT);
        // This cherry-grove music also serves Seraph Grove. Which columns get this biome is set
        // only by its parameter point in levelStem.
        context.register(HALCYON_FIELDS, ModBiomes.build(HALCYON_FIELDS, false, 0.7F, 0.4F,
                ModBiomes.effects(0x8FCBFF, 0xEAF4FF, 0x7FD8FF, 0x2A6C9E, 0xB9F0C4, 0xFFE9A8)
                        .ambientParticle(new AmbientParticleSettings(ModParticles.GLOW_POLLEN.get(), 0.003F))
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_CHERRY_GROVE)),
                fields));

        // Seraph Grove: thick with Halo Trees.
        BiomeGenerationSettings.Builder grove = land(f, c);
        // The grove averages 5.1 small Halo attempts, 1.25 Great Halo and 1.25 weeping attempts
        // per chunk, before the sapling-survival filter removes any.
        grove.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_HALO_DENSE);
        grove.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_GREAT_HALO);
        grove.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_WEEPING_HALO);
        grove.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_GLOWBLOOM);
        grove.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.PATCH_GRASS_FOREST);
        context.register(SERAPH_GROVE, ModBiomes.build(SERAPH_GROVE, false, 0.6F, 0.6F,
                ModBiomes.effects(0x9AD6FF, 0xF2F6E6, 0x7FD8FF, 0x2A6C9E, 0xA8E8D0, 0xFFE9A8)
                        .ambientParticle(new AmbientParticleSettings(ModParticles.FAE_DUST.get(), 0.004F))
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_CHERRY_GROVE)),
                grove));

        // Dawnspire Terrace: warm, sunset-coloured.
        BiomeGenerationSettings.Builder terrace = land(f, c);
        // The terrace drops the rare Great Halo and glowbloom from the fields list but keeps the
        // rest in the same relative order.
        terrace.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_HALO_SPARSE);
        terrace.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_WEEPING_HALO);
        terrace.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_SUNPETAL);
        terrace.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.PATCH_GRASS_PLAIN);
        terrace.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.FLOWER_DEFAULT);
        context.register(DAWNSPIRE_TERRACE, ModBiomes.build(DAWNSPIRE_TERRACE, false, 0.9F, 0.2F,
                ModBiomes.effects(0xFFC6A0, 0xFFE9D6, 0xFFD0A8, 0x9E5A2A, 0xF2DFA0, 0xFFC878)
                        .ambientParticle(new AmbientParticleSettings(ModParticles.GLOW_POLLEN.get(), 0.005F))
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_MEADOW)),
                terrace));

        // Tempest Shelf: grey, stormy colours and sparse trees.
        BiomeGenerationSettings.Builder shelf = land(f, c);
        // The shelf has no flower or grass patches. Its only vegetation is trees, averaging 1.25
        // small Halo and 0.25 Great Halo attempts per chunk.
        shelf.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_HALO_SPARSE);
        shelf.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_GREAT_HALO_RARE);
        context.register(TEMPEST_SHELF, ModBiomes.build(TEMPEST_SHELF, false, 0.3F, 0.8F,
                ModBiomes.effects(0x6C7A99, 0x8C96B0, 0x5C7090, 0x1E2A44, 0x8FA0B8, 0x7C8CA8)
                        .ambientParticle(new AmbientParticleSettings(ModParticles.SEA_SPARKLE.get(), 0.003F))
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_DEEP_DARK)),
                shelf));
    }

    /** Every realm biome carries the cloud isles and the gate plateau, generated before any vegetation. */
    private static BiomeGenerationSettings.Builder land(HolderGetter<PlacedFeature> f, HolderGetter<ConfiguredWorldCarver<?>> c) {
        // Each call makes a fresh builder for one biome; a shared builder would pile every biome's
        // features onto all four.
        BiomeGenerationSettings.Builder b = new BiomeGenerationSettings.Builder(f, c);
        // RAW_GENERATION comes before LOCAL_MODIFICATIONS and VEGETAL_DECORATION, so the islands
        // exist before the plateau is placed and before trees read the heightmap.
        b.addFeature(GenerationStep.Decoration.RAW_GENERATION, CLOUD_ISLES);
        b.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, GATE_PLATEAU_PLACED);
        return b;
    }
}
