/*
 * Sinks a small oval water pool into bog moss or mire peat just below the placement origin. place
 * gathers candidate cells inside a random ellipse, then keeps pruning any cell with a horizontal
 * neighbour that is neither another cell nor a block that holds. Only if at least four cells
 * survive does it write water, turn marsh ground beneath into peat and clear the block above.
 */
package com.calravan.faerithia.world.feature;

import com.mojang.serialization.Codec;
import com.calravan.faerithia.registry.ModBlocks;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Small oval water pools sunk into marsh ground. A cell is kept only if each of its open sides
 * is walled by another cell, a solid block or a water source, so the pool cannot spill.
 */
public class MarshPoolFeature extends Feature<NoneFeatureConfiguration> {

    public MarshPoolFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource rand = context.random();
        // Cells sit one block below the origin, so the ground block itself becomes water.
        BlockPos origin = context.origin().below();

        // Each half-axis is 2 to 5, so the oval spans at most 11 by 11 cells.
        int rx = 2 + rand.nextInt(4);
        int rz = 2 + rand.nextInt(4);
        Set<BlockPos> cells = new HashSet<>();
        for (int x = -rx; x <= rx; x++) {
            for (int z = -rz; z <= rz; z++) {
                // Normalised ellipse distance: with rx=3 and rz=2, cell (2,1) gives 4/9+1/4≈0.69,
                // so it falls in the outer ring past 0.6 and is dropped one time in four,
                // roughening the edge.
                double d = (double) (x * x) / (rx * rx) + (double) (z * z) / (rz * rz);
                if (d > 1.0 || (d > 0.6 && rand.nextInt(4) == 0)) continue;
                BlockPos pos = origin.offset(x, 0, z);
                // A cell needs marsh ground, open space above it and a watertight block beneath
                // it.
                if (marshGround(level.getBlockState(pos)) && open(level.getBlockState(pos.above()))
                        && holds(level, pos.below())) {
                    cells.add(pos);
                }
            }
        }
        // Drop cells with a side that would leak until every remaining cell is enclosed.
        boolean stable = false;
        while (!stable) {
            stable = true;
            // Iterates over a copy because cells are removed inside the loop; removing one cell
            // can expose its neighbours, so passes repeat until one removes nothing.
            for (BlockPos cell : Set.copyOf(cells)) {
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    if (!cells.contains(cell.relative(dir)) && !holds(level, cell.relative(dir))) {
                        cells.remove(cell);
                        stable = false;
                        break;
                    }
                }
            }
        }
        // Fewer than four cells, an empty set included, places nothing.
        if (cells.size() < 4) return false;

        BlockState water = Blocks.WATER.defaultBlockState();
        BlockState peat = ModBlocks.MIRE_PEAT.get().defaultBlockState();
        for (BlockPos pos : cells) {
            level.setBlock(pos, water, 2);
            if (marshGround(level.getBlockState(pos.below()))) {
                level.setBlock(pos.below(), peat, 2);
            }
            if (!level.getBlockState(pos.above()).isAir()) {
                level.setBlock(pos.above(), Blocks.AIR.defaultBlockState(), 2);
            }
        }
        return true;
    }

    private static boolean marshGround(BlockState state) {
        return state.is(ModBlocks.BOG_MOSS.get()) || state.is(ModBlocks.MIRE_PEAT.get());
    }

    private static boolean open(BlockState state) {
        return state.isAir() || (state.canBeReplaced() && state.getFluidState().isEmpty());
    }

    /**
     * Water sources count as walls, so a pool may border existing water without spilling.
     */
    private static boolean holds(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.isSolidRender(level, pos)
                || (state.getFluidState().is(FluidTags.WATER) && state.getFluidState().isSource());
    }
}
