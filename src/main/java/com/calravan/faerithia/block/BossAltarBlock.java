package com.calravan.faerithia.block;

import com.calravan.faerithia.boss.BossAltars;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A boss altar. Using it, with the offering or anything else in hand, asks
 * {@link BossAltars} to summon the altar's boss.
 */
public class BossAltarBlock extends Block {

    /** The boss id looked up in BossAltars, e.g. "storm_wyrm" for the tempest altar. */
    private final String bossId;

    public BossAltarBlock(BlockBehaviour.Properties properties, String bossId) {
        super(properties);
        this.bossId = bossId;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        // This also runs with an empty hand, so altars needing no offering answer a bare click.
        // BossAltars checks the offering, refuses with a message, or summons.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            BossAltars.tryOffer(serverLevel, pos, serverPlayer, stack, bossId);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
