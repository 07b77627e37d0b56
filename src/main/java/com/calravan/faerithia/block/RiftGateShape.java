/*
 * Detects and fills a rectangular gate opening. find starts from an empty cell and tries an
 * opening along X, then along Z. For each axis it walks down and left to the bottom-left empty
 * cell, measures the empty run to the right and the fully empty rows upward, then checks that
 * frame-tagged blocks line all four edges. light fills the measured width by height with rift gate
 * blocks carrying the found axis.
 */
package com.calravan.faerithia.block;

import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModTags;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A rift gate portal shape: an empty rectangle framed by blocks in the
 * faerithia:rift_gate_frame tag, filled with rift gate blocks when lit.
 */
public record RiftGateShape(Direction.Axis axis, BlockPos bottomLeft, int width, int height) {
    /**
     * Cap on each walk and on width and height; a run that reaches 21 without meeting a frame is
     * rejected.
     */
    private static final int MAX = 21;

    /** Searches for a shape containing {@code insidePos}. */
    public static Optional<RiftGateShape> find(LevelAccessor level, BlockPos insidePos) {
        if (!isEmpty(level, insidePos)) return Optional.empty();
        Optional<RiftGateShape> x = find(level, insidePos, Direction.Axis.X);
        // X is tried first, so an opening that fits either axis is reported along X.
        return x.isPresent() ? x : find(level, insidePos, Direction.Axis.Z);
    }

    private static Optional<RiftGateShape> find(LevelAccessor level, BlockPos start, Direction.Axis axis) {
        Direction right = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction left = right.getOpposite();
        // Sink to the lowest contiguous empty space...
        BlockPos pos = start;
        int steps = 0;
        while (isEmpty(level, pos.below()) && steps++ < MAX) pos = pos.below();
        if (!isFrame(level, pos.below())) return Optional.empty();
        // ...walk to the left frame column...
        steps = 0;
        while (isEmpty(level, pos.relative(left)) && steps++ < MAX) pos = pos.relative(left);
        if (!isFrame(level, pos.relative(left))) return Optional.empty();
        BlockPos bottomLeft = pos;
        // ...then measure right and up.
        int width = 0;
        BlockPos p = bottomLeft;
        while (isEmpty(level, p) && width < MAX) {
            p = p.relative(right);
            width++;
        }
        // p is the first non-empty cell after the run and must be frame; the opening must be at
        // least 2 wide.
        if (width < 2 || !isFrame(level, p)) return Optional.empty();
        int height = 0;
        outer:
        while (height < MAX) {
            for (int i = 0; i < width; i++) {
                // A row counts only if all its cells are empty; the first row with a filled cell
                // ends the count and must then be the top frame.
                if (!isEmpty(level, bottomLeft.above(height).relative(right, i))) break outer;
            }
            height++;
        }
        // With the 2-wide minimum, the smallest gate is 2 by 3.
        if (height < 3) return Optional.empty();
        // Only the four edges are checked; the corner blocks never are.
        for (int i = 0; i < width; i++) {
            if (!isFrame(level, bottomLeft.below().relative(right, i))
                    || !isFrame(level, bottomLeft.above(height).relative(right, i))) return Optional.empty();
        }
        for (int h = 0; h < height; h++) {
            if (!isFrame(level, bottomLeft.above(h).relative(left))
                    || !isFrame(level, bottomLeft.above(h).relative(right, width))) return Optional.empty();
        }
        return Optional.of(new RiftGateShape(axis, bottomLeft, width, height));
    }

    public void light(LevelAccessor level) {
        Direction right = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        BlockState gate = ModBlocks.RIFT_GATE.get().defaultBlockState()
                .setValue(RiftGateBlock.AXIS, axis);
        for (int h = 0; h < height; h++) {
            for (int i = 0; i < width; i++) {
                // UPDATE_KNOWN_SHAPE skips neighbour shape updates while the rectangle is filled.
                level.setBlock(bottomLeft.above(h).relative(right, i), gate, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }
    }

    private static boolean isEmpty(LevelAccessor l, BlockPos p) {
        BlockState s = l.getBlockState(p);
        // Existing rift gate blocks count as empty, so a lit gate is found again.
        return s.isAir() || s.is(ModBlocks.RIFT_GATE.get());
    }

    private static boolean isFrame(LevelAccessor l, BlockPos p) {
        return l.getBlockState(p).is(ModTags.Blocks.RIFT_GATE_FRAME);
    }
}
