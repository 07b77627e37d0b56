package com.calravan.faerithia.block;

import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.registry.ModTags;
import com.calravan.faerithia.world.portal.RiftTeleporter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The rift gate's portal surface, filled into a runestone frame by {@link RiftGateShape}.
 *
 * <p>A player stepping in travels between the overworld and Faerithia; where to is
 * decided by {@link RiftTeleporter}. A gate cell that loses its frame or a neighbouring
 * gate cell in its own plane goes out.
 */
public class RiftGateBlock extends Block implements Portal {

    /** Which horizontal axis the gate plane runs along. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    private static final VoxelShape X_SHAPE = Block.box(0, 0, 6, 16, 16, 10);
    private static final VoxelShape Z_SHAPE = Block.box(6, 0, 0, 10, 16, 16);

    public RiftGateBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.getValue(AXIS) == Direction.Axis.Z ? Z_SHAPE : X_SHAPE;
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only quarter turns swap the plane's axis.
        if (rotation != Rotation.CLOCKWISE_90 && rotation != Rotation.COUNTERCLOCKWISE_90) {
            return state;
        }
        return state.setValue(AXIS, state.getValue(AXIS) == Direction.Axis.X
                ? Direction.Axis.Z : Direction.Axis.X);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only neighbours above, below and along the plane hold the gate up; the two faces of the
        // plane may touch anything.
        Direction.Axis side = direction.getAxis();
        if ((side == Direction.Axis.Y || side == state.getValue(AXIS))
                && !neighborState.is(this) && !neighborState.is(ModTags.Blocks.RIFT_GATE_FRAME)) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only players travel by rift.
        if (entity instanceof ServerPlayer && entity.canUsePortal(false)) {
            entity.setAsInsidePortal(this, pos);
        }
    }

    @Override
    public @Nullable DimensionTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        // Null (no travel) outside the overworld and Faerithia.
        return entity instanceof ServerPlayer player ? RiftTeleporter.destinationFor(level, player, pos) : null;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A swirl drifts up out of the surface about one tick in three.
        if (random.nextInt(3) == 0) {
            level.addParticle(ModParticles.RIFT_SWIRL.get(),
                    pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(), pos.getZ() + random.nextDouble(),
                    0, 0.02, 0);
        }
    }
}
