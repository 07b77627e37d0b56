/*
 * Runs a hostile fae mob whose goals, navigation, attacks, damage handling and sounds are chosen
 * by the trait flags of the MobProfile that ModEntities maps to its entity type. Goal and
 * navigation setup read the profile straight from the type, while tick-time code goes through
 * profile(). Each server aiStep runs the per-trait behaviours in turn: hiding, water buffs, fire
 * placing and the puffcap fuse. Ranged species fire through performRangedAttack. Damage passes
 * through hurt, where projectiles may be turned aside, and then through die, which can grant a
 * single revival. Only the revival flag is written to the save data.
 */
package com.calravan.faerithia.entity;

import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Hostile creature whose goals, attacks and body rules are driven by the
 * traits of its species' {@link MobProfile}.
 */
public class FaeMonster extends Monster implements FaeCreature, RangedAttackMob {
    /**
     * One GeckoLib cache per entity, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Taken from ModEntities in the constructor, so it is still null during any superclass
     * constructor work; profile() covers that gap.
     */
    private final MobProfile profile;
    /**
     * Set the first time die() revives the mob and saved under "Resurrected", so a reload cannot
     * grant a second revival.
     */
    private boolean resurrected;
    /** Puffcap swell counter, in ticks. */
    private int fuse;
    /**
     * Written only on the server, in tick(), for CLIMBER species.
     */
    private boolean climbing;

    public FaeMonster(EntityType<? extends FaeMonster> type, Level level) {
        super(type, level);
        this.profile = ModEntities.profile(type);
        this.xpReward = profile.xp;
        // Flyers get a FlyingMoveControl with a turn limit of 20 and no gravity, so they hover in
        // place rather than fall between moves.
        if (profile().has(MobProfile.Trait.FLYING)) {
            this.moveControl = new FlyingMoveControl(this, 20, true);
            setNoGravity(true);
        }
    }

    @Override
    public MobProfile profile() {
        return profile != null ? profile : ModEntities.profile(getType());
    }

    @Override
    protected void registerGoals() {
        // Mob's constructor calls registerGoals before the profile field is assigned, so the
        // profile is looked up from the type here.
        MobProfile p = ModEntities.profile(getType());
        goalSelector.addGoal(0, new FloatGoal(this));
        // Species with either ranged trait get only the ranged goal (speed 1.0, 40 to 60 ticks
        // between shots, 12-block range) and never a melee goal.
        if (p.has(MobProfile.Trait.FIREBALLS) || p.has(MobProfile.Trait.THROWS_POTIONS)) {
            goalSelector.addGoal(2, new RangedAttackGoal(this, 1.0, 40, 60, 12.0f));
        } else {
            // Only small walkers under 0.7 wide leap at their target.
            if (p.width < 0.7f && !p.has(MobProfile.Trait.FLYING)) {
                goalSelector.addGoal(2, new LeapAtTargetGoal(this, 0.35f));
            }
            goalSelector.addGoal(3, new MeleeAttackGoal(this,
                    p.has(MobProfile.Trait.SWARM) ? 1.3 : 1.15, false));
        }
        if (p.has(MobProfile.Trait.FLYING)) {
            goalSelector.addGoal(6, new WaterAvoidingRandomFlyingGoal(this, 1.0));
        } else {
            goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.9));
        }
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // For SWARM species, being hit also sets nearby mobs of the same type onto the attacker.
        HurtByTargetGoal revenge = new HurtByTargetGoal(this);
        if (p.has(MobProfile.Trait.SWARM)) {
            revenge.setAlertOthers();
        }
        targetSelector.addGoal(1, revenge);
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // CLIMBER is checked first, so a species with both traits gets wall-climbing navigation
        // instead of flying navigation.
        if (ModEntities.profile(getType()).has(MobProfile.Trait.CLIMBER)) {
            return new WallClimberNavigation(this, level);
        }
        if (ModEntities.profile(getType()).has(MobProfile.Trait.FLYING)) {
            FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
            nav.setCanOpenDoors(false);
            nav.setCanFloat(true);
            nav.setCanPassDoors(true);
            return nav;
        }
        return super.createNavigation(level);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Called before the client-side return, so it runs on both sides.
        FaeCreature.clientTrail(this, profile());
        if (level().isClientSide) {
            return;
        }
        ServerLevel level = (ServerLevel) level();

        if (profile().has(MobProfile.Trait.HIDDEN)) {
            LivingEntity target = getTarget();
            // Distances are squared: 36 means within 6 blocks. Taking damage (hurtTime above 0)
            // also reveals the mob.
            boolean reveal = (target != null && distanceToSqr(target) < 36) || hurtTime > 0;
            // Acts only when the visibility is wrong for the current state, so the poof and sound
            // play once per reveal and not every tick.
            if (isInvisible() == reveal) {
                setInvisible(!reveal);
                if (reveal) {
                    level.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.5, getZ(),
                            20, 0.4, 0.5, 0.4, 0.02);
                    playSound(SoundEvents.SAND_BREAK, 1.0f, 0.7f);
                }
            }
        }
        // Buffs last 80 ticks and are renewed every 40 ticks, so they never lapse while the mob
        // stays in water. The false flags hide their particles and icon.
        if (profile().has(MobProfile.Trait.AMBUSH_WATER) && isInWater() && tickCount % 40 == 0) {
            addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 80, 0, false, false));
            addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 80, 0, false, false));
        }
        // Every 12 ticks while hunting and on the ground, fire goes into the mob's own block. This
        // needs that block to be air, mob griefing to be on, and fire able to survive there.
        if (profile().has(MobProfile.Trait.FIRE_TRAIL) && tickCount % 12 == 0
                && getTarget() != null && onGround()) {
            BlockPos pos = blockPosition();
            if (level.getBlockState(pos).isAir()
                    && level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
                BlockState fire = BaseFireBlock.getState(level, pos);
                if (fire.canSurvive(level, pos)) {
                    level.setBlockAndUpdate(pos, fire);
                }
            }
        }
        // The isAlive check stops a puffcap killed this tick from bursting.
        if (profile().has(MobProfile.Trait.EXPLODE_SPORES) && isAlive()) {
            tickPuffcap(level);
        }
    }

    private void tickPuffcap(ServerLevel level) {
        LivingEntity target = getTarget();
        // The target must be within 3 blocks (9 squared) and in view for the fuse to grow.
        if (target != null && distanceToSqr(target) < 9 && hasLineOfSight(target)) {
            // Sound and animation play only on the first tick of a fresh fuse.
            if (fuse == 0) {
                playSound(SoundEvents.CREEPER_PRIMED, 1.0f, 1.4f);
                triggerAnim("action", "attack");
            }
            fuse++;
            // Thirty ticks in range detonate the puffcap. If the fuse stands at 20 and the target
            // steps away, it drains 2 per tick and is back at 0 after 10 ticks.
            if (fuse >= 30) {
                burstIntoSpores(level);
            }
        } else if (fuse > 0) {
            fuse = Math.max(0, fuse - 2);
        }
    }

    /** Leaves a lingering poison and nausea spore cloud; the puffcap dies in the burst. */
    private void burstIntoSpores(ServerLevel level) {
        AreaEffectCloud cloud = new AreaEffectCloud(level, getX(), getY(), getZ());
        cloud.setOwner(this);
        cloud.setRadius(3.5f);
        cloud.setDuration(120);
        // The radius shrinks 0.015 per tick from 3.5, losing 1.8 over the 120-tick life.
        cloud.setRadiusPerTick(-0.015f);
        cloud.setWaitTime(5);
        cloud.setParticle(ModParticles.SPORE.get());
        cloud.addEffect(new MobEffectInstance(MobEffects.POISON, 120, 0));
        cloud.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 160, 0));
        level.addFreshEntity(cloud);
        level.sendParticles(ModParticles.SPORE.get(), getX(), getY() + 0.5, getZ(),
                80, 1.5, 1.0, 1.5, 0.05);
        playSound(SoundEvents.PUFFER_FISH_BLOW_UP, 1.5f, 0.8f);
        // The maximum float as magic damage kills the puffcap through its health.
        hurt(damageSources().magic(), Float.MAX_VALUE);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // The attack animation plays even on a miss, but trait effects apply only on a landed hit
        // against a living target.
        boolean hit = super.doHurtTarget(target);
        triggerAnim("action", "attack");
        if (hit && target instanceof LivingEntity living) {
            FaeCreature.hitTraits(this, profile(), living);
        }
        return hit;
    }

    // ── ranged haunts ───────────────────────────────────────

    @Override
    public void performRangedAttack(LivingEntity target, float velocity) {
        triggerAnim("action", "attack");
        Vec3 eye = getEyePosition();
        if (profile().has(MobProfile.Trait.FIREBALLS)) {
            // The fireball starts 0.6 blocks ahead of the eyes along the horizontal aim and 0.2
            // blocks below, and travels straight at the target's eyes.
            Vec3 aim = target.getEyePosition().subtract(eye).normalize();
            SmallFireball fireball = new SmallFireball(level(), this, aim);
            fireball.setPos(eye.x + aim.x * 0.6, eye.y - 0.2, eye.z + aim.z * 0.6);
            level().addFreshEntity(fireball);
            playSound(SoundEvents.BLAZE_SHOOT, 1.0f, 1.3f);
        } else if (profile().has(MobProfile.Trait.THROWS_POTIONS)) {
            // The potion leads the target by one tick of its horizontal motion and aims 1.1 blocks
            // below its eyes.
            Vec3 targetMotion = target.getDeltaMovement();
            double dx = target.getX() + targetMotion.x - getX();
            double dy = target.getEyeY() - 1.1 - getY();
            double dz = target.getZ() + targetMotion.z - getZ();
            double flat = Math.sqrt(dx * dx + dz * dz);
            Holder<Potion> potion = switch (random.nextInt(3)) {
                case 0 -> Potions.SLOWNESS;
                case 1 -> Potions.WEAKNESS;
                default -> Potions.POISON;
            };
            ThrownPotion thrown = new ThrownPotion(level(), this);
            thrown.setItem(PotionContents.createItemStack(Items.SPLASH_POTION, potion));
            thrown.setXRot(thrown.getXRot() + 20.0f);
            // Adding 0.2 of the flat distance to dy arcs the throw: at 10 blocks away the aim
            // rises by 2. Speed is 0.75 with a spread of 8.
            thrown.shoot(dx, dy + flat * 0.2, dz, 0.75f, 8.0f);
            level().addFreshEntity(thrown);
            playSound(SoundEvents.WITCH_THROW, 1.0f, 0.9f);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // With REFLECT_ARROWS, 60% of projectile hits are turned aside. Returning false before
        // super.hurt means no damage, knockback or hurt sound.
        if (profile().has(MobProfile.Trait.REFLECT_ARROWS)
                && source.is(DamageTypeTags.IS_PROJECTILE) && random.nextFloat() < 0.6f) {
            playSound(SoundEvents.AMETHYST_BLOCK_HIT, 1.0f, 0.6f);
            if (level() instanceof ServerLevel level) {
                level.sendParticles(ModParticles.CRYSTAL_SPARK.get(), getX(),
                        getY() + getBbHeight() * 0.6, getZ(), 12, 0.5, 0.6, 0.5, 0.1);
            }
            return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public void die(DamageSource source) {
        // A revival happens once, on the server, and never against damage that bypasses
        // invulnerability, such as the void or /kill.
        if (profile().has(MobProfile.Trait.RESURRECT) && !resurrected
                && !level().isClientSide && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            resurrected = true;
            // Returning before super.die skips the death handling. The mob comes back at half its
            // maximum health, and Resistance at amplifier 4 blocks all damage for the next 2
            // seconds.
            setHealth(getMaxHealth() * 0.5f);
            addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 4));
            addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 1));
            ((ServerLevel) level()).sendParticles(ModParticles.EMBER.get(), getX(), getY() + 1.0,
                    getZ(), 60, 0.5, 1.0, 0.5, 0.05);
            playSound(SoundEvents.TOTEM_USE, 0.8f, 0.6f);
            return;
        }
        super.die(source);
    }

    // ── body rules ──────────────────────────────────────────

    @Override
    public boolean onClimbable() {
        // Lets CLIMBER species climb any wall they are pressed against, as if it were a ladder.
        return climbing || super.onClimbable();
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && profile().has(MobProfile.Trait.CLIMBER)) {
            // Climbing holds while the mob pushes into a wall horizontally and ends as soon as it
            // is clear.
            climbing = horizontalCollision;
        }
    }

    public boolean isSensitiveToWater() {
        // True only for fire-immune species that also leave fire trails.
        return profile().fireImmune && profile().has(MobProfile.Trait.FIRE_TRAIL);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // Flyers never take fall damage. checkFallDamage below also skips the fall tracking for
        // them.
        return !profile().has(MobProfile.Trait.FLYING)
                && super.causeFallDamage(fallDistance, multiplier, source);
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (!profile().has(MobProfile.Trait.FLYING)) {
            super.checkFallDamage(y, onGround, state, pos);
        }
    }

    @Override
    public boolean canUsePortal(boolean allowPassengers) {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Hidden mobs stay silent, and a species with no ambient sound plays none.
        return profile().ambient == null || isInvisible() ? null : profile().ambient.value();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return profile().hurt.value();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return profile().death.value();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Resurrected", resurrected);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        resurrected = tag.getBoolean("Resurrected");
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
