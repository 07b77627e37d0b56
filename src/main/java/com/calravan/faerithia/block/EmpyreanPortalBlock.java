package com.calravan.faerithia.block;

import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.ModDimensions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Empyrean portal veil.
 *
 * <p>On the portal island in Faerithia it takes a player up to the Empyrean's arrival
 * gate and remembers where they left from. The veil by the Empyrean's arrival takes them
 * back down to that spot.
 */
public class EmpyreanPortalBlock extends Block implements Portal {

    /** Which horizontal axis the veil runs along. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    private static final VoxelShape X_SHAPE = Block.box(0, 0, 6, 16, 16, 10);
    private static final VoxelShape Z_SHAPE = Block.box(6, 0, 0, 10, 16, 16);

    public EmpyreanPortalBlock(BlockBehaviour.Properties props) {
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
        // A quarter-turned island template turns its veil with it. A half turn keeps the axis.
        if (rotation != Rotation.CLOCKWISE_90 && rotation != Rotation.COUNTERCLOCKWISE_90) {
            return state;
        }
        return state.setValue(AXIS, state.getValue(AXIS) == Direction.Axis.X
                ? Direction.Axis.Z : Direction.Axis.X);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (entity instanceof ServerPlayer && entity.canUsePortal(false)) {
            entity.setAsInsidePortal(this, pos);
        }
    }

    @Override
    public @Nullable DimensionTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        if (!(entity instanceof ServerPlayer player)) return null;
        if (ModDimensions.isFaerithia(level)) {
            ServerLevel empyrean = level.getServer().getLevel(ModDimensions.EMPYREAN_LEVEL);
            if (empyrean == null) return null;
            // Read back by EmpyreanGate.faerithiaReturnSpot, so the way down lands by this veil.
            player.getPersistentData().putLong("FaerithiaEmpyreanReturn", pos.asLong());
            EmpyreanGate.ensureArrival(empyrean);
            return new DimensionTransition(empyrean, EmpyreanGate.ARRIVAL, Vec3.ZERO,
                    EmpyreanGate.ARRIVAL_YAW, 0, DimensionTransition.PLAY_PORTAL_SOUND);
        }
        if (ModDimensions.isEmpyrean(level)) {
            ServerLevel fantasy = level.getServer().getLevel(ModDimensions.FANTASY_LEVEL);
            if (fantasy == null) return null;
            return new DimensionTransition(fantasy, EmpyreanGate.faerithiaReturnSpot(fantasy, player), Vec3.ZERO,
                    player.getYRot(), player.getXRot(), DimensionTransition.PLAY_PORTAL_SOUND);
        }
        // A veil anywhere else leads nowhere.
        return null;
    }
}
