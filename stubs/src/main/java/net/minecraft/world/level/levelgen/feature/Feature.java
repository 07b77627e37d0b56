// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.Feature: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.BlockColumnConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.ColumnFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.DeltaFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<TreeConfiguration> TREE = register("tree", TreeConfiguration.CODEC, Feature::placeTree);
    public static final Feature<RandomPatchConfiguration> FLOWER = register("flower", RandomPatchConfiguration.CODEC, Feature::placePatch);
    public static final Feature<RandomPatchConfiguration> RANDOM_PATCH = register("random_patch", RandomPatchConfiguration.CODEC, Feature::placePatch);
    public static final Feature<SimpleBlockConfiguration> SIMPLE_BLOCK = register("simple_block", SimpleBlockConfiguration.CODEC, Feature::placeSimpleBlock);
    public static final Feature<BlockColumnConfiguration> BLOCK_COLUMN = register("block_column", BlockColumnConfiguration.CODEC, Feature::placeColumn);
    public static final Feature<OreConfiguration> ORE = register("ore", OreConfiguration.CODEC, Feature::placeOre);
    public static final Feature<LakeFeature.Configuration> LAKE = Registry.register(BuiltInRegistries.FEATURE, "lake", new LakeFeature(LakeFeature.Configuration.CODEC));
    public static final Feature<DeltaFeatureConfiguration> DELTA_FEATURE = register("delta_feature", DeltaFeatureConfiguration.CODEC, Feature::placeDelta);
    public static final Feature<ColumnFeatureConfiguration> BASALT_COLUMNS = register("basalt_columns", ColumnFeatureConfiguration.CODEC, Feature::placeBasaltColumns);
    private final MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;

    public Feature(Codec<FC> codec) {
        this.configuredCodec = codec.fieldOf("config").xmap(c -> new ConfiguredFeature<>(this, c), ConfiguredFeature::config);
    }

    public MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec() {
        return configuredCodec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    /**
     * Minecraft first checks that the level may be written at origin and returns false if not;
     * this stub always runs the placer.
     */
    public boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return place(new FeaturePlaceContext<>(level, generator, random, origin, config));
    }

    protected void setBlock(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 3);
    }

    private static <C extends FeatureConfiguration> Feature<C> register(String name, Codec<C> codec, Predicate<FeaturePlaceContext<C>> placer) {
        return Registry.register(BuiltInRegistries.FEATURE, name, new Feature<C>(codec) {
            @Override
            public boolean place(FeaturePlaceContext<C> context) {
                return placer.test(context);
            }
        });
    }

    /**
     * Only the trunk, the foliage and the dirt below are placed; Minecraft's tree feature also
     * runs the configured decorators and checks each position before writing.
     */
    private static boolean placeTree(FeaturePlaceContext<TreeConfiguration> c) {
        TreeConfiguration config = c.config();
        WorldGenLevel level = c.level();
        RandomSource random = c.random();
        BlockPos origin = c.origin();
        int height = config.trunkPlacer().getTreeHeight(random);
        if (origin.getY() <= level.getMinBuildHeight() || origin.getY() + height + 1 >= level.getMaxBuildHeight()) return false;
        int free = config.minimumSize().freeHeight(level, origin, height);
        if (free <= 0) return false;
        BlockPos below = origin.below();
        if (config.forceDirt() || level.getBlockState(below).is(BlockTags.DIRT)) {
            level.setBlock(below, config.dirtProvider().getState(random, below), 2);
        }
        for (BlockPos attachment : config.trunkPlacer().placeTrunk(level, random, free, origin, config)) {
            config.foliagePlacer().createFoliage(level, random, config, attachment);
        }
        return true;
    }

    private static boolean placePatch(FeaturePlaceContext<RandomPatchConfiguration> c) {
        RandomPatchConfiguration config = c.config();
        RandomSource r = c.random();
        int xz = config.xzSpread() + 1;
        int y = config.ySpread() + 1;
        int placed = 0;
        for (int i = 0; i < config.tries(); i++) {
            BlockPos pos = c.origin().offset(r.nextInt(xz) - r.nextInt(xz), r.nextInt(y) - r.nextInt(y), r.nextInt(xz) - r.nextInt(xz));
            if (config.feature().value().place(c.level(), c.chunkGenerator(), r, pos)) placed++;
        }
        return placed > 0;
    }

    /**
     * Always sets one block; Minecraft places both halves of a double plant and fails when the
     * block above origin is not empty.
     */
    private static boolean placeSimpleBlock(FeaturePlaceContext<SimpleBlockConfiguration> c) {
        BlockState state = c.config().toPlace().getState(c.random(), c.origin());
        if (!state.canSurvive(c.level(), c.origin())) return false;
        c.level().setBlock(c.origin(), state, 2);
        return true;
    }

    /**
     * Always builds upward from origin and stops at the first position that allowedPlacement
     * rejects; Minecraft's column feature follows the configured direction.
     */
    private static boolean placeColumn(FeaturePlaceContext<BlockColumnConfiguration> c) {
        BlockPos pos = c.origin();
        boolean placed = false;
        for (BlockColumnConfiguration.Layer layer : c.config().layers()) {
            for (int i = 0, h = layer.height().sample(c.random()); i < h; i++, pos = pos.above()) {
                if (!c.config().allowedPlacement().test(c.level(), pos)) return placed;
                c.level().setBlock(pos, layer.state().getState(c.random(), pos), 2);
                placed = true;
            }
        }
        return placed;
    }

    /**
     * Walks size random steps, testing one block per step, instead of filling the ellipsoid blob
     * that Minecraft's ore feature shapes.
     */
    private static boolean placeOre(FeaturePlaceContext<OreConfiguration> c) {
        OreConfiguration config = c.config();
        WorldGenLevel level = c.level();
        RandomSource r = c.random();
        BlockPos pos = c.origin();
        boolean placed = false;
        for (int i = 0; i < config.size; i++) {
            BlockState current = level.getBlockState(pos);
            for (OreConfiguration.TargetBlockState target : config.targetStates) {
                if (target.target.test(current, r)) {
                    if (config.discardChanceOnAirExposure <= 0 || !exposedToAir(level, pos) || r.nextFloat() >= config.discardChanceOnAirExposure) {
                        level.setBlock(pos, target.state, 2);
                        placed = true;
                    }
                    break;
                }
            }
            pos = pos.relative(Direction.values()[r.nextInt(6)]);
        }
        return placed;
    }

    private static boolean exposedToAir(WorldGenLevel level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (level.getBlockState(pos.relative(d)).isAir()) return true;
        }
        return false;
    }

    private static boolean placeDelta(FeaturePlaceContext<DeltaFeatureConfiguration> c) {
        DeltaFeatureConfiguration config = c.config();
        WorldGenLevel level = c.level();
        int r = config.size().sample(c.random());
        int outer = r + config.rimSize().sample(c.random());
        boolean placed = false;
        for (int dx = -outer; dx <= outer; dx++) {
            for (int dz = -outer; dz <= outer; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                BlockPos pos = c.origin().offset(dx, 0, dz);
                if (d > outer || level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()) continue;
                level.setBlock(pos, d <= r ? config.contents() : config.rim(), 2);
                placed = true;
            }
        }
        return placed;
    }

    private static boolean placeBasaltColumns(FeaturePlaceContext<ColumnFeatureConfiguration> c) {
        RandomSource r = c.random();
        int reach = c.config().reach().sample(r);
        boolean placed = false;
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                if ((dx != 0 || dz != 0) && r.nextInt(3) != 0) continue;
                BlockPos pos = c.origin().offset(dx, 0, dz);
                for (int i = 0, h = c.config().height().sample(r); i < h && c.level().getBlockState(pos).isAir(); i++, pos = pos.above()) {
                    c.level().setBlock(pos, Blocks.BASALT.defaultBlockState(), 2);
                    placed = true;
                }
            }
        }
        return placed;
    }
}
