// Stand-in for Minecraft's net.minecraft.world.item.BlockItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        if (!place.canPlace()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(place);
        Level level = place.getLevel();
        BlockPos pos = place.getClickedPos();
        if (state == null || !state.canSurvive(level, pos) || !level.setBlock(pos, state, 11)) return InteractionResult.FAIL;
        Player player = place.getPlayer();
        ItemStack stack = place.getItemInHand();
        // The block is placed here without the sound, game event and stat that Minecraft's
        // placement also gives.
        block.setPlacedBy(level, pos, state, player, stack);
        if (player == null || !player.getAbilities().instabuild) stack.shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
