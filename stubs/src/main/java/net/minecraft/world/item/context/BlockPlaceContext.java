// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        // Replaceability ignores the held item here, whereas Minecraft passes this context, as
        // with slabs.
        replaceClicked = getLevel().getBlockState(super.getClickedPos()).canBeReplaced();
        pos = replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() {
        return pos;
    }

    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(pos).canBeReplaced();
    }
}
