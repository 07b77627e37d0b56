/*
 * A gravity-free flying mob whose behaviour is switched on per entity type by the MobProfile that
 * ModEntities returns for its type. The constructor and registerGoals read that profile to set up
 * movement, reward and goals. On the server, aiStep runs a drop countdown, a healing pulse and the
 * guide escort each tick. mobInteract starts the escort by filling guideTarget and guideTicks.
 * That same state keeps the mob from despawning until the escort ends.
 */
package com.calravan.faerithia.entity;

import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Flying fae creature without gravity. Its behaviour (periodic drops, ally
 * healing, structure guiding, feeding, poison on hit) is driven by the
 * traits of its MobProfile.
 */
public class FaeFlyer extends PathfinderMob implements FaeCreature, FlyingAnimal {

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private final MobProfile profile;
    /**
     * Ticks left until the next periodic drop. It counts down only for profiles that have a
     * periodicDrop.
     */
    private int dropTimer;
    /**
     * Null means no escort is running. mobInteract sets it, tickGuide clears it, and
     * removeWhenFarAway reads it.
     */
    @Nullable private BlockPos guideTarget;
    /**
     * Escort ticks remaining, counted down once per server tick in tickGuide.
     */
    private int guideTicks;

    public FaeFlyer(EntityType<? extends FaeFlyer> type, Level level) {
        super(type, level);
        this.profile = ModEntities.profile(type);
        // Flying move control with a maximum turn of 20 degrees per tick, set to hover in place.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        setNoGravity(true);
        this.xpReward = profile.xp;
        // nextInt(3000) yields 0 to 2999, so the first drop comes after 3000 to 5999 ticks (150 to
        // 300 seconds).
        this.dropTimer = 3000 + random.nextInt(3000);
    }

    /**
     * Mob's constructor calls registerGoals before this constructor has assigned profile, so a
     * null field falls back to a fresh lookup by type.
     */
    @Override public MobProfile profile() { return profile != null ? profile : ModEntities.profile(getType()); }

    @Override
    protected void registerGoals() {
        // The profile is looked up directly here because the field is still unset at this point.
        MobProfile p = ModEntities.profile(getType());
        goalSelector.addGoal(0, new FloatGoal(this));
        // Only NEUTRAL profiles attack, and only after being hurt, since HurtByTargetGoal is their
        // sole target goal.
        if (p.has(MobProfile.Trait.NEUTRAL)) {
            goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false));
            targetSelector.addGoal(1, new HurtByTargetGoal(this));
        }
        if (p.food != null) {
            // Players holding the profile's food item lure it at 1.1 times speed.
            goalSelector.addGoal(2, new TemptGoal(this, 1.1, s -> s.is(p.food.get()), false));
        }
        goalSelector.addGoal(5, new WaterAvoidingRandomFlyingGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0f));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        // The mob can move through doorways but never opens doors itself.
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        nav.setCanPassDoors(true);
        return nav;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        FaeCreature.clientTrail(this, profile());
        // Clients stop after the trail effect, so drops, healing and guiding run only on the
        // server.
        if (!(level() instanceof ServerLevel sl)) return;

        // Periodic drops.
        if (profile().periodicDrop != null && --dropTimer <= 0) {
            // The && short-circuits, so dropTimer is decremented only when a drop exists. On
            // reaching zero it resets to the same 3000 to 5999 tick range.
            dropTimer = 3000 + random.nextInt(3000);
            spawnAtLocation(profile().periodicDrop.get());
            playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 1f, 1.5f);
        }

        // Heal nearby players and non-hostile fae creatures.
        if (profile().has(MobProfile.Trait.HEAL_ALLIES) && tickCount % 60 == 0) {
            // This runs every 60 ticks (3 seconds). It searches the mob's block box grown by 6 on
            // every side, a 13-block cube, for living entities other than itself that are below
            // full health.
            for (LivingEntity ally : sl.getEntitiesOfClass(LivingEntity.class,
                    new AABB(blockPosition()).inflate(6.0),
                    e -> e != this && e.isAlive() && e.getHealth() < e.getMaxHealth())) {
                // && binds tighter than ||, so every player qualifies, while fae creatures qualify
                // only when their profile is not hostile.
                if (ally instanceof Player || ally instanceof FaeCreature fc && !fc.profile().isHostile()) {
                    // One health point, half a heart, per 3-second pulse.
                    ally.heal(1.0f);
                    sl.sendParticles(ModParticles.GLOW_POLLEN.get(), ally.getX(),
                            ally.getY() + ally.getBbHeight() * 0.7, ally.getZ(), 4, 0.3, 0.3, 0.3, 0);
                }
            }
        }

        // Guide escort.
        if (guideTarget != null) tickGuide(sl);
    }

    /**
     * The escort moves in short hops and only advances while a player keeps up, so the player is
     * led rather than left behind.
     */
    private void tickGuide(ServerLevel sl) {
        // The escort ends when the time runs out or within 12 blocks of the target, measured
        // horizontally only.
        if (--guideTicks <= 0 || blockPosition().atY(guideTarget.getY()).closerThan(guideTarget, 12)) {
            // Clearing the target ends the escort and lets removeWhenFarAway allow despawning
            // again.
            guideTarget = null;
            getNavigation().stop();
            sl.sendParticles(ModParticles.FAE_DUST.get(), getX(), getY() + 0.3, getZ(), 30, 0.5, 0.5, 0.5, 0.05);
            playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 1f, 1.4f);
            return;
        }
        // A new hop is planned once per second.
        if (tickCount % 20 == 0) {
            // leapfrog toward the structure a little at a time
            Player near = sl.getNearestPlayer(this, 24);
            // A player must be within 12 blocks (144 squared), otherwise the mob halts and waits.
            if (near != null && distanceToSqr(near) < 144) {
                double dx = guideTarget.getX() - getX();
                double dz = guideTarget.getZ() - getZ();
                // The distance is clamped to at least 1 so the division below cannot blow up when
                // standing on the target.
                double dist = Math.max(1, Math.sqrt(dx * dx + dz * dz));
                // Each hop covers at most 10 blocks. For a target 30 east and 40 north, dist is 50
                // and the hop moves 6 east and 8 north.
                double step = Math.min(10, dist);
                double tx = getX() + dx / dist * step;
                double tz = getZ() + dz / dist * step;
                int ty = sl.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(tx), Mth.floor(tz));
                // It flies 3 blocks above the motion-blocking surface at the hop's column.
                getNavigation().moveTo(tx, ty + 3, tz, 1.0);
            } else {
                getNavigation().stop();
            }
        }
        // One dust particle each tick marks the mob while guiding.
        sl.sendParticles(ModParticles.FAE_DUST.get(), getX(), getY() + 0.2, getZ(), 1, 0.1, 0.1, 0.1, 0);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // On the server, the GUIDE trait takes precedence, so the feeding branch below is never
        // reached there.
        if (profile().has(MobProfile.Trait.GUIDE) && level() instanceof ServerLevel sl) {
            // Interacting starts the guide escort toward the nearest fae structure.
            BlockPos target = sl.findNearestMapStructure(ModTags.Structures.FAERITHIA,
                    blockPosition(), 60, false);
            // A search radius of 60 is used, and already-found structures are not skipped.
            if (target == null) {
                player.displayClientMessage(Component.translatable("faerithia.wisp.nothing"), true);
            } else {
                // Interacting again replaces the target and restarts the full timer.
                guideTarget = target;
                guideTicks = 2400;   // guides for 2 minutes
                player.displayClientMessage(Component.translatable("faerithia.wisp.follow"), true);
                playSound(SoundEvents.ALLAY_ITEM_GIVEN, 1f, 1.2f);
            }
            return InteractionResult.SUCCESS;
        }
        // Feeding its food grants the player regeneration and speed.
        if (profile().food != null && held.is(profile().food.get())) {
            if (!level().isClientSide) {
                // Creative-mode players keep their item.
                if (!player.getAbilities().instabuild) held.shrink(1);
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0));
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 0));
                ((ServerLevel) level()).sendParticles(ModParticles.GLOW_POLLEN.get(), getX(), getY() + 0.3, getZ(),
                        20, 0.4, 0.4, 0.4, 0.02);
                playSound(SoundEvents.ALLAY_AMBIENT_WITH_ITEM, 1f, 1.3f);
            }
            // It reports success on both sides so the client swings the arm while the server
            // applies the effects.
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        // The attack animation plays even when the hit fails.
        triggerAnim("action", "attack");
        if (hit && target instanceof LivingEntity le && profile().has(MobProfile.Trait.POISON_ON_HIT)) {
            le.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0), this);
        }
        return hit;
    }

    /**
     * It counts as flying whenever it is not touching the ground.
     */
    @Override public boolean isFlying() { return !onGround(); }

    @Override
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
        // Returning false means falling never hurts it.
        return false;
    }

    @Override protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {}
    @Override public boolean canUsePortal(boolean allowPassenger) { return false; }
    /**
     * An active escort or a custom name keeps the mob loaded.
     */
    @Override public boolean removeWhenFarAway(double dist) { return guideTarget == null && !hasCustomName(); }

    @Override protected SoundEvent getAmbientSound() {
        // A profile without an ambient sound leaves the mob silent when idle.
        return profile().ambient == null ? null : profile().ambient.value();
    }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return profile().hurt.value(); }
    @Override protected SoundEvent getDeathSound() { return profile().death.value(); }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Animation controllers come from the shared FaeCreature setup.
        addStandardControllers(this, controllers);
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
