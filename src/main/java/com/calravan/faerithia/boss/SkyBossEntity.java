/*
 * Runs a flying boss entirely on the server as a tick-driven state machine: a timed intro spiral
 * climbing away from the altar, then a loop of orbiting, a telegraphed windup, a straight dive
 * through the target and a glide down to a perch where it rests. aiStep sends each tick to intro,
 * rage or fly in that order of priority, then turns yaw and pitch to match the motion vector those
 * methods set; travel only applies that vector. The storm_wyrm profile also changes hurt,
 * replacing a lethal blow with a five-second rage that heals it to half health and then adds an
 * attack modifier. mode, modeTicks, orbitAngle and perchSpot are shared between fly and its
 * helpers; each mode switch resets modeTicks, which fly lowers once per tick. RESTING and ENRAGED
 * are synced to clients, and only introTicks and the enraged flag are written to the save.
 */
package com.calravan.faerithia.boss;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.network.CutscenePayload;
import com.calravan.faerithia.network.ScreenEffectPayload;
import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.registry.ModSounds;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sky bosses live above their arena: long circles → telegraphed dive runs → a brief perch.
 * The same AI serves the Storm Wyrm and the other flyers.
 */
public class SkyBossEntity extends BossEntity {
    /**
     * Length of the intro spiral, and also the exact value readAdditionalSaveData checks to decide
     * whether a saved intro should replay.
     */
    private static final int INTRO_TICKS = 110;
    private static final double ORBIT_RADIUS = 17.0;
    private static final int WINDUP_TICKS = 24;

    /**
     * Phase of the aerial loop run by fly. modeTicks is the countdown for whichever phase is
     * current.
     */
    private enum Mode { ORBIT, WINDUP, DIVE, HOVER, PERCH }

    /**
     * Counts down once per intro tick; while it is above zero, canAct is false and aiStep runs
     * intro instead of fly.
     */
    private int introTicks = INTRO_TICKS;
    /**
     * Makes sure the cutscene packets, player effects and opening sound are sent only once, on the
     * first intro tick.
     */
    private boolean introStarted;

    private Mode mode = Mode.ORBIT;
    /**
     * Only matters when the intro is skipped on load. Otherwise the end of intro or rage
     * overwrites it.
     */
    private int modeTicks = 100;
    private double orbitAngle;
    /**
     * Either 1 or -1. It is picked again at random after every dive, so the boss can circle either
     * way.
     */
    private int orbitDirection = 1;
    private Vec3 diveTarget = Vec3.ZERO;
    /**
     * Players already struck in the current dive. It caps each player at one hit per dive and is
     * cleared in startDive.
     */
    private final Set<UUID> hitThisDive = new HashSet<>();

    public SkyBossEntity(EntityType<? extends BossEntity> type, Level level) {
        super(type, level);
        setNoGravity(true);
        noPhysics = true;  // dives are driven by code, never blocked
    }

    /** Targets whoever hurt it, otherwise the nearest player. */
    @Override
    protected void registerGoals() {
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    // ---- Resting + the Storm Wyrm's second wind ----
    private static final EntityDataAccessor<Boolean> RESTING =
            SynchedEntityData.defineId(SkyBossEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Set by startRage and never cleared in this class, so the second wind in hurt can fire at
     * most once, even across saves.
     */
    private static final EntityDataAccessor<Boolean> ENRAGED =
            SynchedEntityData.defineId(SkyBossEntity.class, EntityDataSerializers.BOOLEAN);
    private static final int RAGE_TICKS = 100;        // five seconds of uncontrolled ire
    /**
     * Id of the attack modifier added when a rage ends. rage checks for it before adding, so it is
     * never stacked.
     */
    private static final ResourceLocation RAGE_DAMAGE = Faerithia.id("wyrm_rage");
    private int rageTicks;
    private static final int PERCH_TICKS = 60;      // how long it sits before taking off again
    /**
     * Landing budget. If the perch spot is not reached within these ticks, modeTicks runs out and
     * the PERCH case sends the boss back to orbit without resting.
     */
    private static final int LANDING_TICKS = 120;   // time allowed to glide down to the perch

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(RESTING, false);
        builder.define(ENRAGED, false);
    }

    public boolean isEnraged() {
        return entityData.get(ENRAGED);
    }

    /**
     * The Storm Wyrm's second wind: the first blow that would kill it (counted at no more than
     * 20% of its max health) doesn't land — the wyrm goes into a rage instead.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The capped amount means this fires only when health is at or below 20% of max and the
        // blow is at least the remaining health. With max 300 the cap is 60: at health 50 a 55 hit
        // triggers and a 40 hit does not, and at health 70 nothing triggers. Returning true skips
        // super.hurt, so that blow does no damage.
        if (wyrm() && !isEnraged() && !isDecoy() && rageTicks <= 0 && canAct()
                && level() instanceof ServerLevel sl
                && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && Math.min(amount, getMaxHealth() * 0.2f) >= getHealth()) {
            startRage(sl);
            return true;
        }
        return super.hurt(source, amount);
    }

    /**
     * Setting rageTicks makes canAct false and makes aiStep run rage every tick until it reaches
     * zero. Clearing RESTING lifts it off a perch.
     */
    private void startRage(ServerLevel sl) {
        rageTicks = RAGE_TICKS;
        entityData.set(ENRAGED, true);
        entityData.set(RESTING, false);
        mode = Mode.ORBIT;
        modeTicks = 80;
        // Keeps at least 1 HP, so the intercepted blow can't leave it at zero.
        setHealth(Math.max(getHealth(), 1.0f));
        Vec3 c = center();
        // Players within 64 blocks are rooted by slowness at amplifier 255 and shielded for 20
        // ticks past the rage. Their motion is zeroed, and hurtMarked makes the server send that
        // velocity to the client.
        for (ServerPlayer p : sl.players()) {
            if (p.distanceToSqr(c) < 64 * 64) {
                PacketDistributor.sendToPlayer(p,
                        new CutscenePayload(getId(), RAGE_TICKS, "entity.faerithia.storm_wyrm_enraged"));
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, RAGE_TICKS, 255, false, false, false));
                p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, RAGE_TICKS + 20, 255, false, false, false));
                p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, RAGE_TICKS + 20, 0, false, false, false));
                p.setDeltaMovement(Vec3.ZERO);
                p.hurtMarked = true;
            }
        }
        say("faerithia.boss.wyrm_enraged");
        playSound(SoundEvents.WITHER_SPAWN, 3.0f, 0.6f);
        effectNear(ScreenEffectPayload.vignette(0xFF4020, 0.9f, RAGE_TICKS));
    }

    /** The enraged state: five seconds of strikes on the field, healing back to half, then back to orbiting. */
    private void rage(ServerLevel sl) {
        Vec3 c = center();
        // Hover above the altar.
        steer(c.add(0, 7.0, 0), 0.5, 0.3);
        setXRot(0f);
        // Regenerate to at least half HP over the rage's duration.
        float half = getMaxHealth() * 0.5f;
        // Heals half/80 per tick. With max 300 that is 1.875 per tick, so from 1 HP it reaches 150
        // after about 80 of the 100 rage ticks.
        if (getHealth() < half) setHealth(Math.min(half, getHealth() + half / 80f));
        sl.sendParticles(ParticleTypes.FLAME, getX(), getY() + 1.5, getZ(), 12, 2.0, 1.2, 2.0, 0.06);
        sl.sendParticles(ParticleTypes.LAVA, getX(), getY() + 1.5, getZ(), 2, 1.5, 0.8, 1.5, 0.0);
        // rageTicks is checked before the decrement, so it goes 100 down to 1 and strikes at 88,
        // 72, 56, 40, 24 and 8: six bolts on an 8-block ring around the center.
        if (rageTicks % 16 == 8) {
            // Strike the field at random.
            double a = random.nextDouble() * Math.PI * 2;
            lightning(sl, c.add(Math.cos(a) * 8, 0, Math.sin(a) * 8));
            effectNear(ScreenEffectPayload.shake(2.0f, 10));
            triggerAnim("action", "cast");
        }
        if (--rageTicks <= 0) {
            // The end of the rage guarantees half health even if regeneration fell short.
            setHealth(Math.max(getHealth(), half));
            AttributeInstance damage = getAttribute(Attributes.ATTACK_DAMAGE);
            if (damage != null && damage.getModifier(RAGE_DAMAGE) == null) {
                // ADD_MULTIPLIED_TOTAL with 1.0 multiplies the final attack damage by 2.
                damage.addPermanentModifier(new AttributeModifier(
                        RAGE_DAMAGE, 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
            playSound(spec().roar().value(), 4.0f, 0.7f);
            effectNear(ScreenEffectPayload.flash(0.8f, 20));
            effectNear(ScreenEffectPayload.shake(4.0f, 30));
            burst(ParticleTypes.FLAME, 200, 0.4);
            // Takes the orbit angle from its current bearing to the center, so orbit steering
            // carries on from where it is instead of jumping.
            orbitAngle = Math.atan2(getZ() - c.z, getX() - c.x);
            mode = Mode.ORBIT;
            modeTicks = 60;
        }
    }

    @Override
    public boolean isResting() {
        return entityData.get(RESTING);
    }

    private boolean wyrm() {
        return profile().name.equals("storm_wyrm");
    }

    /** Sends the boss straight to a perch beside the altar. */
    public void landNow() {
        startPerch(center());
    }

    /** Regular attacks only while orbiting. */
    @Override
    protected boolean canAttackNow() {
        // Regular attacks stop during windup, dive and perch.
        return mode == Mode.ORBIT;
    }

    /** Faster attacks once enraged. */
    @Override
    protected double attackPace() {
        return isEnraged() ? 2.6 : 1.6;
    }

    /** Pick a landing spot on the arena edge and glide down to it. */
    private void startPerch(Vec3 c) {
        // Uses a random bearing only when the boss is within about a block of the center
        // horizontally. Otherwise it uses its own bearing, so it lands on the near side. With
        // center (0,65,0) and boss at (10,75,0): a = 0, perch = (6.5,63,0).
        double a = random.nextDouble() * Math.PI * 2;
        // Favour the side it is currently on.
        Vec3 side = position().subtract(c).multiply(1, 0, 1);
        if (side.lengthSqr() > 1) a = Math.atan2(side.z, side.x);
        perchSpot = c.add(Math.cos(a) * 6.5, -2.0, Math.sin(a) * 6.5);
        mode = Mode.PERCH;
        // Until it lands, modeTicks counts the landing budget. The PERCH case switches it to
        // PERCH_TICKS on arrival.
        modeTicks = LANDING_TICKS;
        say(wyrm() ? "faerithia.boss.wyrm_rests" : "faerithia.boss.flyer_rests", getDisplayName());
    }

    @Override
    protected boolean canAct() {
        // False during the intro and the rage. hurt also requires it, so the second wind can't
        // start while either is running.
        return introTicks <= 0 && rageTicks <= 0;
    }

    private Vec3 perchSpot = Vec3.ZERO;

    @Override
    public void aiStep() {
        noPhysics = true;
        setNoGravity(true);
        super.aiStep();
        // The AI runs only on the server. Clients see synced data and motion. Decoys and dying
        // bosses skip it.
        if (!(level() instanceof ServerLevel sl) || isDecoy() || isDeadOrDying()) return;

        if (introTicks > 0) {
            intro(sl);
        } else if (rageTicks > 0) {
            rage(sl);
        } else {
            fly(sl);
        }

        // Face the direction of flight.
        Vec3 v = getDeltaMovement();
        // Motion below 0.01 blocks per tick horizontally keeps the last yaw. WINDUP and PERCH set
        // their own facing. Subtracting 90 turns the atan2 bearing from +X into Minecraft yaw.
        if (v.horizontalDistanceSqr() > 1.0e-4 && mode != Mode.WINDUP && mode != Mode.PERCH) {
            float yaw = (float) (Mth.atan2(v.z, v.x) * (180.0 / Math.PI)) - 90.0f;
            setYRot(yaw);
            yBodyRot = yaw;
            yHeadRot = yaw;
        }
        // While resting, pitch stays at the 0 that the PERCH case sets.
        if (isResting()) return;
        double horiz = Math.sqrt(v.horizontalDistanceSqr());
        // Level out when nearly still, otherwise pitch along the flight path.
        float targetPitch = (horiz + Math.abs(v.y)) < 0.05 ? 0f
                : (float) (-Mth.atan2(v.y, Math.max(horiz, 0.05)) * (180.0 / Math.PI));
        // Example: v = (0.6 horizontal, -0.6 vertical) gives +45°, nose down. Flooring horiz at
        // 0.05 and clamping to ±50° stop near-vertical motion from tipping it upright. Pitch moves
        // 30% of the way to the target each tick.
        setXRot(Mth.rotLerp(0.3f, getXRot(), Mth.clamp(targetPitch, -50f, 50f)));
    }

    @Override
    public void travel(Vec3 input) {
        // The AI sets the motion directly; it only slows down while dying.
        if (isDeadOrDying()) setDeltaMovement(getDeltaMovement().scale(0.8));
        // The input is ignored. With noPhysics set, move applies the AI's vector without block
        // collision.
        move(MoverType.SELF, getDeltaMovement());
    }

    /** On death the body is moved above the altar, with a lightning strike at both spots. */
    @Override
    public void die(DamageSource source) {
        // Without a home, it dies where it is with no strikes.
        if (level() instanceof ServerLevel sl && !isDecoy() && home() != null) {
            Vec3 c = center();
            lightning(sl, position());
            setPos(c.x, c.y + 2.0, c.z);
            setDeltaMovement(Vec3.ZERO);
            lightning(sl, c);
        }
        super.die(source);
    }

    // -----------------------------------------------------------------------
    // Intro: the gentle rise — orbit from the altar, climbing, with scattered strikes.
    // -----------------------------------------------------------------------

    private void intro(ServerLevel sl) {
        Vec3 c = center();
        if (!introStarted) {
            introStarted = true;
            for (ServerPlayer p : sl.players()) {
                if (p.distanceToSqr(c) < 48 * 48) {
                    net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(p,
                            new CutscenePayload(getId(), INTRO_TICKS, getType().getDescriptionId()));

                    // Root and protect nearby players during the cutscene.
                    p.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN, INTRO_TICKS, 255, false, false, false));
                    p.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE, INTRO_TICKS + 20, 255, false, false, false));
                    p.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.SLOW_FALLING, INTRO_TICKS + 20, 0, false, false, false));
                    p.setDeltaMovement(Vec3.ZERO);
                    p.hurtMarked = true;
                }
            }
            playSound(net.minecraft.sounds.SoundEvents.ELDER_GUARDIAN_CURSE, 3.0f, 0.5f);
        }
        // t is taken before the decrement, so it runs 0 to 109.
        int t = INTRO_TICKS - introTicks;
        double a = t * 0.16;
        double radius = 2.0 + t * 0.09;
        // Spiral: 0.16 rad per tick, radius growing 0.09 and height 0.11 per tick. At t = 100 that
        // is radius 11 and 12.5 above center.
        Vec3 want = c.add(Math.cos(a) * radius, 1.5 + t * 0.11, Math.sin(a) * radius);
        // The velocity is set to the exact offset, so move puts it right on the spiral point each
        // tick.
        setDeltaMovement(want.subtract(position()));
        sl.sendParticles(ModParticles.SEA_SPARKLE.get(), getX(), getY() + 1, getZ(), 6, 1.2, 0.8, 1.2, 0.02);
        sl.sendParticles(ParticleTypes.CLOUD, getX(), getY(), getZ(), 3, 1.0, 0.5, 1.0, 0.02);
        // Strikes at t = 9, 27, 45, 63, 81 and 99, on a 9-block ring.
        if (t % 18 == 9) {
            double sa = random.nextDouble() * Math.PI * 2;
            lightning(sl, c.add(Math.cos(sa) * 9, 0, Math.sin(sa) * 9));
            effectNear(ScreenEffectPayload.shake(1.5f, 10));
        }
        if (--introTicks <= 0) {
            setDeltaMovement(Vec3.ZERO);
            playSound(spec().roar().value(), 4.0f, 0.9f);
            effectNear(ScreenEffectPayload.flash(0.8f, 20));
            effectNear(ScreenEffectPayload.shake(4.0f, 30));
            burst(ModParticles.SEA_SPARKLE.get(), 200, 0.3);
            // The orbit starts at the spiral's final angle, and steer then eases it out to radius
            // 17.
            orbitAngle = a;
            mode = Mode.ORBIT;
            modeTicks = 80;
        }
    }

    // -----------------------------------------------------------------------
    // Aerial cycle
    // -----------------------------------------------------------------------

    private void fly(ServerLevel sl) {
        Vec3 c = center();
        LivingEntity target = getTarget();
        // Speed factor: 1.0 in phase 1 and 1.12 in phase 3, times the config speed for the wyrm.
        // It scales the orbit's angular step, the orbit speed cap and the dive speed cap.
        float mult = (1f + (phase() - 1) * 0.06f)
                * (wyrm() ? FaerithiaConfig.STORM_WYRM_SPEED.get().floatValue() : 1f);

        // Audible presence: wing-flaps while airborne.
        if (tickCount % 14 == 0 && mode != Mode.PERCH) {
            playSound(ModSounds.WYRM_FLAP.get(), 2.5f, 0.9f + random.nextFloat() * 0.2f);
        }

        // Lowered before the switch, so a phase set to N ticks ends on the Nth call of fly.
        modeTicks--;
        switch (mode) {
            case ORBIT -> {
                // At mult 1 that is 0.85 blocks per tick on the 17-block circle, under the 0.95
                // cap, so steering keeps up. One lap takes about 126 ticks.
                orbitAngle += 0.05 * orbitDirection * mult;
                // Bobs between 5 and 13 blocks above center over about 126 ticks.
                double height = 9.0 + Math.sin(tickCount * 0.05) * 4.0;
                steer(c.add(Math.cos(orbitAngle) * ORBIT_RADIUS, height, Math.sin(orbitAngle) * ORBIT_RADIUS),
                        0.95 * mult, 0.25);
                if (modeTicks <= 0) {
                    // A coin flip between a dive and a perch. With no live target it always
                    // perches.
                    if (target != null && target.isAlive() && random.nextBoolean()) {
                        mode = Mode.WINDUP;
                        modeTicks = WINDUP_TICKS;
                        triggerAnim("action", "slam");
                        playSound(spec().roar().value(), 3.0f, 1.35f);
                    } else {
                        startPerch(c);
                    }
                }
            }
            case WINDUP -> {
                // Brakes by 25% per tick while lining up.
                setDeltaMovement(getDeltaMovement().scale(0.75));
                if (target == null || !target.isAlive()) {
                    mode = Mode.ORBIT;
                    modeTicks = 60;
                    break;
                }
                Vec3 toTarget = target.position().add(0, 0.5, 0).subtract(position());
                float yaw = (float) (Mth.atan2(toTarget.z, toTarget.x) * (180 / Math.PI)) - 90f;
                setYRot(yaw);
                yBodyRot = yaw;
                yHeadRot = yaw;
                // Every 4 ticks, draws a dotted line from 2 blocks out to 4 blocks past the
                // target.
                if (modeTicks % 4 == 0) {
                    Vec3 dir = toTarget.normalize();
                    for (double d = 2.0; d < toTarget.length() + 4.0; d += 1.0) {
                        Vec3 p = position().add(dir.scale(d));
                        sl.sendParticles(ModParticles.TELEGRAPH.get(), p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.0);
                    }
                }
                if (modeTicks <= 0) {
                    startDive(sl, target);
                }
            }
            case DIVE -> {
                // steer's cap of 1.35 times mult and turn of 0.5 make the dive faster and sharper
                // than the orbit. Its end point is already past the target.
                steer(diveTarget, 1.35 * mult, 0.5); // a run in a straight line through the target
                for (ServerPlayer p : playersInArena()) {
                    // The hit sphere has a 3.5-block radius around a point one block above the
                    // boss's feet.
                    if (!hitThisDive.contains(p.getUUID())
                            && p.distanceToSqr(position().add(0, 1.0, 0)) < 3.5 * 3.5) {
                        hitThisDive.add(p.getUUID());
                        p.hurt(damageSources().mobAttack(this), power(0.8));
                        Vec3 push = getDeltaMovement().normalize();
                        // Knocks the player along the boss's direction of travel, plus 0.5 upward.
                        p.push(push.x * 1.2, 0.5, push.z * 1.2);
                        p.hurtMarked = true;
                    }
                }
                sl.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 1, getZ(), 4, 0.8, 0.5, 0.8, 0.02);
                // The dive ends after 45 ticks or within 3 blocks of diveTarget. A perch always
                // follows a dive.
                if (modeTicks <= 0 || position().distanceToSqr(diveTarget) < 9.0) {
                    orbitDirection = random.nextBoolean() ? 1 : -1;
                    startPerch(c);
                }
            }
            case HOVER -> {
                steer(c.add(0, 3, 0), 0.6, 0.2);
                if (modeTicks <= 0) {
                    mode = Mode.ORBIT;
                    modeTicks = 90 + random.nextInt(60);
                    orbitAngle = Math.atan2(getZ() - c.z, getX() - c.x);
                }
            }
            case PERCH -> {
                // It counts as landed within 0.6 blocks of the perch spot.
                if (position().distanceToSqr(perchSpot) > 0.6 * 0.6) {
                    // Still gliding down.
                    steer(perchSpot, 0.8, 0.35);
                } else {
                    if (!isResting()) {
                        entityData.set(RESTING, true);
                        // The landing budget is swapped for the rest length only on the first
                        // landed tick.
                        modeTicks = PERCH_TICKS; // now count the perch itself
                        playSound(net.minecraft.sounds.SoundEvents.GENERIC_BIG_FALL, 3.0f, 0.6f);
                        effectNear(ScreenEffectPayload.shake(1.5f, 8));
                        sl.sendParticles(ParticleTypes.CLOUD, perchSpot.x, perchSpot.y + 0.3, perchSpot.z,
                                40, 2.5, 0.2, 2.5, 0.05);
                    }
                    // Pins the boss in place each tick, since noPhysics and no gravity would
                    // otherwise let leftover motion drift it.
                    setPos(perchSpot.x, perchSpot.y, perchSpot.z); // hold it on the perch
                    setDeltaMovement(Vec3.ZERO);
                    // Keep facing the altar while it rests.
                    Vec3 toAltar = c.subtract(perchSpot);
                    float yaw = (float) (Mth.atan2(toAltar.z, toAltar.x) * (180 / Math.PI)) - 90f;
                    setYRot(yaw);
                    yBodyRot = yaw;
                    yHeadRot = yaw;
                    setXRot(0f);
                }
                // Runs while gliding and while resting.
                if (modeTicks % 10 == 0) {
                    sl.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 1.5, getZ(), 2, 1.0, 0.3, 1.0, 0.01);
                }
                // Reached after the rest, or when the landing budget runs out mid-glide. Either
                // way it takes off into an orbit of 120–179 ticks.
                if (modeTicks <= 0) {
                    entityData.set(RESTING, false);
                    mode = Mode.ORBIT;
                    modeTicks = 120 + random.nextInt(60);
                    orbitAngle = Math.atan2(getZ() - c.z, getX() - c.x);
                    playSound(ModSounds.WYRM_FLAP.get(), 3.0f, 0.7f);
                }
            }
        }
    }

    private void startDive(ServerLevel sl, LivingEntity target) {
        mode = Mode.DIVE;
        modeTicks = 45;
        hitThisDive.clear();
        Vec3 through = target.position().add(0, 0.5, 0);
        Vec3 dir = through.subtract(position()).normalize();
        // The run continues 12 blocks past the target and rises 4. Example: boss (0,70,0), target
        // point (0,70,10), dir (0,0,1), diveTarget (0,74,22).
        diveTarget = through.add(dir.scale(12.0)).add(0, 4.0, 0); // fly through and out the far side
        playSound(SoundEvents.ENDER_DRAGON_FLAP, 4.0f, 0.6f);
        playSound(SoundEvents.PHANTOM_SWOOP, 3.0f, 0.6f);
        // Telegraphs the 2–27 block stretch of the run at launch.
        for (double d = 2.0; d < 28.0; d += 1.0) {
            Vec3 p = position().add(dir.scale(d));
            sl.sendParticles(ModParticles.TELEGRAPH.get(), p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.0);
        }
    }

    /** Fly toward a point with capped, smoothed motion. */
    private void steer(Vec3 point, double maxSpeed, double turn) {
        Vec3 want = point.subtract(position());
        double dist = want.length();
        // Caps the wanted velocity at maxSpeed, then blends the current velocity toward it by
        // turn. From rest 10 blocks away with cap 0.95 and turn 0.25, this tick's speed is about
        // 0.24. Once closer than maxSpeed, the wanted velocity is the exact offset, so it slows on
        // arrival.
        if (dist > maxSpeed) want = want.scale(maxSpeed / dist);
        setDeltaMovement(getDeltaMovement().lerp(want, turn));
    }

    private Vec3 center() {
        BlockPos home = home();
        // One block above the bottom center of the home block. Without a home, it falls back to
        // the boss's own position.
        return home != null ? Vec3.atBottomCenterOf(home).add(0, 1, 0) : position();
    }

    /** Visual-only lightning strike. */
    public static void lightning(ServerLevel sl, Vec3 at) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(sl);
        if (bolt != null) {
            bolt.moveTo(at.x, at.y, at.z);
            // A visual-only bolt is shown without dealing damage or starting fires.
            bolt.setVisualOnly(true);
            sl.addFreshEntity(bolt);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Mode, rage and perch state are not saved and restart from their field defaults on load.
        tag.putInt("IntroTicks", introTicks);
        tag.putBoolean("Enraged", isEnraged());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Only an intro saved untouched at full length replays. A partly played intro or a missing
        // tag loads as finished, and introStarted then blocks the cutscene from being sent again.
        introTicks = tag.contains("IntroTicks") && tag.getInt("IntroTicks") == INTRO_TICKS ? INTRO_TICKS : 0;
        introStarted = introTicks <= 0;
        // rageTicks is not saved, so a rage in progress ends on load. ENRAGED is restored, so the
        // second wind stays used.
        entityData.set(ENRAGED, tag.getBoolean("Enraged"));
    }
}
