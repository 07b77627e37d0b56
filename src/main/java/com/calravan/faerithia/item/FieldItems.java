package com.calravan.faerithia.item;

import com.calravan.faerithia.registry.ModParticles;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/** The small field gear: Frostfang Dagger, Ember Charm, Tide Flask, Petal Poultice and Spore Pouch. */
public final class FieldItems {
    private FieldItems() {}

    /** A quick dagger: whatever it cuts is slowed. */
    public static class FrostfangDagger extends SwordItem {
        public FrostfangDagger(Tier tier, Properties properties) {
            super(tier, properties);
        }

        @Override
        public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
            // Slowness II for 3 seconds, renewed by every cut.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1), attacker);
            return super.hurtEnemy(stack, target, attacker);
        }
    }

    /** While carried anywhere in the inventory, its bearer cannot burn. */
    public static class EmberCharm extends Item {
        public EmberCharm(Properties properties) {
            super(properties);
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            // Called for every slot of the inventory, armour and offhand included.
            if (level.isClientSide || !(entity instanceof LivingEntity living)) return;
            living.clearFire();
            // Renewed every 10 ticks with 30 ticks of fire resistance, so it never lapses while
            // carried and ends soon after the charm is gone. Ambient, no particles, icon shown.
            if (living.tickCount % 10 == 0) {
                living.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 30, 0, true, false, true));
            }
        }
    }

    /**
     * Drink for water breathing and dolphin's grace. Drinking empties it; it refills itself a
     * minute later. The empty state is the game time of the refill, kept in the stack's custom data.
     */
    public static class TideFlask extends Item {
        private static final String REFILL_AT = "refill_at";
        /** 1200 ticks is a minute. */
        private static final int REFILL_TICKS = 1200;
        private static final int EFFECT_TICKS = 1200;

        public TideFlask(Properties properties) {
            super(properties);
        }

        private static boolean empty(ItemStack stack) {
            return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).contains(REFILL_AT);
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            if (empty(stack)) return InteractionResultHolder.fail(stack);
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }

        @Override
        public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
            if (!level.isClientSide && !empty(stack)) {
                entity.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, EFFECT_TICKS, 0));
                entity.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, EFFECT_TICKS, 0));
                long refillAt = level.getGameTime() + REFILL_TICKS;
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(REFILL_AT, refillAt));
            }
            return stack;
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            if (level.isClientSide || !empty(stack)) return;
            long refillAt = stack.get(DataComponents.CUSTOM_DATA).copyTag().getLong(REFILL_AT);
            if (level.getGameTime() >= refillAt) {
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(REFILL_AT));
            }
        }

        @Override
        public int getUseDuration(ItemStack stack, LivingEntity entity) {
            return 32;
        }

        @Override
        public UseAnim getUseAnimation(ItemStack stack) {
            return UseAnim.DRINK;
        }
    }

    /** Heals four hearts at once. Not used at full health. */
    public static class PetalPoultice extends Item {
        private static final float HEAL = 8.0f;

        public PetalPoultice(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            if (player.getHealth() >= player.getMaxHealth()) return InteractionResultHolder.fail(stack);
            if (level instanceof ServerLevel serverLevel) {
                player.heal(HEAL);
                serverLevel.sendParticles(ModParticles.FALLING_PETAL.get(), player.getX(), player.getY() + 1.2,
                        player.getZ(), 16, 0.4, 0.5, 0.4, 0.02);
                level.playSound(null, player.blockPosition(), SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES,
                        SoundSource.PLAYERS, 1.0f, 1.2f);
                if (!player.getAbilities().instabuild) stack.shrink(1);
            }
            // One second between poultices, so a held click does not spend the stack.
            player.getCooldowns().addCooldown(this, 20);
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
    }

    /** Burst: every monster around the user is poisoned and slowed. */
    public static class SporePouch extends Item {
        private static final double RADIUS = 6.0;
        private static final int TICKS = 100;

        public SporePouch(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            if (level instanceof ServerLevel serverLevel) {
                // Only monsters: players and pets are never Enemy, so they are spared.
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(RADIUS),
                        e -> e instanceof Enemy && e.isAlive() && e.distanceTo(player) <= RADIUS)) {
                    e.addEffect(new MobEffectInstance(MobEffects.POISON, TICKS, 1), player);
                    e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, TICKS, 1), player);
                }
                serverLevel.sendParticles(ModParticles.SPORE.get(), player.getX(), player.getY() + 1.0,
                        player.getZ(), 60, RADIUS / 2, 0.8, RADIUS / 2, 0.05);
                level.playSound(null, player.blockPosition(), SoundEvents.PUFFER_FISH_BLOW_UP,
                        SoundSource.PLAYERS, 1.0f, 0.8f);
                if (!player.getAbilities().instabuild) stack.shrink(1);
            }
            player.getCooldowns().addCooldown(this, 20);
            player.swing(hand, true);
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
    }
}
