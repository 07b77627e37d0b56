/*
 * Implements a tameable companion whose food, fighting, sounds and trail all come from a
 * MobProfile looked up by entity type. registerGoals builds the AI from that profile while the
 * super constructor is still running, so nothing here may rely on the profile field during
 * construction. mobInteract handles feeding, taming and sit toggling, changing state only on the
 * server. doHurtTarget hands successful hits to FaeCreature.hitTraits, and GeckoLib animation goes
 * through the shared standard controllers and a per-instance cache.
 */
package com.calravan.faerithia.entity;

import com.calravan.faerithia.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Tameable fae companion. Fed its profile's food it may take to the feeder; once tamed it
 * follows its owner, sits when the owner tells it to, and its bite carries the profile's
 * on-hit traits.
 */
public class FaePet extends TamableAnimal implements FaeCreature {

    /**
     * One animation cache per entity instance, returned to GeckoLib by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Resolved once from the entity type, but still null while the super constructor runs, which
     * is why profile() and registerGoals look the type up themselves.
     */
    private final MobProfile profile;

    public FaePet(EntityType<? extends FaePet> type, Level level) {
        super(type, level);
        this.profile = ModEntities.profile(type);
    }

    @Override
    public MobProfile profile() {
        // Falls back to the type lookup for calls made before the constructor assigns the field.
        return profile != null ? profile : ModEntities.profile(getType());
    }

    /**
     * A lower number wins when goals compete for the same controls, so floating beats sitting, and
     * sitting beats attacking, following, tempting and wandering.
     */
    @Override
    protected void registerGoals() {
        // Runs from the super constructor, before the profile field is set.
        MobProfile p = ModEntities.profile(getType());
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        // Only NEUTRAL species fight, and only back at whatever hurt them.
        if (p.has(MobProfile.Trait.NEUTRAL)) {
            // Speed multiplier 1.2; true keeps chasing the target even after losing sight of it.
            goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
            targetSelector.addGoal(1, new HurtByTargetGoal(this));
        }
        // Starts following beyond 8 blocks and stops within 2.
        goalSelector.addGoal(3, new FollowOwnerGoal(this, 1.1, 8.0F, 2.0F));
        if (p.food != null) {
            // Lures only when the profile names a food; the false flag means sudden player
            // movement does not scare it off.
            goalSelector.addGoal(4, new TemptGoal(this, 1.1, stack -> stack.is(p.food.get()), false));
        }
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        // Watches players within 6 blocks.
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Food tames a wild pet or heals a hurt tame one.
        if (isFood(stack) && (!isTame() || getHealth() < getMaxHealth())) {
            // State changes only on the server; the client just reports success so the hand
            // swings.
            if (level() instanceof ServerLevel sl) {
                // Creative players keep the item.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                if (isTame()) {
                    // 4 health is two hearts.
                    heal(4.0F);
                } else if (random.nextInt(3) == 0) {
                    // One offering in three wins it over; tame() fires the tame-animal trigger.
                    tame(player);
                    getNavigation().stop();
                    setTarget(null);
                    sl.sendParticles(ParticleTypes.HEART, getX(), getY() + getBbHeight(), getZ(), 7, 0.4, 0.3, 0.4, 0.02);
                } else {
                    sl.sendParticles(ParticleTypes.SMOKE, getX(), getY() + getBbHeight(), getZ(), 7, 0.4, 0.3, 0.4, 0.02);
                }
            }
            // Reported as handled on both sides, whether the taming roll succeeded or not.
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // Anything else the owner does toggles sitting.
        if (isOwnedBy(player)) {
            if (!level().isClientSide) {
                setOrderedToSit(!isOrderedToSit());
                getNavigation().stop();
                setTarget(null);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // Everything else, including food offered to a tame, full-health pet by someone other than
        // its owner, goes to the vanilla handling.
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // The attack animation plays even when the hit fails; on-hit traits apply only to a living
        // target that was actually damaged.
        boolean hit = super.doHurtTarget(target);
        triggerAnim(ACTION, "attack");
        if (hit && target instanceof LivingEntity living) {
            FaeCreature.hitTraits(this, profile(), living);
        }
        return hit;
    }

    /** A sitting pet plays its rest loop. */
    @Override
    public boolean isResting() {
        return isInSittingPose();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Runs every tick on both sides after the vanilla AI step; FaeCreature.clientTrail decides
        // what to show.
        FaeCreature.clientTrail(this, profile());
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // With no food in the profile nothing counts as food, so the pet cannot be tamed or healed
        // by feeding.
        return profile().food != null && stack.is(profile().food.get());
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // The offspring is always this parent's type, created fresh in the given level.
        return (AgeableMob) getType().create(level);
    }

    @Override
    public boolean canUsePortal(boolean allowPassengers) {
        // Never goes through portals, whether or not it carries passengers.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // The ambient sound is optional; the hurt and death sounds below are dereferenced without
        // a check, so their profile entries must be set.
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

    // ---- GeckoLib ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        addStandardControllers(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
