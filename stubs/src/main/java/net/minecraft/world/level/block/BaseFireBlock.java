// Stand-in for Minecraft's net.minecraft.world.level.block.BaseFireBlock: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseFireBlock extends Block {
    protected BaseFireBlock(Properties properties) {
        super(properties);
    }

    /**
     * Gives plain default fire, where the game sets fire's face states from the surrounding
     * blocks.
     */
    public static BlockState getState(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos.below()).is(BlockTags.SOUL_FIRE_BASE_BLOCKS)
                ? Blocks.SOUL_FIRE.defaultBlockState() : Blocks.FIRE.defaultBlockState();
    }
}
