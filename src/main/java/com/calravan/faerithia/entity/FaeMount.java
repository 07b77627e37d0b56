/*
 * Runs a tameable, rideable horse-like mount whose sounds and flight come from its species
 * MobProfile. SKY_MOUNT species can fly while saddled. A jump sets the synced FLYING flag and
 * stores a lift boost. tick() then keeps flight going and decides when it ends, and getRiddenInput
 * turns the rider's keys and pitch into three-axis movement while the boost runs down. The flying
 * state is saved with the entity, and setFlying(false) clears the per-flight counters.
 */
package com.calravan.faerithia.entity;

import com.calravan.faerithia.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Rideable creature. Species with the SKY_MOUNT trait can take off and fly
 * while saddled.
 */
public class FaeMount extends AbstractHorse implements FaeCreature {
    /**
     * Synced flag, so the client knows when the mount is flying, for input handling and flap
     * sounds.
     */
    private static final EntityDataAccessor<Boolean> FLYING =
            SynchedEntityData.defineId(FaeMount.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private final MobProfile profile;
    /**
     * Counts the ticks of the current flight, and is reset whenever flight ends.
     */
    private int flightTicks;
    /**
     * Extra climb left from the last jump, from 0.5 to 1.0. getRiddenInput wears it down.
     */
    private float liftBoost;

    public FaeMount(EntityType<? extends FaeMount> type, Level level) {
        super(type, level);
        this.profile = ModEntities.profile(type);
    }

    @Override
    public MobProfile profile() {
        return profile != null ? profile : ModEntities.profile(getType());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FLYING, false);
    }

    @Override
    protected void randomizeAttributes(RandomSource random) {
        // Keeps the species' base attributes instead of rolling per-entity values.
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // A tamed adult with a sneaking rider opens the inventory. That case, and any mount that
        // already has a rider, go straight to the horse defaults.
        boolean openInventory = !isBaby() && isTamed() && player.isSecondaryUseActive();
        if (isVehicle() || openInventory) {
            return super.mobInteract(player, hand);
        }
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.isEmpty()) {
            if (isFood(stack)) {
                return fedFood(player, stack);
            }
            // A non-food item held out to an untamed mount makes it rear instead of being used on
            // it.
            if (!isTamed()) {
                makeMad();
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // Offspring is always the entity type being bred.
        return (AgeableMob) getType().create(level);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        FaeCreature.clientTrail(this, profile());
    }

    // ── sky mounts ──────────────────────────────────────────

    public boolean canFly() {
        return profile().has(MobProfile.Trait.SKY_MOUNT);
    }

    public boolean isFlying() {
        return entityData.get(FLYING);
    }

    public void setFlying(boolean flying) {
        entityData.set(FLYING, flying);
        if (!flying) {
            flightTicks = 0;
            liftBoost = 0.0f;
        }
    }

    @Override
    public void onPlayerJump(int jumpPower) {
        // Mounts that cannot fly keep the normal horse jump.
        if (!canFly()) {
            super.onPlayerJump(jumpPower);
            return;
        }
        if (isSaddled()) {
            // Jump power is clamped to 0 to 90 and mapped onto 0.5 to 1.0. For power 45 the
            // strength is 0.75, and takeoff sets vertical speed to 0.55 * 0.75 + 0.2 = 0.6125.
            float strength = 0.5f + 0.5f * Math.max(0, Math.min(jumpPower, 90)) / 90.0f;
            if (!isFlying()) {
                setFlying(true);
                Vec3 motion = getDeltaMovement();
                setDeltaMovement(motion.x, 0.55 * strength + 0.2, motion.z);
                hasImpulse = true;
            }
            // Every jump while already flying renews the lift boost but adds no instant vertical
            // speed.
            liftBoost = strength;
        }
    }

    @Override
    public void handleStartJump(int jumpPower) {
        if (!canFly()) {
            super.handleStartJump(jumpPower);
            return;
        }
        if (isSaddled()) {
            setFlying(true);
            playSound(SoundEvents.ENDER_DRAGON_FLAP, 1.0f, 1.3f);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Mounts that cannot fly stop here and keep the normal horse behaviour.
        if (!canFly()) {
            return;
        }
        if (!isFlying()) {
            setNoGravity(false);
            return;
        }
        flightTicks++;
        // Clearing fall distance each tick means a long flight never builds up a fall.
        resetFallDistance();
        boolean ridden = getControllingPassenger() instanceof Player;

        // Touching ground ends flight only after 15 flight ticks, so a takeoff from the ground is
        // not cut off. Water ends it at once.
        if ((onGround() && flightTicks > 15) || isInWater()) {
            setFlying(false);
            setNoGravity(false);
            return;
        }
        if (ridden) {
            setNoGravity(true);
            Vec3 motion = getDeltaMovement();
            setDeltaMovement(motion.x, motion.y * 0.9, motion.z); // damp bob
        } else {
            // Without a rider, gravity returns, but the fall is capped at 0.12 per tick, so the
            // mount glides down.
            setNoGravity(false);
            Vec3 motion = getDeltaMovement();
            if (motion.y < -0.12) {
                setDeltaMovement(motion.x, -0.12, motion.z);
            }
        }
        if (level().isClientSide && flightTicks % 12 == 0) {
            level().playLocalSound(getX(), getY(), getZ(), SoundEvents.ENDER_DRAGON_FLAP,
                    getSoundSource(), 0.5f, 1.4f, false);
        }
    }

    @Override
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
        // liftBoost drops by 0.06 per call. A full 1.0 boost starts at 0.35 upward and is spent
        // after about 17 calls.
        if (canFly() && isFlying()) {
            float forward = player.zza;
            float strafe = player.xxa * 0.5f;
            double up;
            if (liftBoost > 0) {
                up = liftBoost * 0.35;
                liftBoost = Math.max(0, liftBoost - 0.06f);
            } else if (forward > 0) {
                // Nose-angle steering: look up climbs, look down dives.
                up = -Math.sin(Math.toRadians(player.getXRot())) * 0.16;
            } else {
                // With no forward input the mount sinks slowly. Strafing runs at half speed and
                // backing up at a quarter.
                up = -0.05;
            }
            return new Vec3(strafe, up, forward > 0 ? forward : forward * 0.25f);
        }
        return super.getRiddenInput(player, travelVector);
    }

    @Override
    protected float getFlyingSpeed() {
        // Ridden flight moves at 22% of the mount's movement speed.
        return canFly() && isFlying() && getControllingPassenger() instanceof Player
                ? getSpeed() * 0.22f : super.getFlyingSpeed();
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // Mounts that can fly never take fall damage.
        return !canFly() && super.causeFallDamage(fallDistance, multiplier, source);
    }

    // ── body rules ──────────────────────────────────────────

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Saving the flag lets a mount keep flying after a reload. On load, setFlying also clears
        // flightTicks and liftBoost.
        tag.putBoolean("FaeFlying", isFlying());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setFlying(tag.getBoolean("FaeFlying"));
    }

    @Override
    public boolean canUsePortal(boolean allowPassengers) {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return profile().ambient == null ? null : profile().ambient.value();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return profile().hurt.value();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return profile().death.value();
    }

    // ── animation ───────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        addStandardControllers(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
