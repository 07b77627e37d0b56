// Stand-in for Minecraft's net.minecraft.world.level.block.WaterlilyBlock: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public class WaterlilyBlock extends BushBlock {
    public WaterlilyBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Ice and fluid above go unchecked here, unlike Minecraft.
        return level.getFluidState(pos).is(Fluids.WATER);
    }
}
