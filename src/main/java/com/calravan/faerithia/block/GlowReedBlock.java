package com.calravan.faerithia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A glowing reed. Like sugar cane it roots in dirt or sand beside water and stacks on
 * itself, here at most three high. Any reed that loses that support breaks.
 */
public class GlowReedBlock extends Block {

    private static final int MAX_HEIGHT = 3;

    public GlowReedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Walk down the stack to its root, refusing a fourth reed.
        BlockPos ground = pos.below();
        for (int height = 1; level.getBlockState(ground).is(this); ground = ground.below()) {
            if (++height > MAX_HEIGHT) return false;
        }
        BlockState soil = level.getBlockState(ground);
        if (!soil.is(BlockTags.DIRT) && !soil.is(BlockTags.SAND)) return false;
        // Water must touch one side of the root block.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            if (level.getFluidState(ground.relative(side)).is(FluidTags.WATER)) return true;
        }
        return false;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // A broken reed below breaks the ones above it in turn.
        return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
    }
}
