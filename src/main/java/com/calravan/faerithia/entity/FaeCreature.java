package com.calravan.faerithia.entity;

import com.calravan.faerithia.config.FaerithiaConfig;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * Shared behaviour for every creature of the fantasy world: the standard animation
 * controllers, the ambient trail effect and the on-hit traits.
 */
public interface FaeCreature extends GeoEntity {

    RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    RawAnimation SLAM = RawAnimation.begin().thenPlay("slam");
    RawAnimation CAST = RawAnimation.begin().thenPlay("cast");
    RawAnimation REST = RawAnimation.begin().thenLoop("rest");

    /** Name of the controller that plays triggerable actions. */
    String ACTION = "action";

    MobProfile profile();

    /** Whether this creature is at rest and should play its rest loop. */
    default boolean isResting() {
        return false;
    }

    /** Registers the movement + action controllers shared by all creatures. */
    default <T extends LivingEntity & FaeCreature> void addStandardControllers(
            T self, AnimatableManager.ControllerRegistrar controllers) {
        // Resting overrides movement; switches blend over 5 ticks.
        controllers.add(new AnimationController<>(self, "movement", 5, state -> {
            if (self.isResting()) {
                return state.setAndContinue(REST);
            }
            // Horizontal speed above 0.01 blocks per tick also counts as moving.
            boolean moving = state.isMoving()
                    || self.getDeltaMovement().horizontalDistanceSqr() > 0.0001;
            return state.setAndContinue(moving ? WALK : IDLE);
        }));
        // This controller returns STOP, so it plays only triggered animations. The trigger names
        // "attack", "slam" and "cast" must match the names used when firing them.
        controllers.add(new AnimationController<>(self, ACTION, 2, state -> PlayState.STOP)
                .triggerableAnim("attack", ATTACK)
                .triggerableAnim("slam", SLAM)
                .triggerableAnim("cast", CAST));
    }

    /** Per-tick ambient particle trail, throttled, client side only. */
    static void clientTrail(Mob mob, MobProfile profile) {
        // Nothing is spawned on the server, on invisible mobs, or when ambient particles are
        // turned off in the config.
        if (profile.trail == null || !mob.level().isClientSide || mob.isInvisible()
                || !FaerithiaConfig.AMBIENT_PARTICLES.get()) {
            return;
        }
        // Throttles the trail to about one tick in three.
        if (mob.getRandom().nextInt(3) != 0) {
            return;
        }
        // Spawns across the box width, at 30% to 90% of the mob's height.
        mob.level().addParticle(profile.trail.get(),
                mob.getRandomX(0.5),
                mob.getY() + mob.getBbHeight() * (0.3 + mob.getRandom().nextDouble() * 0.6),
                mob.getRandomZ(0.5),
                0.0, 0.0, 0.0);
    }

    /** The profile's on-hit traits, applied by a creature's landed hit on a living target. */
    static void hitTraits(Mob attacker, MobProfile profile, LivingEntity living) {
        if (profile.has(MobProfile.Trait.ROOT_ON_HIT)) {
            // Amplifier 4 is Slowness V for 3 seconds, which all but roots the target.
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 4), attacker);
        }
        if (profile.has(MobProfile.Trait.FREEZE_ON_HIT)) {
            // Each hit adds 120 frozen ticks, capped at 100 past the freeze threshold. With a
            // threshold of 140, this goes 0, 120, 240, and then stays at 240.
            living.setTicksFrozen(Math.min(living.getTicksRequiredToFreeze() + 100,
                    living.getTicksFrozen() + 120));
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 1), attacker);
        }
        if (profile.has(MobProfile.Trait.BURN_ON_HIT)) {
            living.igniteForSeconds(4.0f);
        }
        if (profile.has(MobProfile.Trait.POISON_ON_HIT)) {
            living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0), attacker);
        }
    }
}
