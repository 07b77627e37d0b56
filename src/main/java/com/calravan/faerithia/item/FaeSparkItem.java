package com.calravan.faerithia.item;

import com.calravan.faerithia.block.RiftGateShape;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The Fae Spark: used on a Runestone Brick frame, it fills the frame with a Rift Gate. One spark
 * is spent per lit gate.
 */
public class FaeSparkItem extends Item {
    public FaeSparkItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The clicked face points into the opening: the spark is struck on the inside of the frame.
        BlockPos inside = context.getClickedPos().relative(context.getClickedFace());
        Optional<RiftGateShape> shape = RiftGateShape.find(level, inside);
        if (shape.isEmpty()) return InteractionResult.PASS;
        if (!level.isClientSide) {
            shape.get().light(level);
            level.playSound(null, inside, SoundEvents.PORTAL_TRIGGER, SoundSource.BLOCKS, 1.0f, 1.2f);
            Player player = context.getPlayer();
            if (player == null || !player.getAbilities().instabuild) context.getItemInHand().shrink(1);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.faerithia.fae_spark.tooltip"));
    }
}
