/*
 * Trades an emerald or fae shard for one random timed potion effect when used on the block. Any
 * other held item shows a hint instead. On the server the effect is applied, with particles, two
 * sounds and the effect's name shown, and the player's wishes_made counter goes up; the client
 * only reports success.
 */
package com.calravan.faerithia.block;

import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.util.PlayerCounters;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Accepts emeralds and fae shards; each use consumes one and grants one
 * random timed buff.
 */
public class WishingStoneBlock extends Block {
    /** (effect, seconds, amplifier) blessings, picked at random. */
    private record Blessing(Holder<MobEffect> effect, int seconds, int amplifier) {}
    /**
     * Eight entries, each equally likely; amplifier 0 means level I, so the speed entry gives
     * Speed II for 180 seconds.
     */
    private static final java.util.List<Blessing> BLESSINGS = java.util.List.of(
            new Blessing(MobEffects.LUCK, 300, 0),
            new Blessing(MobEffects.REGENERATION, 45, 0),
            new Blessing(MobEffects.MOVEMENT_SPEED, 180, 1),
            new Blessing(MobEffects.ABSORPTION, 180, 1),
            new Blessing(MobEffects.NIGHT_VISION, 480, 0),
            new Blessing(MobEffects.DIG_SPEED, 240, 1),
            new Blessing(MobEffects.JUMP, 180, 1),
            new Blessing(MobEffects.DAMAGE_RESISTANCE, 120, 0));

    public WishingStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        // Success rather than a pass ends the interaction here for any other held item, after the
        // hint.
        if (!stack.is(Items.EMERALD) && !stack.is(ModItems.FAE_SHARD.get())) {
            if (!level.isClientSide) {
                player.displayClientMessage(
                        Component.translatable("block.faerithia.wishing_stone.hint"), true);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        if (level instanceof ServerLevel serverLevel
                && player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
            // Creative players keep the item.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            // nextInt(8) yields 0 to 7, one index per blessing.
            Blessing blessing = BLESSINGS.get(level.random.nextInt(BLESSINGS.size()));
            // Seconds become ticks: LUCK for 300 seconds lasts 6000 ticks at amplifier 0.
            player.addEffect(new MobEffectInstance(blessing.effect(),
                    blessing.seconds() * 20, blessing.amplifier()));
            // Both bursts rise from 1.2 blocks up, just above the block's top face.
            serverLevel.sendParticles(ParticleTypes.WAX_OFF, pos.getX() + 0.5, pos.getY() + 1.2,
                    pos.getZ() + 0.5, 30, 0.5, 0.6, 0.5, 0.2);
            serverLevel.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 1.2,
                    pos.getZ() + 0.5, 12, 0.3, 0.5, 0.3, 0.05);
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE,
                    SoundSource.BLOCKS, 1.0f, 1.2f);
            level.playSound(null, pos, SoundEvents.PLAYER_LEVELUP,
                    SoundSource.BLOCKS, 0.5f, 1.6f);
            // The effect's own translation key fills the message, so players read the localized
            // effect name.
            player.displayClientMessage(Component.translatable(
                    "block.faerithia.wishing_stone.granted",
                    Component.translatable(blessing.effect().value().getDescriptionId())), true);
            // Adds one wish to the player's count for each granted blessing.
            PlayerCounters.add(serverPlayer, "wishes_made", 1);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
