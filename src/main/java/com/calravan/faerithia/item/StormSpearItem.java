/*
 * Turns a sword into a ranged lightning weapon. On use, the server looks for the nearest living
 * creature that is not spared, lies inside a narrow cone around the look direction and is in line
 * of sight. If there is none, it uses the block the player is looking at. It strikes lightning at
 * that point and damages every unspared creature in a box around it, then adds particles, a
 * thunder sound, a screen flash for nearby players and durability loss. The cooldown and the swing
 * are applied on both the client and the server.
 */
package com.calravan.faerithia.item;

import com.calravan.faerithia.boss.SkyBossEntity;
import com.calravan.faerithia.network.ScreenEffectPayload;
import com.calravan.faerithia.registry.ModItems;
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
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Wyrmfang Spear: using it calls a lightning strike onto the creature the
 * wielder is looking at, or onto the spot ahead when there is none. The strike
 * damages everything around it. On cooldown.
 */
public class StormSpearItem extends SwordItem {
    /**
     * 120 ticks is six seconds at the normal 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 120;
    /**
     * Reach in blocks, used three ways: the size of the entity search box, the cutoff for the
     * nearest target and the length of the fallback block pick.
     */
    private static final double RANGE = 28.0;
    /**
     * The damage area is a cube 6 blocks across centred on the strike point, not a sphere.
     */
    private static final double RADIUS = 3.0;
    private static final float DAMAGE = 12.0f;

    public StormSpearItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    /** Can also be mended with fae sparks. */
    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return repair.is(ModItems.FAE_SPARK.get()) || super.isValidRepairItem(toRepair, repair);
    }

    /** Never strike what you meant to help. */
    static boolean spared(Player user, LivingEntity e) {
        // This filters both the targeting and the blast. The wielder, any other player and the
        // wielder's own tamed animals are never chosen as a target or hurt.
        return e == user || e instanceof Player
                || (e instanceof TamableAnimal pet && pet.isOwnedBy(user));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel serverLevel) {
            // Pick the nearest visible target inside a narrow cone around the look direction.
            Vec3 from = player.getEyePosition();
            Vec3 look = player.getLookAngle();
            Vec3 at = null;
            // Because the search starts at RANGE, only creatures closer than 28 blocks to the eyes
            // can win. Each closer match lowers the bar, so the nearest one is kept.
            double best = RANGE;
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(RANGE),
                    e -> e.isAlive() && !spared(player, e))) {
                Vec3 to = e.getBoundingBox().getCenter().subtract(from);
                double d = to.length();
                // A dot product above 0.96 between unit vectors keeps targets within about 16
                // degrees of the look line. The d > 0.1 check skips a centre sitting at the eye,
                // where the normalized direction would be meaningless.
                if (d < best && d > 0.1 && to.normalize().dot(look) > 0.96
                        && player.hasLineOfSight(e)) {
                    best = d;
                    // The strike lands at the target's feet position, not at the box centre used
                    // for aiming.
                    at = e.position();
                }
            }
            if (at == null) {
                at = player.pick(RANGE, 0.0f, false).getLocation(); // otherwise the strike lands on the spot ahead
            }

            SkyBossEntity.lightning(serverLevel, at);

            AABB blast = new AABB(at, at).inflate(RADIUS);
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, blast,
                    e -> e.isAlive() && !spared(player, e))) {
                // Each creature in the box takes 12 damage, credited to the wielder as a player
                // attack.
                e.hurt(player.damageSources().playerAttack(player), DAMAGE);
            }
            serverLevel.sendParticles(ModParticles.SEA_SPARKLE.get(), at.x, at.y + 0.5, at.z,
                    50, 1.2, 0.8, 1.2, 0.1);
            // The thunder plays at the wielder's position, not at the strike. The null player
            // argument means the wielder hears it as well.
            level.playSound(null, player.blockPosition(), SoundEvents.TRIDENT_THUNDER.value(),
                    SoundSource.PLAYERS, 2.0f, 1.1f);
            // Flash the screens of players near the strike.
            ScreenEffectPayload.sendNear(
                    serverLevel, at, 14.0, ScreenEffectPayload.flash(0.3f, 6));

            // Each strike costs three durability, charged to whichever hand holds the spear.
            stack.hurtAndBreak(3, player, hand == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
        // This sits outside the server branch so the client shows the cooldown at once as well.
        player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        player.swing(hand, true);
        // sidedSuccess reports SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        // Only this one translated line is added; the superclass tooltip method is not called.
        tooltip.add(Component.translatable("item.faerithia.wyrmfang_spear.tooltip"));
    }
}
