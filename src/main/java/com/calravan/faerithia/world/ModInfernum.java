/*
 * Builds the data-generation entries for one dimension: ten biome keys, a dimension type, noise
 * settings that use scorchstone and lava, a level stem, and the configured and placed features the
 * biomes scatter. Each public bootstrap method fills one registry through its BootstrapContext,
 * and the static keys at the top are the only link between them. placedFeatures fetches configured
 * features by key. levelStem fetches the type, the noise settings and the biomes, and biomes
 * fetches placed features and vanilla carvers. register builds each biome's feature list by
 * merging that biome's own picks with two shared tables: ORDER, which fixes step and sequence, and
 * EVERYWHERE, which names the features every biome takes.
 */
package com.calravan.faerithia.world;

import com.mojang.datafixers.util.Pair;
import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModFeatures;
import com.calravan.faerithia.registry.ModParticles;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalLong;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.Carvers;
import net.minecraft.data.worldgen.features.FeatureUtils;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.biome.AmbientAdditionsSettings;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.Noises;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.LakeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.BlockColumnConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.ColumnFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.DeltaFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.featuresize.TwoLayersFeatureSize;
import net.minecraft.world.level.levelgen.feature.foliageplacers.AcaciaFoliagePlacer;
import net.minecraft.world.level.levelgen.feature.foliageplacers.BlobFoliagePlacer;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.trunkplacers.ForkingTrunkPlacer;
import net.minecraft.world.level.levelgen.feature.trunkplacers.StraightTrunkPlacer;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RandomOffsetPlacement;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;

/**
 * Everything the Infernum dimension needs: biomes, dimension type,
 * noise settings, a level stem, and the features it scatters.
 * <p>
 * Land biomes are handed out as a grid over temperature and humidity,
 * with the lava sea taking the low-continentalness band. Each biome adds
 * its features in one fixed generation-step order.
 */
public final class ModInfernum {
	/**
	 * The class holds only static keys and bootstrap methods, and the private constructor keeps it
	 * from being instantiated outside the class.
	 */
	private ModInfernum() {
	}

	// Lava fills the world up to this height.
	public static final int SEA_LEVEL = 63;

	// ── biomes ──────────────────────────────────────────────────

	public static final ResourceKey<Biome> CINDER_WASTES = biome("cinder_wastes");
	public static final ResourceKey<Biome> ASHFALL_PLAINS = biome("ashfall_plains");
	public static final ResourceKey<Biome> EMBERWOOD_THICKET = biome("emberwood_thicket");
	public static final ResourceKey<Biome> BRIMSTONE_FLATS = biome("brimstone_flats");
	public static final ResourceKey<Biome> BASALT_SPIRES = biome("basalt_spires");
	public static final ResourceKey<Biome> OBSIDIAN_REACH = biome("obsidian_reach");
	public static final ResourceKey<Biome> SOULMIRE = biome("soulmire");
	public static final ResourceKey<Biome> MAGMA_FIELDS = biome("magma_fields");
	public static final ResourceKey<Biome> BONE_BARRENS = biome("bone_barrens");
	/**
	 * LAVA_SEA is the one biome that levelStem places on low continentalness; the other nine all
	 * sit on the inland band.
	 */
	public static final ResourceKey<Biome> LAVA_SEA = biome("lava_sea");

	/**
	 * biomes() registers all ten of these keys and levelStem places each of them, so a new key
	 * needs an entry in both.
	 */
	public static final List<ResourceKey<Biome>> BIOMES = List.of(
			CINDER_WASTES, ASHFALL_PLAINS, EMBERWOOD_THICKET, BRIMSTONE_FLATS,
			BASALT_SPIRES, OBSIDIAN_REACH, SOULMIRE, MAGMA_FIELDS, BONE_BARRENS,
			LAVA_SEA);

	// The biomes that can stand above the lava sea.
	public static final List<ResourceKey<Biome>> LAND = List.of(
			CINDER_WASTES, ASHFALL_PLAINS, EMBERWOOD_THICKET, BRIMSTONE_FLATS,
			BASALT_SPIRES, OBSIDIAN_REACH, SOULMIRE, MAGMA_FIELDS, BONE_BARRENS);

	// ── features ────────────────────────────────────────────────

	public static final ResourceKey<ConfiguredFeature<?, ?>> INFERNAL_HILL = configured("infernal_hill");
	/**
	 * Hill and landing share their names with their placed keys. Configured and placed keys are
	 * created in different registries, so the same name does not clash.
	 */
	public static final ResourceKey<ConfiguredFeature<?, ?>> INFERNAL_LANDING = configured("infernal_landing");

	/**
	 * The regular emberwood tree backs both the dense and the sparse placements, which differ only
	 * in count.
	 */
	public static final ResourceKey<ConfiguredFeature<?, ?>> EMBERWOOD_TREE = configured("emberwood_tree");
	public static final ResourceKey<ConfiguredFeature<?, ?>> TALL_EMBERWOOD_TREE = configured("tall_emberwood_tree");

	/**
	 * One lava lake configuration serves both LAVA_LAKES and LAVA_LAKES_MANY, and only their
	 * rarity differs.
	 */
	public static final ResourceKey<ConfiguredFeature<?, ?>> INFERNUM_LAVA_LAKE = configured("infernum_lava_lake");
	public static final ResourceKey<ConfiguredFeature<?, ?>> INFERNUM_DELTA = configured("infernum_delta");
	/**
	 * Spikes and ribs are single block columns, while the column features below spread as
	 * clusters.
	 */
	public static final ResourceKey<ConfiguredFeature<?, ?>> BASALT_SPIKE = configured("basalt_spike");
	public static final ResourceKey<ConfiguredFeature<?, ?>> OBSIDIAN_SPIKE = configured("obsidian_spike");
	public static final ResourceKey<ConfiguredFeature<?, ?>> BONE_RIB = configured("bone_rib");
	/**
	 * The large columns are placed twice: on land through LARGE_COLUMNS and on the lava-sea floor
	 * through SEA_COLUMNS.
	 */
	public static final ResourceKey<ConfiguredFeature<?, ?>> INFERNUM_SMALL_COLUMNS = configured("infernum_small_columns");
	public static final ResourceKey<ConfiguredFeature<?, ?>> INFERNUM_LARGE_COLUMNS = configured("infernum_large_columns");

	/**
	 * ORE_BRIMSTONE is reused by a normal and a rich placement, each with its own count and height
	 * range.
	 */
	public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_BRIMSTONE = configured("ore_brimstone");
	public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_INFERNUM_MAGMA = configured("ore_infernum_magma");

	/**
	 * Each patch feature only places its block on a short list of ground blocks, so it shows up
	 * only where the surface rules lay that ground.
	 */
	public static final ResourceKey<ConfiguredFeature<?, ?>> INFERNUM_FIRE = configured("infernum_fire");
	public static final ResourceKey<ConfiguredFeature<?, ?>> INFERNUM_SOUL_FIRE = configured("infernum_soul_fire");
	public static final ResourceKey<ConfiguredFeature<?, ?>> INFERNUM_ROOTS = configured("infernum_roots");
	public static final ResourceKey<ConfiguredFeature<?, ?>> INFERNUM_DEAD_BUSH = configured("infernum_dead_bush");

	/**
	 * Where a configured feature has one placement, the placed key reuses its name; a second
	 * placement of the same feature gets its own name, as the _many and _rich keys do.
	 */
	public static final ResourceKey<PlacedFeature> INFERNAL_HILL_PLACED = placed("infernal_hill");
	public static final ResourceKey<PlacedFeature> INFERNAL_LANDING_PLACED = placed("infernal_landing");

	public static final ResourceKey<PlacedFeature> LAVA_LAKES = placed("infernum_lava_lakes");
	public static final ResourceKey<PlacedFeature> LAVA_LAKES_MANY = placed("infernum_lava_lakes_many");
	public static final ResourceKey<PlacedFeature> DELTAS = placed("infernum_deltas");
	public static final ResourceKey<PlacedFeature> SMALL_COLUMNS = placed("infernum_small_columns");
	public static final ResourceKey<PlacedFeature> LARGE_COLUMNS = placed("infernum_large_columns");
	public static final ResourceKey<PlacedFeature> SEA_COLUMNS = placed("infernum_sea_columns");
	public static final ResourceKey<PlacedFeature> BASALT_SPIKES = placed("basalt_spikes");
	public static final ResourceKey<PlacedFeature> OBSIDIAN_SPIKES = placed("obsidian_spikes");
	public static final ResourceKey<PlacedFeature> BONE_RIBS = placed("bone_ribs");

	public static final ResourceKey<PlacedFeature> ORE_BRIMSTONE_PLACED = placed("ore_brimstone");
	public static final ResourceKey<PlacedFeature> ORE_BRIMSTONE_RICH = placed("ore_brimstone_rich");
	public static final ResourceKey<PlacedFeature> ORE_MAGMA_PLACED = placed("ore_infernum_magma");

	/**
	 * The three tree placements differ only in count, and the sparse one usually places nothing.
	 */
	public static final ResourceKey<PlacedFeature> TREES_EMBERWOOD_DENSE = placed("trees_emberwood_dense");
	public static final ResourceKey<PlacedFeature> TREES_TALL_EMBERWOOD = placed("trees_tall_emberwood");
	public static final ResourceKey<PlacedFeature> TREES_EMBERWOOD_SPARSE = placed("trees_emberwood_sparse");

	/**
	 * All four patch placements use the surface() modifier chain with different counts.
	 */
	public static final ResourceKey<PlacedFeature> FIRE_PATCHES = placed("infernum_fire");
	public static final ResourceKey<PlacedFeature> SOUL_FIRE_PATCHES = placed("infernum_soul_fire");
	public static final ResourceKey<PlacedFeature> ROOT_PATCHES = placed("infernum_roots");
	public static final ResourceKey<PlacedFeature> DEAD_BUSH_PATCHES = placed("infernum_dead_bush");

	/**
	 * Builds a key in the biome registry; configured() and placed() below do the same for the two
	 * feature registries.
	 */
	private static ResourceKey<Biome> biome(String name) {
		return ResourceKey.create(Registries.BIOME, Faerithia.id(name));
	}

	private static ResourceKey<ConfiguredFeature<?, ?>> configured(String name) {
		return ResourceKey.create(Registries.CONFIGURED_FEATURE, Faerithia.id(name));
	}

	private static ResourceKey<PlacedFeature> placed(String name) {
		return ResourceKey.create(Registries.PLACED_FEATURE, Faerithia.id(name));
	}

	// ── dimension ───────────────────────────────────────────────

	public static void dimensionType(BootstrapContext<DimensionType> context) {
		// The DimensionType fields are passed by position. After the commented flags come minimum
		// Y, total height and logical height, so the world spans Y -64 up to 319 (-64 + 384 - 1).
		// Then come the infiniburn tag, the effects id, ambient light 0.25 and monster settings:
		// not piglin-safe, no raids, monster spawn light 0 to 7, and block-light limit 0.
		context.register(ModDimensions.INFERNUM_TYPE, new DimensionType(
				OptionalLong.of(13000),   // fixed time
				true,                     // has skylight
				false,                    // no ceiling
				false,                    // not ultrawarm
				true,                     // natural
				1.0,                      // coordinate scale
				false,                    // beds don't work
				false,                    // respawn anchors don't work
				-64,
				384,
				384,
				BlockTags.INFINIBURN_NETHER,
				Faerithia.id("infernum"),
				0.25f,
				new DimensionType.MonsterSettings(false, false, UniformInt.of(0, 7), 0)));
	}

	/**
	 * Registered under the key that levelStem later fetches with getOrThrow.
	 */
	public static void noiseSettings(BootstrapContext<NoiseGeneratorSettings> context) {
		// The overworld's noise shape, router and spawn target are borrowed, so land forms like
		// overworld terrain; only the default block, fluid, surface rules and sea level change.
		// With aquifers off, empty space below SEA_LEVEL fills with the default fluid, so one flat
		// lava sea forms at 63.
		NoiseGeneratorSettings overworld = NoiseGeneratorSettings.overworld(context, false, false);
		// Scorchstone below, lava up to sea level.
		context.register(ModDimensions.INFERNUM_NOISE, new NoiseGeneratorSettings(
				overworld.noiseSettings(),
				ModBlocks.SCORCHSTONE.get().defaultBlockState(),
				Blocks.LAVA.defaultBlockState(),
				overworld.noiseRouter(),
				surfaceRules(),
				overworld.spawnTarget(),
				SEA_LEVEL,
				false,                    // mob generation stays on
				false,                    // no aquifers
				false,                    // no ore veins
				false));                  // no legacy random source
	}

	/**
	 * Surface rules are tried in order and the first one that yields a block wins; where none
	 * does, the noise's default block (scorchstone) stays.
	 */
	private static SurfaceRules.RuleSource surfaceRules() {
		// With offset -1 and no stone-depth scaling, this passes where no fluid lies above or the
		// block is no more than one below the fluid level. Deeper floors, such as the bed of the
		// lava sea, fail it and fall through to underLava.
		SurfaceRules.ConditionSource aboveSea = SurfaceRules.waterBlockCheck(-1, 0);

		// At any block there is one biome, so at most one of these ifTrue entries matches.
		// LAVA_SEA is listed as well, so any of its ground that passes the aboveSea check gets
		// basalt.
		SurfaceRules.RuleSource land = SurfaceRules.sequence(
				SurfaceRules.ifTrue(SurfaceRules.isBiome(CINDER_WASTES),
						ground(patchy(0.35, Blocks.MAGMA_BLOCK, Blocks.NETHERRACK), s(Blocks.NETHERRACK))),
				SurfaceRules.ifTrue(SurfaceRules.isBiome(ASHFALL_PLAINS),
						ground(s(ModBlocks.ASH_BLOCK.get()), s(ModBlocks.ASH_BLOCK.get()))),
				SurfaceRules.ifTrue(SurfaceRules.isBiome(EMBERWOOD_THICKET),
						ground(patchy(0.45, ModBlocks.ASH_BLOCK.get(), Blocks.CRIMSON_NYLIUM), s(Blocks.NETHERRACK))),
				SurfaceRules.ifTrue(SurfaceRules.isBiome(BRIMSTONE_FLATS),
						ground(patchy(0.2, ModBlocks.BRIMSTONE.get(), Blocks.BLACKSTONE), s(Blocks.BLACKSTONE))),
				SurfaceRules.ifTrue(SurfaceRules.isBiome(BASALT_SPIRES),
						ground(patchy(0.4, Blocks.SMOOTH_BASALT, Blocks.BASALT), s(Blocks.BASALT))),
				SurfaceRules.ifTrue(SurfaceRules.isBiome(OBSIDIAN_REACH),
						ground(patchy(0.5, Blocks.CRYING_OBSIDIAN, Blocks.OBSIDIAN), s(Blocks.BLACKSTONE))),
				SurfaceRules.ifTrue(SurfaceRules.isBiome(SOULMIRE),
						ground(patchy(0.1, Blocks.SOUL_SAND, Blocks.SOUL_SOIL), s(Blocks.SOUL_SOIL))),
				SurfaceRules.ifTrue(SurfaceRules.isBiome(MAGMA_FIELDS),
						ground(patchy(0.05, Blocks.MAGMA_BLOCK, Blocks.BLACKSTONE), s(Blocks.BLACKSTONE))),
				SurfaceRules.ifTrue(SurfaceRules.isBiome(BONE_BARRENS),
						ground(patchy(0.3, Blocks.BONE_BLOCK, Blocks.CALCITE), s(Blocks.CALCITE))),
				SurfaceRules.ifTrue(SurfaceRules.isBiome(LAVA_SEA),
						ground(s(Blocks.BASALT), s(Blocks.BASALT))));

		// Under the lava sea: dark stone with the occasional magma vent.
		SurfaceRules.RuleSource underLava = ground(
				patchy(0.3, Blocks.MAGMA_BLOCK, Blocks.BLACKSTONE),
				s(Blocks.BLACKSTONE));

		// Bedrock comes first, so it overrides every biome block: verticalGradient makes the
		// lowest layer always bedrock and thins it to none by five blocks above the bottom.
		// abovePreliminarySurface limits biome blocks to the top crust. Where aboveSea fails,
		// underLava applies alike in every biome, so the sea floor looks the same under all of
		// them.
		return SurfaceRules.sequence(
				SurfaceRules.ifTrue(
						SurfaceRules.verticalGradient("bedrock_floor", VerticalAnchor.bottom(), VerticalAnchor.aboveBottom(5)),
						s(Blocks.BEDROCK)),
				SurfaceRules.ifTrue(SurfaceRules.abovePreliminarySurface(),
						SurfaceRules.sequence(SurfaceRules.ifTrue(aboveSea, land), underLava)));
	}

	/**
	 * top goes on a block whose upper face is open (ON_FLOOR), and under fills the blocks just
	 * beneath it down to the surface depth. Anywhere else this yields nothing, so the caller's
	 * next rule or the default block applies.
	 */
	private static SurfaceRules.RuleSource ground(SurfaceRules.RuleSource top, SurfaceRules.RuleSource under) {
		return SurfaceRules.sequence(
				SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, top),
				SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, under));
	}

	/**
	 * patch goes where surface noise is at or above threshold and usual goes everywhere else, so a
	 * higher threshold leaves less patch area. OBSIDIAN_REACH at 0.5 shows less crying obsidian
	 * than MAGMA_FIELDS at 0.05 shows magma.
	 */
	private static SurfaceRules.RuleSource patchy(double threshold, Block patch, Block usual) {
		return SurfaceRules.sequence(
				SurfaceRules.ifTrue(SurfaceRules.noiseCondition(Noises.SURFACE, threshold), s(patch)),
				s(usual));
	}

	/**
	 * Turns a block into a rule using its default state, so no block property is ever set by these
	 * rules.
	 */
	private static SurfaceRules.RuleSource s(Block block) {
		return SurfaceRules.state(block.defaultBlockState());
	}

	/**
	 * For example, temperature 0.5, humidity 0.0 and continentalness 0.3 fall in scorching, middle
	 * and deepInland, which gives MAGMA_FIELDS. The same temperature and humidity at
	 * continentalness -0.5 give LAVA_SEA.
	 */
	public static void levelStem(BootstrapContext<LevelStem> context) {
		HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
		// The lava sea takes this full span for temperature and humidity, so it wins on any
		// climate once continentalness is low.
		Climate.Parameter full = Climate.Parameter.span(-1.0f, 1.0f);
		// The lower bound of -1.2 goes past -1 so the lowest continentalness values still fall
		// inside. The upper bound meets deepInland at -0.19, the one split between sea and land.
		Climate.Parameter deepOcean = Climate.Parameter.span(-1.2f, -0.19f);
		Climate.Parameter deepInland = Climate.Parameter.span(-0.19f, 1.0f);

		// Temperature is cut at -0.2 and 0.2, and humidity below at -0.15 and 0.15, so the nine
		// land biomes each take one of the nine pairs.
		Climate.Parameter coldHot = Climate.Parameter.span(-1.0f, -0.2f);
		Climate.Parameter tempHot = Climate.Parameter.span(-0.2f, 0.2f);
		Climate.Parameter scorching = Climate.Parameter.span(0.2f, 1.0f);
		Climate.Parameter drier = Climate.Parameter.span(-1.0f, -0.15f);
		Climate.Parameter middle = Climate.Parameter.span(-0.15f, 0.15f);
		Climate.Parameter wetter = Climate.Parameter.span(0.15f, 1.0f);

		// MultiNoiseBiomeSource picks the point nearest the sampled climate, so values outside
		// every span, or exactly on a shared bound, still get a biome.
		List<Pair<Climate.ParameterPoint, Holder<Biome>>> points = new ArrayList<>();
		points.add(point(biomes, LAVA_SEA, full, full, deepOcean));
		// Rows run from coldHot to scorching, and within a row from drier through middle to
		// wetter; each pair appears once, so no two land biomes share a cell.
		points.add(point(biomes, BONE_BARRENS, coldHot, drier, deepInland));
		points.add(point(biomes, BASALT_SPIRES, coldHot, middle, deepInland));
		points.add(point(biomes, SOULMIRE, coldHot, wetter, deepInland));
		points.add(point(biomes, ASHFALL_PLAINS, tempHot, drier, deepInland));
		points.add(point(biomes, CINDER_WASTES, tempHot, middle, deepInland));
		points.add(point(biomes, EMBERWOOD_THICKET, tempHot, wetter, deepInland));
		points.add(point(biomes, BRIMSTONE_FLATS, scorching, drier, deepInland));
		points.add(point(biomes, MAGMA_FIELDS, scorching, middle, deepInland));
		points.add(point(biomes, OBSIDIAN_REACH, scorching, wetter, deepInland));

		// The type and noise settings are fetched by the same keys that dimensionType and
		// noiseSettings register them under.
		context.register(ModDimensions.INFERNUM_STEM, new LevelStem(
				context.lookup(Registries.DIMENSION_TYPE).getOrThrow(ModDimensions.INFERNUM_TYPE),
				new NoiseBasedChunkGenerator(
						MultiNoiseBiomeSource.createFromList(new Climate.ParameterList<>(points)),
						context.lookup(Registries.NOISE_SETTINGS).getOrThrow(ModDimensions.INFERNUM_NOISE))));
	}

	/**
	 * Every point fixes depth at 0 and offset at 0 and lets erosion and weirdness span the full
	 * range, so only temperature, humidity and continentalness tell the biomes apart.
	 */
	private static Pair<Climate.ParameterPoint, Holder<Biome>> point(
			HolderGetter<Biome> biomes, ResourceKey<Biome> biome,
			Climate.Parameter temperature, Climate.Parameter humidity, Climate.Parameter continentalness) {
		Climate.Parameter full = Climate.Parameter.span(-1.0f, 1.0f);
		return Pair.of(
				Climate.parameters(
						temperature,
						humidity,
						continentalness,
						full,                   // erosion: any
						Climate.Parameter.point(0.0f),
						full,                   // weirdness: any
						0.0f),
				biomes.getOrThrow(biome));
	}

	// ── configured features ─────────────────────────────────────

	public static void configuredFeatures(BootstrapContext<ConfiguredFeature<?, ?>> context) {
		// These two custom features are registered without a configuration object, so FeatureUtils
		// binds them with the empty no-op configuration.
		FeatureUtils.register(context, INFERNAL_HILL, ModFeatures.INFERNAL_HILL.get());
		FeatureUtils.register(context, INFERNAL_LANDING, ModFeatures.INFERNAL_LANDING.get());

		// Trees grow with netherrack in place of dirt.
		FeatureUtils.register(context, EMBERWOOD_TREE, Feature.TREE,
				new TreeConfiguration.TreeConfigurationBuilder(
						BlockStateProvider.simple(ModBlocks.EMBERWOOD_LOG.get()),
						new ForkingTrunkPlacer(5, 2, 2),
						BlockStateProvider.simple(ModBlocks.EMBERWOOD_LEAVES.get()),
						new AcaciaFoliagePlacer(ConstantInt.of(2), ConstantInt.of(0)),
						new TwoLayersFeatureSize(1, 0, 2))
						.ignoreVines()
						.dirt(BlockStateProvider.simple(Blocks.NETHERRACK))
						.build());
		// The tall tree's straight trunk is 8 plus a 0 to 3 roll, so 8 to 11 logs, under a
		// radius-3 blob crown three leaves high. The regular tree above forks from a base of 5
		// plus two 0 to 2 rolls, so 5 to 9 logs, under a radius-2 acacia crown.
		FeatureUtils.register(context, TALL_EMBERWOOD_TREE, Feature.TREE,
				new TreeConfiguration.TreeConfigurationBuilder(
						BlockStateProvider.simple(ModBlocks.EMBERWOOD_LOG.get()),
						new StraightTrunkPlacer(8, 3, 0),
						BlockStateProvider.simple(ModBlocks.EMBERWOOD_LEAVES.get()),
						new BlobFoliagePlacer(ConstantInt.of(3), ConstantInt.of(0), 3),
						new TwoLayersFeatureSize(1, 0, 1))
						.ignoreVines()
						.dirt(BlockStateProvider.simple(Blocks.NETHERRACK))
						.build());

		// The second provider is the barrier block, so scorchstone rather than the surrounding
		// stone lines the lake's edges.
		FeatureUtils.register(context, INFERNUM_LAVA_LAKE, Feature.LAKE,
				new LakeFeature.Configuration(
						BlockStateProvider.simple(Blocks.LAVA.defaultBlockState()),
						BlockStateProvider.simple(ModBlocks.SCORCHSTONE.get())));
		// A lava delta ringed by magma: its size rolls 3 to 7 and its magma rim 0 to 2, so a 0
		// roll leaves a pool with no rim.
		FeatureUtils.register(context, INFERNUM_DELTA, Feature.DELTA_FEATURE,
				new DeltaFeatureConfiguration(
						Blocks.LAVA.defaultBlockState(),
						Blocks.MAGMA_BLOCK.defaultBlockState(),
						UniformInt.of(3, 7),
						UniformInt.of(0, 2)));

		// The first value is reach and the second is height. The small form stays within 1 block
		// of its start with columns 1 to 4 tall; the large form reaches 2 to 3 and rises 5 to 10.
		FeatureUtils.register(context, INFERNUM_SMALL_COLUMNS, Feature.BASALT_COLUMNS,
				new ColumnFeatureConfiguration(ConstantInt.of(1), UniformInt.of(1, 4)));
		FeatureUtils.register(context, INFERNUM_LARGE_COLUMNS, Feature.BASALT_COLUMNS,
				new ColumnFeatureConfiguration(UniformInt.of(2, 3), UniformInt.of(5, 10)));
		// Single-block-wide columns of basalt, obsidian and bone.
		FeatureUtils.register(context, BASALT_SPIKE, Feature.BLOCK_COLUMN,
				BlockColumnConfiguration.simple(
						UniformInt.of(4, 14),
						BlockStateProvider.simple(Blocks.BASALT)));
		// Obsidian spikes run 2 to 7 blocks high, shorter than the 4 to 14 of basalt; bone ribs
		// run 2 to 6.
		FeatureUtils.register(context, OBSIDIAN_SPIKE, Feature.BLOCK_COLUMN,
				BlockColumnConfiguration.simple(
						UniformInt.of(2, 7),
						BlockStateProvider.simple(Blocks.OBSIDIAN)));
		FeatureUtils.register(context, BONE_RIB, Feature.BLOCK_COLUMN,
				BlockColumnConfiguration.simple(
						UniformInt.of(2, 6),
						BlockStateProvider.simple(Blocks.BONE_BLOCK)));

		// Brimstone veins of size 14 replace both scorchstone and blackstone, so they also form in
		// blackstone ground. The magma ore below replaces scorchstone only, with size 16.
		FeatureUtils.register(context, ORE_BRIMSTONE, Feature.ORE,
				new OreConfiguration(List.of(
						OreConfiguration.target(
								new BlockMatchTest(ModBlocks.SCORCHSTONE.get()),
								ModBlocks.BRIMSTONE.get().defaultBlockState()),
						OreConfiguration.target(
								new BlockMatchTest(Blocks.BLACKSTONE),
								ModBlocks.BRIMSTONE.get().defaultBlockState())),
						14));
		FeatureUtils.register(context, ORE_INFERNUM_MAGMA, Feature.ORE,
				new OreConfiguration(new BlockMatchTest(ModBlocks.SCORCHSTONE.get()),
						Blocks.MAGMA_BLOCK.defaultBlockState(), 16));

		// Each patch makes 48 tries around its origin and places the block only where the block
		// beneath is on the list, so fire appears only over netherrack or magma.
		FeatureUtils.register(context, INFERNUM_FIRE, Feature.RANDOM_PATCH,
				FeatureUtils.simplePatchConfiguration(Feature.SIMPLE_BLOCK,
						new SimpleBlockConfiguration(BlockStateProvider.simple(Blocks.FIRE)),
						List.of(Blocks.NETHERRACK, Blocks.MAGMA_BLOCK), 48));
		FeatureUtils.register(context, INFERNUM_SOUL_FIRE, Feature.RANDOM_PATCH,
				FeatureUtils.simplePatchConfiguration(Feature.SIMPLE_BLOCK,
						new SimpleBlockConfiguration(BlockStateProvider.simple(Blocks.SOUL_FIRE)),
						List.of(Blocks.SOUL_SOIL, Blocks.SOUL_SAND), 48));
		FeatureUtils.register(context, INFERNUM_ROOTS, Feature.RANDOM_PATCH,
				FeatureUtils.simplePatchConfiguration(Feature.SIMPLE_BLOCK,
						new SimpleBlockConfiguration(BlockStateProvider.simple(Blocks.CRIMSON_ROOTS)),
						List.of(Blocks.CRIMSON_NYLIUM), 48));
		// Dead bushes get half as many tries, 24, and stand only on ash blocks.
		FeatureUtils.register(context, INFERNUM_DEAD_BUSH, Feature.RANDOM_PATCH,
				FeatureUtils.simplePatchConfiguration(Feature.SIMPLE_BLOCK,
						new SimpleBlockConfiguration(BlockStateProvider.simple(Blocks.DEAD_BUSH)),
						List.of(ModBlocks.ASH_BLOCK.get()), 24));
	}

	// ── placed features: where and how often ────────────────────

	public static void placedFeatures(BootstrapContext<PlacedFeature> context) {
		// Every placement below fetches its configured feature from the registry that
		// configuredFeatures fills, matched by key.
		HolderGetter<ConfiguredFeature<?, ?>> configured =
				context.lookup(Registries.CONFIGURED_FEATURE);

		// Hill and landing take only the biome filter, so each runs once per chunk at the chunk's
		// origin and leaves all positioning to the feature itself.
		PlacementUtils.register(context, INFERNAL_HILL_PLACED,
				configured.getOrThrow(INFERNAL_HILL), List.of(BiomeFilter.biome()));
		PlacementUtils.register(context, INFERNAL_LANDING_PLACED,
				configured.getOrThrow(INFERNAL_LANDING), List.of(BiomeFilter.biome()));

		// rare(10) passes about one chunk in ten, and LAVA_LAKES_MANY with rare(3) about one in
		// three. MAGMA_FIELDS therefore gets roughly three times as many lakes as the biomes that
		// take LAVA_LAKES.
		PlacementUtils.register(context, LAVA_LAKES,
				configured.getOrThrow(INFERNUM_LAVA_LAKE),
				rare(10));
		PlacementUtils.register(context, LAVA_LAKES_MANY,
				configured.getOrThrow(INFERNUM_LAVA_LAKE),
				rare(3));
		// The delta gets three tries per chunk on the world surface, shifted one block down so it
		// cuts into the ground instead of resting on top.
		PlacementUtils.register(context, DELTAS,
				configured.getOrThrow(INFERNUM_DELTA),
				List.of(CountPlacement.of(3),
						InSquarePlacement.spread(),
						PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
						RandomOffsetPlacement.vertical(ConstantInt.of(-1)),
						BiomeFilter.biome()));
		PlacementUtils.register(context, SMALL_COLUMNS,
				configured.getOrThrow(INFERNUM_SMALL_COLUMNS), surface(3));
		PlacementUtils.register(context, LARGE_COLUMNS,
				configured.getOrThrow(INFERNUM_LARGE_COLUMNS), surface(2));
		// These are the same large columns as LARGE_COLUMNS, but placed on the ocean-floor
		// heightmap. That heightmap ignores fluids, so the columns stand on the bed under the
		// lava; the world-surface heightmap would set them on top of it.
		PlacementUtils.register(context, SEA_COLUMNS,
				configured.getOrThrow(INFERNUM_LARGE_COLUMNS),
				List.of(CountPlacement.of(2),
						InSquarePlacement.spread(),
						PlacementUtils.HEIGHTMAP_OCEAN_FLOOR,
						BiomeFilter.biome()));
		PlacementUtils.register(context, BASALT_SPIKES,
				configured.getOrThrow(BASALT_SPIKE), surface(5));
		PlacementUtils.register(context, OBSIDIAN_SPIKES,
				configured.getOrThrow(OBSIDIAN_SPIKE), surface(3));
		PlacementUtils.register(context, BONE_RIBS,
				configured.getOrThrow(BONE_RIB), surface(3));

		// ore(count, minY, maxY) sets five normal brimstone veins from Y 0 to 120. The rich set
		// adds 14 more between 40 and 130 in BRIMSTONE_FLATS, which also keeps the normal set
		// because ORE_BRIMSTONE_PLACED is in EVERYWHERE.
		PlacementUtils.register(context, ORE_BRIMSTONE_PLACED,
				configured.getOrThrow(ORE_BRIMSTONE), ore(5, 0, 120));
		PlacementUtils.register(context, ORE_BRIMSTONE_RICH,
				configured.getOrThrow(ORE_BRIMSTONE), ore(14, 40, 130));
		// Magma ore gets five veins from Y 20 to 110, in every biome through EVERYWHERE.
		PlacementUtils.register(context, ORE_MAGMA_PLACED,
				configured.getOrThrow(ORE_INFERNUM_MAGMA), ore(5, 20, 110));

		// countExtra(base, chance, extra) gives the dense set 6 trees per chunk, or 7 with a 10%
		// chance. treePlacement also drops spots where an emberwood sapling would not survive.
		PlacementUtils.register(context, TREES_EMBERWOOD_DENSE,
				configured.getOrThrow(EMBERWOOD_TREE),
				VegetationPlacements.treePlacement(PlacementUtils.countExtra(6, 0.1f, 1),
						ModBlocks.EMBERWOOD_SAPLING.get()));
		// The tall tree gets 1 per chunk, or 2 with a 25% chance.
		PlacementUtils.register(context, TREES_TALL_EMBERWOOD,
				configured.getOrThrow(TALL_EMBERWOOD_TREE),
				VegetationPlacements.treePlacement(PlacementUtils.countExtra(1, 0.25f, 1),
						ModBlocks.EMBERWOOD_SAPLING.get()));
		// With base 0, most chunks get no tree and about one in four gets a single one.
		PlacementUtils.register(context, TREES_EMBERWOOD_SPARSE,
				configured.getOrThrow(EMBERWOOD_TREE),
				VegetationPlacements.treePlacement(PlacementUtils.countExtra(0, 0.25f, 1),
						ModBlocks.EMBERWOOD_SAPLING.get()));

		// Two patch origins per chunk, each making up to 48 tries.
		PlacementUtils.register(context, FIRE_PATCHES,
				configured.getOrThrow(INFERNUM_FIRE), surface(2));
		PlacementUtils.register(context, SOUL_FIRE_PATCHES,
				configured.getOrThrow(INFERNUM_SOUL_FIRE), surface(2));
		// Roots get four patches but need crimson nylium, which only EMBERWOOD_THICKET's surface
		// rule lays down.
		PlacementUtils.register(context, ROOT_PATCHES,
				configured.getOrThrow(INFERNUM_ROOTS), surface(4));
		// ASHFALL_PLAINS, the one biome that takes these patches, has ash on top and below.
		PlacementUtils.register(context, DEAD_BUSH_PATCHES,
				configured.getOrThrow(INFERNUM_DEAD_BUSH), surface(2));
	}

	/**
	 * Samples count spots per chunk at a random X and Z inside it, with Y at the top of the
	 * world-surface heightmap. Fluids count for that heightmap, so a spot over lava lands on the
	 * lava. The biome filter then drops spots whose biome does not list this feature.
	 */
	private static List<PlacementModifier> surface(int count) {
		return List.of(CountPlacement.of(count),
				InSquarePlacement.spread(),
				PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
				BiomeFilter.biome());
	}

	/**
	 * RarityFilter lets a chunk through with a chance of 1 in chunks before the rest of the chain,
	 * so rare(3) passes about one chunk in three with a single spot.
	 */
	private static List<PlacementModifier> rare(int chunks) {
		return List.of(RarityFilter.onAverageOnceEvery(chunks),
				InSquarePlacement.spread(),
				PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
				BiomeFilter.biome());
	}

	/**
	 * Ores skip the heightmap and pick each Y uniformly between the two absolute bounds, both
	 * inclusive; ore(5, 20, 110) samples five spots, each at a Y from 20 to 110.
	 */
	private static List<PlacementModifier> ore(int count, int minY, int maxY) {
		return List.of(CountPlacement.of(count),
				InSquarePlacement.spread(),
				HeightRangePlacement.uniform(VerticalAnchor.absolute(minY), VerticalAnchor.absolute(maxY)),
				BiomeFilter.biome());
	}

	// ── biome construction ──────────────────────────────────────

	private record Slot(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
	}

	// Every placed feature in step order, so each biome adds its picks
	// in the same order no matter which ones it takes.
	private static final List<Slot> ORDER = List.of(
			new Slot(GenerationStep.Decoration.RAW_GENERATION, INFERNAL_HILL_PLACED),
			new Slot(GenerationStep.Decoration.LAKES, LAVA_LAKES),
			new Slot(GenerationStep.Decoration.LAKES, LAVA_LAKES_MANY),
			new Slot(GenerationStep.Decoration.LOCAL_MODIFICATIONS, DELTAS),
			new Slot(GenerationStep.Decoration.LOCAL_MODIFICATIONS, LARGE_COLUMNS),
			new Slot(GenerationStep.Decoration.LOCAL_MODIFICATIONS, SMALL_COLUMNS),
			new Slot(GenerationStep.Decoration.LOCAL_MODIFICATIONS, SEA_COLUMNS),
			new Slot(GenerationStep.Decoration.LOCAL_MODIFICATIONS, BASALT_SPIKES),
			new Slot(GenerationStep.Decoration.LOCAL_MODIFICATIONS, OBSIDIAN_SPIKES),
			new Slot(GenerationStep.Decoration.LOCAL_MODIFICATIONS, BONE_RIBS),
			new Slot(GenerationStep.Decoration.UNDERGROUND_ORES, ORE_BRIMSTONE_PLACED),
			new Slot(GenerationStep.Decoration.UNDERGROUND_ORES, ORE_BRIMSTONE_RICH),
			new Slot(GenerationStep.Decoration.UNDERGROUND_ORES, ORE_MAGMA_PLACED),
			new Slot(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_EMBERWOOD_DENSE),
			new Slot(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_TALL_EMBERWOOD),
			new Slot(GenerationStep.Decoration.VEGETAL_DECORATION, TREES_EMBERWOOD_SPARSE),
			new Slot(GenerationStep.Decoration.VEGETAL_DECORATION, FIRE_PATCHES),
			new Slot(GenerationStep.Decoration.VEGETAL_DECORATION, SOUL_FIRE_PATCHES),
			new Slot(GenerationStep.Decoration.VEGETAL_DECORATION, ROOT_PATCHES),
			new Slot(GenerationStep.Decoration.VEGETAL_DECORATION, DEAD_BUSH_PATCHES),
			new Slot(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, INFERNAL_LANDING_PLACED));

	// present in every biome
	private static final Set<ResourceKey<PlacedFeature>> EVERYWHERE = Set.of(
			INFERNAL_HILL_PLACED, INFERNAL_LANDING_PLACED,
			ORE_BRIMSTONE_PLACED, ORE_MAGMA_PLACED);

	/**
	 * Registers all ten biomes. Each call lists only that biome's own features, and its colour
	 * pair, particle, particle chance, music and additions sound go straight into the biome's
	 * effects.
	 */
	public static void biomes(BootstrapContext<Biome> context) {
		// Both lookups go to every generation builder, so feature and carver keys resolve as
		// holders from their registries.
		HolderGetter<PlacedFeature> f = context.lookup(Registries.PLACED_FEATURE);
		HolderGetter<ConfiguredWorldCarver<?>> c = context.lookup(Registries.CONFIGURED_CARVER);

		// Each call names the biome's own features; the shared ones come
		// from EVERYWHERE.
		register(context, f, c, CINDER_WASTES, 0x3A0E08, 0x4A150B,
				ModParticles.EMBER.get(), 0.010f,
				SoundEvents.MUSIC_BIOME_NETHER_WASTES, SoundEvents.AMBIENT_NETHER_WASTES_ADDITIONS,
				Set.of(LAVA_LAKES, FIRE_PATCHES, TREES_EMBERWOOD_SPARSE));
		register(context, f, c, ASHFALL_PLAINS, 0x2E2A2A, 0x3D3838,
				ParticleTypes.WHITE_ASH, 0.060f,
				SoundEvents.MUSIC_BIOME_BASALT_DELTAS, SoundEvents.AMBIENT_BASALT_DELTAS_ADDITIONS,
				Set.of(TREES_EMBERWOOD_SPARSE, DEAD_BUSH_PATCHES));
		// This is the only biome with the dense and tall trees and crimson roots, and its nylium
		// patches are the ground the roots need.
		register(context, f, c, EMBERWOOD_THICKET, 0x3B1408, 0x5A220C,
				ParticleTypes.CRIMSON_SPORE, 0.020f,
				SoundEvents.MUSIC_BIOME_CRIMSON_FOREST, SoundEvents.AMBIENT_CRIMSON_FOREST_ADDITIONS,
				Set.of(TREES_EMBERWOOD_DENSE, TREES_TALL_EMBERWOOD, ROOT_PATCHES));
		// The rich brimstone ore comes on top of the normal brimstone that every biome gets.
		register(context, f, c, BRIMSTONE_FLATS, 0x33290A, 0x4D3F10,
				ParticleTypes.ASH, 0.030f,
				SoundEvents.MUSIC_BIOME_NETHER_WASTES, SoundEvents.AMBIENT_NETHER_WASTES_ADDITIONS,
				Set.of(ORE_BRIMSTONE_RICH, LAVA_LAKES, FIRE_PATCHES));
		register(context, f, c, BASALT_SPIRES, 0x1E1A20, 0x2B2630,
				ParticleTypes.WHITE_ASH, 0.040f,
				SoundEvents.MUSIC_BIOME_BASALT_DELTAS, SoundEvents.AMBIENT_BASALT_DELTAS_ADDITIONS,
				Set.of(LARGE_COLUMNS, SMALL_COLUMNS, BASALT_SPIKES));
		register(context, f, c, OBSIDIAN_REACH, 0x140A1E, 0x1E102E,
				ParticleTypes.ASH, 0.020f,
				SoundEvents.MUSIC_BIOME_SOUL_SAND_VALLEY, SoundEvents.AMBIENT_WARPED_FOREST_ADDITIONS,
				Set.of(OBSIDIAN_SPIKES));
		register(context, f, c, SOULMIRE, 0x0E2228, 0x12343C,
				ParticleTypes.ASH, 0.012f,
				SoundEvents.MUSIC_BIOME_SOUL_SAND_VALLEY, SoundEvents.AMBIENT_SOUL_SAND_VALLEY_ADDITIONS,
				Set.of(SOUL_FIRE_PATCHES));
		// MAGMA_FIELDS takes the frequent lakes in place of LAVA_LAKES and is the only biome with
		// deltas.
		register(context, f, c, MAGMA_FIELDS, 0x4A1204, 0x6A1C06,
				ModParticles.EMBER.get(), 0.020f,
				SoundEvents.MUSIC_BIOME_NETHER_WASTES, SoundEvents.AMBIENT_NETHER_WASTES_ADDITIONS,
				Set.of(LAVA_LAKES_MANY, DELTAS, FIRE_PATCHES));
		register(context, f, c, BONE_BARRENS, 0x2A2420, 0x3E3630,
				ParticleTypes.WHITE_ASH, 0.015f,
				SoundEvents.MUSIC_BIOME_SOUL_SAND_VALLEY, SoundEvents.AMBIENT_SOUL_SAND_VALLEY_ADDITIONS,
				Set.of(BONE_RIBS));
		// LAVA_SEA takes only SEA_COLUMNS; its hills, landing and ores come from EVERYWHERE like
		// every other biome's.
		register(context, f, c, LAVA_SEA, 0x42100A, 0x5C1A0C,
				ModParticles.EMBER.get(), 0.006f,
				SoundEvents.MUSIC_BIOME_BASALT_DELTAS, SoundEvents.AMBIENT_BASALT_DELTAS_ADDITIONS,
				Set.of(SEA_COLUMNS));
	}

	/**
	 * Builds and registers one biome from the two cave carvers, the ORDER-sorted feature list and
	 * its effects, then hands them with the key and fixed values to ModBiomes.build.
	 */
	private static void register(
			BootstrapContext<Biome> context,
			HolderGetter<PlacedFeature> f,
			HolderGetter<ConfiguredWorldCarver<?>> c,
			ResourceKey<Biome> key,
			int skyColor,
			int fogColor,
			ParticleOptions particle,
			float particleProbability,
			Holder<SoundEvent> music,
			Holder<SoundEvent> ambientAdditions,
			Set<ResourceKey<PlacedFeature>> wanted) {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder(f, c);
		// Cave and canyon carvers run in the AIR carving step in every biome, the lava sea
		// included.
		generation.addCarver(GenerationStep.Carving.AIR, Carvers.CAVE);
		generation.addCarver(GenerationStep.Carving.AIR, Carvers.CANYON);
		// Walking ORDER instead of the wanted set fixes the sequence. Within a step, features run
		// in the order they are added, and the biome source fails with a feature-order error if
		// biomes place shared features in conflicting orders. A key in wanted that is missing from
		// ORDER is never added.
		for (Slot slot : ORDER) {
			// Each key sits in ORDER once and each slot is checked once, so a feature that is in
			// both EVERYWHERE and wanted is still added only once.
			if (EVERYWHERE.contains(slot.feature()) || wanted.contains(slot.feature())) {
				generation.addFeature(slot.step(), slot.feature());
			}
		}
		// The four colour values after sky and fog, the loop sound and the additions chance are
		// the same for every biome; only the arguments passed in vary.
		context.register(key, ModBiomes.build(key, false, 2.0f, 0.0f,
				ModBiomes.effects(
								skyColor,
								fogColor,
								0x7A3A22, 0x2A0F08,
								0x7A5A3A, 0x6A4A2A)
						.ambientParticle(new AmbientParticleSettings(particle, particleProbability))
						.ambientLoopSound(SoundEvents.AMBIENT_BASALT_DELTAS_LOOP)
						.ambientAdditionsSound(new AmbientAdditionsSettings(ambientAdditions, 0.0111))
						.backgroundMusic(Musics.createGameMusic(music)),
				generation));
	}
}
