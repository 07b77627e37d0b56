/*
 * Implements a targeted staff: on the server it finds the nearest living creature within 20 blocks
 * that lies in a narrow cone around the wielder's look direction, is in line of sight, and is not
 * spared by StormSpearItem.spared. That target gets Wither II, Weakness II and Slowness II for 6
 * seconds, particles and a sound, and the staff loses 1 durability and goes on a 60-tick cooldown.
 * With no target the use fails and nothing is spent.
 */
package com.calravan.faerithia.item;

import com.calravan.faerithia.registry.ModParticles;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Hag's Cursed Staff: using it curses the creature the wielder is looking at with the
 * Matriarch's hex (withering, weakness and slowness). Nothing happens when no creature is in
 * sight. On cooldown.
 */
public class CursedStaffItem extends Item {
    /** 60 ticks is 3 seconds. */
    private static final int COOLDOWN_TICKS = 60;
    /**
     * Bounds both the search box and the accepted distance.
     */
    private static final double RANGE = 20.0;
    /**
     * 120 ticks is 6 seconds; every effect below uses amplifier 1, level II.
     */
    private static final int CURSE_TICKS = 120;

    public CursedStaffItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client does no search and reports consume; only the server chooses the target.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResultHolder.consume(stack);
        // The nearest visible creature within about 16° of the look direction.
        Vec3 from = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        LivingEntity target = null;
        // Starts at RANGE so only creatures closer than 20 blocks count, and each closer candidate
        // replaces the last.
        double best = RANGE;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(RANGE), e -> e.isAlive() && !StormSpearItem.spared(player, e))) {
            Vec3 to = e.getBoundingBox().getCenter().subtract(from);
            double d = to.length();
            // The cosine of the angle must exceed 0.96, about 16°. Example: a creature 10 blocks
            // ahead and 2 aside gives 10/√104 ≈ 0.981 and passes; 3 aside gives 10/√109 ≈ 0.958
            // and fails. Distances of 0.1 or less are skipped because normalizing such a short
            // vector gives no usable direction.
            if (d < best && d > 0.1 && to.normalize().dot(look) > 0.96 && player.hasLineOfSight(e)) {
                best = d;
                target = e;
            }
        }
        // Failing here leaves durability and cooldown untouched.
        if (target == null) return InteractionResultHolder.fail(stack);

        target.addEffect(new MobEffectInstance(MobEffects.WITHER, CURSE_TICKS, 1), player);
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, CURSE_TICKS, 1), player);
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, CURSE_TICKS, 1), player);
        serverLevel.sendParticles(ModParticles.MARSH_WISP.get(), target.getX(), target.getY() + 1.0,
                target.getZ(), 25, 0.5, 0.8, 0.5, 0.02);
        level.playSound(null, player.blockPosition(), SoundEvents.WITCH_CELEBRATE, SoundSource.PLAYERS,
                1.0f, 0.6f);
        // Durability is taken from the slot of the hand that used the staff.
        stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        // The cooldown is only set after a successful curse.
        player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        player.swing(hand, true);
        return InteractionResultHolder.success(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.faerithia.hags_cursed_staff.tooltip"));
    }
}
