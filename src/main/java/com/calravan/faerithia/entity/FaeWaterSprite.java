/*
 * An ambient swimming mob whose sounds and per-tick trail come from the MobProfile looked up from
 * its entity type. Movement combines a smooth-swimming move control, water-bound navigation and a
 * single random-swimming goal. The travel override replaces the default physics with a small push
 * and velocity damping whenever the mob is in water and running its own AI.
 */
package com.calravan.faerithia.entity;

import com.calravan.faerithia.registry.ModEntities;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * An ambient water creature. Water-bound, with smooth 3D swimming and no combat goals. All such
 * species share this one class; the per-species details live in the mob's {@link MobProfile}.
 */
public class FaeWaterSprite extends WaterAnimal implements FaeCreature {

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private final MobProfile profile;

    public FaeWaterSprite(EntityType<? extends FaeWaterSprite> type, Level level) {
        super(type, level);
        this.profile = ModEntities.profile(type);
        // Sets turn limits of 85 and 10 degrees, speed factors of 0.03 in water and 0.1 out of it,
        // and the gravity flag on.
        this.moveControl = new SmoothSwimmingMoveControl(
                this, 85, 10, 0.03F, 0.1F, true);
    }

    @Override
    public MobProfile profile() {
        return profile != null ? profile : ModEntities.profile(getType());
    }

    @Override
    protected void registerGoals() {
        // The only goal: swim toward a random water spot at speed 1.0, with roughly a 1-in-40
        // chance each tick of choosing a new target.
        this.goalSelector.addGoal(4, new RandomSwimmingGoal(this, 1.0, 40));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Plans paths through water rather than over ground.
        return new WaterBoundPathNavigation(this, level);
    }

    @Override
    public void travel(Vec3 travelVector) {
        // In water, each tick adds 0.01 of the input vector, moves, then keeps 90% of the
        // velocity, so a speed of 0.1 falls to 0.09 with no new input. Out of water, or without
        // its own AI, the default travel runs.
        if (this.isEffectiveAi() && this.isInWater()) {
            this.moveRelative(0.01F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9));
        } else {
            super.travel(travelVector);
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Calls the shared trail helper with this mob's profile after the normal step.
        FaeCreature.clientTrail(this, profile());
    }

    @Override
    public boolean canUsePortal(boolean allowPassengers) { return false; }

    @Override
    protected SoundEvent getAmbientSound() {
        return profile().ambient == null ? null : profile().ambient.value();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return profile().hurt.value(); }

    @Override
    protected SoundEvent getDeathSound() { return profile().death.value(); }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        addStandardControllers(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
