/*
 * Implements a sword whose use action sweeps a flat 120° arc of radius 4.5 in front of the
 * wielder, dealing a fixed 12 player-attack damage to every living creature there that
 * StormSpearItem.spared does not exclude. The wielder heals one heart for each creature the hit
 * actually damaged. On the server the scythe also shows sweep particles, plays a sound and loses 2
 * durability; on both sides it goes on a 60-tick cooldown and swings.
 */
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Gatekeeper's Scythe: using it reaps every creature in a wide arc in front of the wielder,
 * and heals the wielder for each foe cut. On cooldown.
 */
public class ScytheItem extends SwordItem {
    /** 60 ticks is 3 seconds. */
    private static final int COOLDOWN_TICKS = 60;
    /**
     * Horizontal radius; height is limited only by the inflated search box.
     */
    private static final double RANGE = 4.5;
    /**
     * Fixed damage, independent of the tier's attack damage.
     */
    private static final float DAMAGE = 12.0f;
    /** One heart per foe cut. */
    private static final float HEAL_PER_FOE = 2.0f;

    public ScytheItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel serverLevel) {
            // "In front" is flat: a 120° arc around the horizontal look direction.
            Vec3 look = player.getLookAngle().multiply(1, 0, 1).normalize();
            int cut = 0;
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(RANGE), e -> e.isAlive() && !StormSpearItem.spared(player, e))) {
                Vec3 to = e.position().subtract(player.position()).multiply(1, 0, 1);
                // A dot product of 0.5 or more is within 60° either side of the look. Example: a
                // foe 3 ahead and 2 aside gives 3/√13 ≈ 0.83 and is cut; one directly beside gives
                // 0 and is skipped. Creatures within 0.1 blocks horizontally are cut whatever
                // their direction.
                if (to.length() > RANGE || (to.length() > 0.1 && to.normalize().dot(look) < 0.5)) continue;
                // Only hits that hurt returns true for count toward healing.
                if (e.hurt(player.damageSources().playerAttack(player), DAMAGE)) cut++;
            }
            // Example: three foes cut heal 2 × 3 = 6 health.
            if (cut > 0) player.heal(HEAL_PER_FOE * cut);
            Vec3 at = player.position().add(look.scale(2.0));
            serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, at.x, player.getY() + 1.0, at.z, 3, 1.0, 0.2, 1.0, 0.0);
            level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                    SoundSource.PLAYERS, 1.0f, 0.7f);
            stack.hurtAndBreak(2, player, hand == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
        // The cooldown applies on both sides and even when nothing was cut.
        player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        player.swing(hand, true);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.faerithia.gatekeepers_scythe.tooltip"));
    }
}
