package com.calravan.faerithia.item;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Leviathan's trident: using it surges the wielder forward along the look direction, like
 * the pull of a tide. On cooldown.
 */
public class TideTridentItem extends SwordItem {
    /** 40 ticks is 2 seconds. */
    private static final int COOLDOWN_TICKS = 40;
    /** Blocks per tick added along the look direction. */
    private static final double SURGE = 1.8;

    public TideTridentItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel serverLevel) {
            Vec3 look = player.getLookAngle();
            player.push(look.x * SURGE, look.y * SURGE, look.z * SURGE);
            // The player's client moves the player, so the new velocity has to be sent to it.
            player.hurtMarked = true;
            serverLevel.sendParticles(ParticleTypes.SPLASH, player.getX(), player.getY() + 0.5, player.getZ(),
                    40, 0.5, 0.3, 0.5, 0.3);
            level.playSound(null, player.blockPosition(), SoundEvents.TRIDENT_RIPTIDE_3.value(),
                    SoundSource.PLAYERS, 1.0f, 1.0f);
            stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
        player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.faerithia.leviathan_trident.tooltip"));
    }
}
