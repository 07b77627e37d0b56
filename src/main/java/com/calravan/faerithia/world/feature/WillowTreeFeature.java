package com.calravan.faerithia.world.feature;

import com.mojang.serialization.Codec;
import com.calravan.faerithia.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A marsh willow: a short trunk, a low round crown and curtains of leaves hanging from its rim.
 * Its foot may stand in water one block deep, as the marsh's placement allows, or where a
 * willow sapling stood.
 */
public class WillowTreeFeature extends Feature<NoneFeatureConfiguration> {

    public WillowTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource rand = context.random();
        BlockPos origin = context.origin();
        // Rooted in dirt-like ground (bog moss and mire peat count), under at most one block of
        // water.
        if (!level.getBlockState(origin.below()).is(BlockTags.DIRT)
                || level.getFluidState(origin.above()).is(FluidTags.WATER)) return false;

        // A trunk of 4 to 6 logs, with room for the crown above it.
        int height = 4 + rand.nextInt(3);
        if (origin.getY() + height + 2 >= level.getMaxBuildHeight()) return false;
        for (int y = 0; y < height; y++) {
            BlockState state = level.getBlockState(origin.above(y));
            // Only the foot may stand in water.
            if (!open(state) && !(y == 0 && state.getFluidState().is(FluidTags.WATER))) return false;
        }
        BlockState log = ModBlocks.WILLOW_LOG.get().defaultBlockState();
        for (int y = 0; y < height; y++) {
            setBlock(level, origin.above(y), log);
        }

        // The crown: radius 3 level with the top log, 2 above it, 1 on the very top.
        BlockPos top = origin.above(height - 1);
        for (int dy = 0; dy <= 2; dy++) {
            int reach = dy == 0 ? 10 : dy == 1 ? 4 : 1;
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos pos = top.offset(dx, dy, dz);
                    if (dx * dx + dz * dz <= reach && open(level.getBlockState(pos))) {
                        setBlock(level, pos, leaves(Math.abs(dx) + Math.abs(dz) + dy));
                    }
                }
            }
        }

        // Curtains from the outer ring, 1 to 3 leaves long, stopping at anything in the way.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                int d2 = dx * dx + dz * dz;
                if (d2 <= 4 || d2 > 10 || !level.getBlockState(top.offset(dx, 0, dz)).is(ModBlocks.WILLOW_LEAVES.get())) {
                    continue;
                }
                int steps = Math.abs(dx) + Math.abs(dz);
                // Leaves more than six steps from a log would decay, so the corner curtains are
                // shorter.
                int length = Math.min(1 + rand.nextInt(3), 6 - steps);
                for (int k = 1; k <= length; k++) {
                    BlockPos pos = top.offset(dx, -k, dz);
                    if (!open(level.getBlockState(pos))) break;
                    setBlock(level, pos, leaves(steps + k));
                }
            }
        }
        return true;
    }

    /** Leaves carrying their step count to the nearest log, as leaf decay reads it. */
    private static BlockState leaves(int distance) {
        return ModBlocks.WILLOW_LEAVES.get().defaultBlockState().setValue(LeavesBlock.DISTANCE, distance);
    }

    private static boolean open(BlockState state) {
        // Replaceable blocks that hold fluid do not count as open, so no leaves go into water.
        return state.isAir() || (state.canBeReplaced() && state.getFluidState().isEmpty());
    }
}
