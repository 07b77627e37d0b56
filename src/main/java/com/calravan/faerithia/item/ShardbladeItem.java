/*
 * On the server only, using the blade gathers living entities near the wielder, hits each as a
 * player attack and pushes it outward, then draws rings of crystal sparks, plays a resonance sound
 * and takes durability from the stack in the used hand. The cooldown and swing run outside that
 * branch, so both the client and the server put the item on cooldown and swing the arm.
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Colossus Shardblade: using it sends a crystal shockwave out from the wielder, damaging and
 * throwing back everything around. On cooldown.
 */
public class ShardbladeItem extends SwordItem {
    /** 100 ticks is 5 seconds. */
    private static final int COOLDOWN_TICKS = 100;
    /**
     * Serves three purposes: it grows the search box, it trims that box to a distance check, and
     * its integer part sets the number of particle rings (5).
     */
    private static final double RADIUS = 5.0;
    private static final float DAMAGE = 10.0f;

    public ShardbladeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel serverLevel) {
            Vec3 center = player.position();
            // The inflated box is a cube, so the predicate's distanceTo test drops mobs in its
            // corners. A mob 4 blocks out on both x and z is about 5.66 away and is left alone.
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(RADIUS),
                    e -> e.isAlive() && !StormSpearItem.spared(player, e) && e.distanceTo(player) <= RADIUS)) {
                e.hurt(player.damageSources().playerAttack(player), DAMAGE);
                // Normalizing makes the push the same at any range. Only the horizontal parts are
                // used, scaled to 1.2, and the lift is a flat 0.5.
                Vec3 away = e.position().subtract(center).normalize();
                e.push(away.x * 1.2, 0.5, away.z * 1.2);
            }
            // A ring of crystal sparks per block of radius.
            for (int r = 1; r <= (int) RADIUS; r++) {
                // Eight points per block of radius keep the spacing about even. The gap along ring
                // r is 2πr / 8r ≈ 0.79 blocks. Over radii 1 to 5 that makes 8 + 16 + 24 + 32 + 40
                // = 120 particles.
                int points = r * 8;
                for (int i = 0; i < points; i++) {
                    double a = Math.PI * 2 * i / points;
                    serverLevel.sendParticles(ModParticles.CRYSTAL_SPARK.get(), center.x + Math.cos(a) * r,
                            center.y + 0.3, center.z + Math.sin(a) * r, 1, 0.1, 0.1, 0.1, 0.05);
                }
            }
            // A null player sends the sound to everyone nearby, the wielder included.
            level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                    SoundSource.PLAYERS, 2.0f, 0.6f);
            // Each use costs 3 durability. The slot follows the hand, so the break applies to the
            // hand that held the blade.
            stack.hurtAndBreak(3, player, hand == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
        player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        player.swing(hand, true);
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        // The text comes from the language file under this key.
        tooltip.add(Component.translatable("item.faerithia.colossus_shardblade.tooltip"));
    }
}
