package com.calravan.faerithia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Cloud wool and the cloud platforms: soft blocks that take all the harm out of a fall. */
public class CloudWoolBlock extends Block {

    public CloudWoolBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // No fall damage, however high; the fall distance is reset after landing as usual.
    }
}
