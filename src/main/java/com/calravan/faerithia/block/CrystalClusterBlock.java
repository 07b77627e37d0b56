/*
 * Keeps a crystal cluster only while something solid holds it from below. canSurvive tests the top
 * face of the block underneath, and updateShape reruns that test whenever the block below changes,
 * swapping the cluster for air when it fails.
 */
package com.calravan.faerithia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A fae crystal cluster: a cross of crystal that must stand on a sturdy block and breaks without one. */
public class CrystalClusterBlock extends Block {

    public CrystalClusterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        // Only the top face of the block below counts, so blocks beside or above never hold the
        // cluster up.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Changes beside or above are ignored because they cannot affect support; returning air
        // removes the cluster.
        return direction == Direction.DOWN && !canSurvive(state, level, pos)
                ? Blocks.AIR.defaultBlockState() : state;
    }
}
