package com.calravan.faerithia.block;

import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One cell of an updraft column, placed by an {@link UpdraftAnchorBlockEntity}. It is
 * invisible and lifts whatever is inside it. A cell whose block above is neither updraft
 * nor anchor vanishes, so a column falls apart from the top when its anchor goes.
 */
public class UpdraftBlock extends Block {

    /** Upward speed added each tick, and the rising speed it stops adding at. */
    private static final double LIFT = 0.12;
    private static final double MAX_RISE = 0.8;

    public UpdraftBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Nothing to aim at: clicks pass through to the block behind.
        return Shapes.empty();
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        Vec3 motion = entity.getDeltaMovement();
        // Rising speed builds up to MAX_RISE; a faster rise is left alone.
        if (motion.y < MAX_RISE) {
            entity.setDeltaMovement(motion.x, Math.min(motion.y + LIFT, MAX_RISE), motion.z);
        }
        // Riding the wind is never a fall.
        entity.resetFallDistance();
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (direction == Direction.UP && !neighborState.is(this)
                && !neighborState.is(ModBlocks.UPDRAFT_ANCHOR.get())) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Rare, so a tall column is not a wall of noise.
        if (random.nextInt(200) == 0) {
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, ModSounds.UPDRAFT.get(),
                    SoundSource.AMBIENT, 0.4f, 0.8f + random.nextFloat() * 0.4f, false);
        }
    }
}
