/*
 * One Animal subclass serves every passive fae species. It reads its behaviour from the MobProfile
 * that ModEntities keeps for each entity type. The profile decides the optional tempt goal,
 * breeding food, sounds, despawning, walk preference, jumping, periodic item drops and the client
 * particle trail. Animation uses FaeCreature's shared GeckoLib controllers with a cache for each
 * instance.
 */
package com.calravan.faerithia.entity;

import com.calravan.faerithia.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** One class serving every passive fae animal; the {@link MobProfile} says which one. */
public class FaeAnimal extends Animal implements FaeCreature {

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private final MobProfile profile;
    private int dropTimer;

    public FaeAnimal(EntityType<? extends FaeAnimal> type, Level level) {
        super(type, level);
        // The profile is stored here, but registerGoals runs earlier, from the Mob constructor,
        // before this field is set. So registerGoals and profile() look the profile up by type
        // themselves.
        this.profile = ModEntities.profile(type);
        // The first drop comes after 4000 to 7999 ticks.
        this.dropTimer = 4000 + random.nextInt(4000);
    }

    @Override
    public MobProfile profile() {
        // The field is still null during construction, so the profile is looked up again by type
        // until the field is set.
        return profile != null ? profile : ModEntities.profile(getType());
    }

    @Override
    protected void registerGoals() {
        MobProfile p = ModEntities.profile(getType());
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new PanicGoal(this, 1.6));
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        // A tempt goal is added only when the profile names a food. Without one, the animal
        // ignores held items and cannot be bred by feeding.
        if (p.food != null) {
            goalSelector.addGoal(3, new TemptGoal(this, 1.2, stack -> stack.is(p.food.get()), false));
        }
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // clientTrail checks the side itself, so it is called before the server-only early return.
        FaeCreature.clientTrail(this, profile());
        if (level().isClientSide) {
            return;
        }
        // A jump needs three things at once: the animal is on the ground, its squared horizontal
        // speed is above 0.002 (about 0.045 blocks per tick), and a 1-in-4 roll succeeds on that
        // tick.
        if (profile().has(MobProfile.Trait.JUMPY) && onGround()
                && getDeltaMovement().horizontalDistanceSqr() > 0.002 && random.nextInt(4) == 0) {
            jumpFromGround();
        }
        // The timer counts down only for adults whose profile defines a drop, so babies hold their
        // countdown until they grow up. Each drop resets the timer to a new 4000 to 7999 ticks.
        if (profile().periodicDrop != null && !isBaby() && --dropTimer <= 0) {
            dropTimer = 4000 + random.nextInt(4000);
            spawnAtLocation(profile().periodicDrop.get());
            playSound(SoundEvents.CHICKEN_EGG, 1.0F, 0.8F);
        }
    }

    /** Underground animals despawn when far away unless they carry a custom name. */
    @Override
    public boolean removeWhenFarAway(double distance) {
        // Animals that are not underground never despawn for distance, named or not.
        return profile().underground && !hasCustomName();
    }

    @Override
    public float getWalkTargetValue(BlockPos pos, LevelReader level) {
        // Underground animals give every position the same score of zero, so strolling ignores the
        // grass and light that the base Animal prefers.
        return profile().underground ? 0.0F : super.getWalkTargetValue(pos, level);
    }

    // ---- Animal ----

    @Override
    public boolean isFood(ItemStack stack) {
        return profile().food != null && stack.is(profile().food.get());
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // The offspring is always this parent's type; the other parent is not used.
        return (AgeableMob) getType().create(level);
    }

    @Override
    public boolean canUsePortal(boolean allowPassengers) {
        // These animals never travel through portals, whatever allowPassengers is.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // A null ambient entry means no ambient sound. The hurt and death entries are read without
        // a null check.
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
