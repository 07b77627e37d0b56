/*
 * Declares the resource keys for the mod's configured features and, in bootstrap, binds each key
 * to a feature type and configuration in the data-generation bootstrap context. Keys are built
 * once, in static fields, through key(), so placed features can refer to them however bootstrap is
 * ordered. bootstrap first hands the same context to the Empyrean and Infernum helpers, then
 * registers a tree, flower, fungus and crystal patches, ore veins and custom features. Most
 * patches go through simplePatch, so their block lands only in air and only where it would
 * survive.
 */
package com.calravan.faerithia.world;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModFeatures;

import java.util.List;
import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.features.FeatureUtils;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.valueproviders.BiasedToBottomInt;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.BlockColumnConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.featuresize.TwoLayersFeatureSize;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FancyFoliagePlacer;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.trunkplacers.FancyTrunkPlacer;
import net.minecraft.world.level.levelgen.placement.BlockPredicateFilter;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

/**
 * Configured features Faerithia's placed features reference. Vanilla feature types
 * plus the custom {@link ModFeatures} entries.
 */
public final class ModConfiguredFeatures {
    /**
     * Private constructor keeps the class from being instantiated; it holds only static keys and
     * static methods.
     */
    private ModConfiguredFeatures() {}

    // Trees
    public static final ResourceKey<ConfiguredFeature<?, ?>> GLOWBLOOM_TREE = key("glowbloom_tree");

    // Flowers / patches
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_GLOWBLOOM = key("patch_glowbloom");
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_SUNPETAL = key("patch_sunpetal");

    // Fungi, crystals and reeds
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_GLIMMERCAP = key("patch_glimmercap");
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_FAE_CRYSTAL_CLUSTER = key("patch_fae_crystal_cluster");
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_GLOW_REED = key("patch_glow_reed");
    /**
     * Giant glimmercap, willow tree, marsh pool and floating island are bound to custom
     * ModFeatures entries without a configuration, through the FeatureUtils.register overload that
     * supplies the empty configuration.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> GIANT_GLIMMERCAP = key("giant_glimmercap");

    // Ores
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_FAE_CRYSTAL = key("ore_fae_crystal");
    /**
     * Lunarite is the only ore here given a nonzero discard chance on air exposure; every other
     * ore uses a constructor that leaves it at zero.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_LUNARITE = key("ore_lunarite");

    // Willow tree and marsh pool
    public static final ResourceKey<ConfiguredFeature<?, ?>> WILLOW_TREE = key("willow_tree");
    public static final ResourceKey<ConfiguredFeature<?, ?>> MARSH_POOL = key("marsh_pool");

    // Glow lily
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_GLOW_LILY = key("patch_glow_lily");

    // Star-bloom and star-thistle
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_STAR_BLOOM = key("patch_star_bloom");
    /**
     * Star-thistle keeps simplePatch's spread but makes 10 tries against star-bloom's 24, so its
     * patches come out sparser.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_STAR_THISTLE = key("patch_star_thistle");

    // Floating islands
    public static final ResourceKey<ConfiguredFeature<?, ?>> FLOATING_ISLAND = key("floating_island");

    // Glowberry bush
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_GLOWBERRY = key("patch_glowberry");

    // Fallen-star and aurora-ice veins
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_FALLEN_STAR = key("ore_fallen_star");
    /**
     * Aurora ice and ember magma use the single-target OreConfiguration form, replacing only
     * vanilla packed ice and the mod's ember stone, with vein sizes 8 and 10.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_AURORA_ICE = key("ore_aurora_ice");

    // Ember magma veins
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_EMBER_MAGMA = key("ore_ember_magma");

    /**
     * Builds a key in the configured-feature registry whose location comes from
     * Faerithia.id(name); every key above is created through it at class initialization.
     */
    private static ResourceKey<ConfiguredFeature<?, ?>> key(String name) {
        return ResourceKey.create(Registries.CONFIGURED_FEATURE, Faerithia.id(name));
    }

    /**
     * Registers every configured feature into the context, reading ModBlocks and ModFeatures
     * values through get() at this point. The glowbloom tree's FancyTrunkPlacer(5, 6, 2) adds two
     * random extras to a base height of 5: 5 + 0..6 + 0..2, giving trunks of 5 to 13 blocks.
     */
    public static void bootstrap(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // The Empyrean and Infernum helpers receive the same context and run before any of this
        // class's own registrations.
        ModEmpyrean.configuredFeatures(context);
        ModInfernum.configuredFeatures(context);

        // Fancy tree with glowbloom-specific wood.
        FeatureUtils.register(context, GLOWBLOOM_TREE, Feature.TREE,
            new TreeConfiguration.TreeConfigurationBuilder(
                BlockStateProvider.simple(ModBlocks.GLOWBLOOM_LOG.get()),
                new FancyTrunkPlacer(5, 6, 2),
                BlockStateProvider.simple(ModBlocks.GLOWBLOOM_LEAVES.get()),
                new FancyFoliagePlacer(ConstantInt.of(2), ConstantInt.of(4), 4),
                new TwoLayersFeatureSize(0, 0, 0, OptionalInt.of(4))
            ).ignoreVines().build());

        // Flower patches — a single-block feature placed only in air where the flower survives.
        FeatureUtils.register(context, PATCH_GLOWBLOOM, Feature.FLOWER,
            simplePatch(32, ModBlocks.GLOWBLOOM.get().defaultBlockState()));
        // Sunpetal makes 48 tries against glowbloom's 32 with the same spread, so its patches are
        // denser.
        FeatureUtils.register(context, PATCH_SUNPETAL, Feature.FLOWER,
            simplePatch(48, ModBlocks.SUNPETAL.get().defaultBlockState()));

        // Fungi and crystal patches
        FeatureUtils.register(context, PATCH_GLIMMERCAP, Feature.RANDOM_PATCH,
            simplePatch(24, ModBlocks.GLIMMERCAP.get().defaultBlockState()));
        // RANDOM_PATCH takes the same simplePatch configuration as the FLOWER entries above, so
        // these patches get the same air and survival filter.
        FeatureUtils.register(context, PATCH_FAE_CRYSTAL_CLUSTER, Feature.RANDOM_PATCH,
            simplePatch(20, ModBlocks.FAE_CRYSTAL_CLUSTER.get().defaultBlockState()));

        // Glow reed patch — grows as a 1–3 block column in air where the reed would survive.
        FeatureUtils.register(context, PATCH_GLOW_REED, Feature.RANDOM_PATCH, new RandomPatchConfiguration(
            20, 4, 0,
            PlacementUtils.inlinePlaced(Feature.BLOCK_COLUMN,
                BlockColumnConfiguration.simple(BiasedToBottomInt.of(1, 3),
                    BlockStateProvider.simple(ModBlocks.GLOW_REED.get())),
                BlockPredicateFilter.forPredicate(BlockPredicate.allOf(
                    BlockPredicate.ONLY_IN_AIR_PREDICATE,
                    BlockPredicate.wouldSurvive(ModBlocks.GLOW_REED.get().defaultBlockState(), BlockPos.ZERO)))
            )));

        // Giant Glimmercap — custom feature.
        FeatureUtils.register(context, GIANT_GLIMMERCAP, ModFeatures.GIANT_GLIMMERCAP.get());

        // Ores.
        RuleTest inFaeStone = new BlockMatchTest(ModBlocks.FAE_STONE.get());
        // BlockMatchTest matches one exact block, not a tag. These two tests are reused by the
        // fae-crystal and lunarite veins, and inFaeStone also by the fallen-star vein.
        RuleTest inDeepStone = new BlockMatchTest(ModBlocks.DEEP_FAE_STONE.get());
        // For each vein position the targets are tried in list order: fae stone becomes the plain
        // ore, deep fae stone the deep variant, and any other block stays as it is.
        FeatureUtils.register(context, ORE_FAE_CRYSTAL, Feature.ORE,
            new OreConfiguration(List.of(
                OreConfiguration.target(inFaeStone, ModBlocks.FAE_CRYSTAL_ORE.get().defaultBlockState()),
                OreConfiguration.target(inDeepStone, ModBlocks.DEEP_FAE_CRYSTAL_ORE.get().defaultBlockState())
            ), 6)); // vein size

        // Size 4 makes lunarite veins smaller than fae crystal's 6, and 0.3f skips roughly three
        // in ten positions that touch air.
        FeatureUtils.register(context, ORE_LUNARITE, Feature.ORE,
            new OreConfiguration(List.of(
                OreConfiguration.target(inFaeStone, ModBlocks.LUNARITE_ORE.get().defaultBlockState()),
                OreConfiguration.target(inDeepStone, ModBlocks.DEEP_LUNARITE_ORE.get().defaultBlockState())
            ), 4, 0.3f)); // small vein, 30% discard chance when exposed to air

        // Willow tree (custom).
        FeatureUtils.register(context, WILLOW_TREE, ModFeatures.WILLOW_TREE.get());
        // Marsh pool (custom).
        FeatureUtils.register(context, MARSH_POOL, ModFeatures.MARSH_POOL.get());

        // Glow-lily patches — placed only in empty spots.
        FeatureUtils.register(context, PATCH_GLOW_LILY, Feature.RANDOM_PATCH, new RandomPatchConfiguration(
            24, 7, 3,
            PlacementUtils.onlyWhenEmpty(Feature.SIMPLE_BLOCK,
                new SimpleBlockConfiguration(BlockStateProvider.simple(ModBlocks.GLOW_LILY.get())))));

        // Star-bloom patches are denser than star-thistle ones.
        FeatureUtils.register(context, PATCH_STAR_BLOOM, Feature.RANDOM_PATCH,
            simplePatch(24, ModBlocks.STAR_BLOOM.get().defaultBlockState()));
        FeatureUtils.register(context, PATCH_STAR_THISTLE, Feature.RANDOM_PATCH,
            simplePatch(10, ModBlocks.STAR_THISTLE.get().defaultBlockState()));

        // Floating islands (custom feature).
        FeatureUtils.register(context, FLOATING_ISLAND, ModFeatures.FLOATING_ISLAND.get());

        // Glowberry bushes spawn fully grown.
        FeatureUtils.register(context, PATCH_GLOWBERRY, Feature.RANDOM_PATCH,
            simplePatch(20, ModBlocks.GLOWBERRY_BUSH.get().defaultBlockState()
                .setValue(SweetBerryBushBlock.AGE, 3)));

        // Fallen-star ore veins.
        FeatureUtils.register(context, ORE_FALLEN_STAR, Feature.ORE,
            new OreConfiguration(List.of(
                // In fae stone…
                OreConfiguration.target(inFaeStone, ModBlocks.FALLEN_STAR_ORE.get().defaultBlockState()),
                // …and in star glass sand.
                OreConfiguration.target(new BlockMatchTest(ModBlocks.STAR_GLASS_SAND.get()),
                    ModBlocks.FALLEN_STAR_ORE.get().defaultBlockState())), 5));
        // Aurora-ice veins replace packed ice.
        FeatureUtils.register(context, ORE_AURORA_ICE, Feature.ORE,
            new OreConfiguration(new BlockMatchTest(Blocks.PACKED_ICE),
                ModBlocks.AURORA_ICE.get().defaultBlockState(), 8));

        // Magma pockets in ember stone.
        FeatureUtils.register(context, ORE_EMBER_MAGMA, Feature.ORE, new OreConfiguration(
            new BlockMatchTest(ModBlocks.EMBER_STONE.get()),
            Blocks.MAGMA_BLOCK.defaultBlockState(), 10));
    }

    /**
     * Builds a patch from a try count and one state; simpleRandomPatchConfiguration sets the
     * horizontal spread to 7 and vertical to 3, the values glow lily spells out, while glow reed
     * narrows them to 4 and 0 so every attempt stays at the origin's height.
     */
    private static RandomPatchConfiguration simplePatch(int tries, BlockState state) {
        // The survival predicate checks the exact state passed in at BlockPos.ZERO, the candidate
        // position itself, so glowberry's AGE 3 state is both what is placed and what is tested.
        return FeatureUtils.simpleRandomPatchConfiguration(tries,
            PlacementUtils.filtered(Feature.SIMPLE_BLOCK,
                new SimpleBlockConfiguration(BlockStateProvider.simple(state)),
                BlockPredicate.allOf(BlockPredicate.ONLY_IN_AIR_PREDICATE,
                    BlockPredicate.wouldSurvive(state, BlockPos.ZERO))));
    }
}
