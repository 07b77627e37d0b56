package com.calravan.faerithia.block;

import com.calravan.faerithia.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The updraft anchor: hangs an updraft column below itself. The work is done by its
 * {@link UpdraftAnchorBlockEntity}, ticked on the server only.
 */
public class UpdraftAnchorBlock extends Block implements EntityBlock {

    public UpdraftAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new UpdraftAnchorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker: the column and the wind particles both come from the server.
        return level.isClientSide || type != ModBlocks.UPDRAFT_ANCHOR_ENTITY.get() ? null
                : (tickLevel, pos, tickState, anchor) -> UpdraftAnchorBlockEntity.serverTick(
                        tickLevel, pos, tickState, (UpdraftAnchorBlockEntity) anchor);
    }
}
