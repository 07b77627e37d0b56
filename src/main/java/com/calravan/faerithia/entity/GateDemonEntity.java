/*
 * Runs a stationary boss fight on the server, driven entirely from aiStep rather than AI goals.
 * Once startFight sets the fighting flag, each server tick catches player-owned large fireballs,
 * updates the boss bar, runs actions queued earlier by later, and counts down to the next attack.
 * After a fixed number of attacks the demon turns exhausted for a while, fires back with its own
 * large fireballs, then recovers. Ordinary damage is refused, so health drops mainly through
 * takeFireball, which removes an eighth of maximum health per hit, starts a faster, harder-hitting
 * second phase at half health and reports the win to DemonEvent. The exhausted flag is the one
 * piece of fight state synced to clients, for animation.
 */
package com.calravan.faerithia.entity;

import com.calravan.faerithia.network.ScreenEffectPayload;
import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.world.DemonEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Gate Demon, a stationary boss. It does not move: damage comes from
 * fire rain, floor flame-walls, shockwaves and its own fireballs. After a
 * set number of attacks it becomes exhausted, and only then can players
 * hurt it with large fireballs.
 */
public class GateDemonEntity extends Monster implements FaeCreature {

    /**
     * Health 400 and attack damage 24 from here feed attributes below; 400 spread over eight hits
     * gives 50 health lost per counted fireball.
     */
    public static final MobProfile PROFILE =
            MobProfile.of("gate_demon", MobProfile.Brain.MONSTER).size(2.2f, 4.2f).scale(1.6f)
                            .stats(400.0, 24.0, 0.0);

    // -- synced to the client for the animation -----------------------------

    private static final EntityDataAccessor<Boolean> EXHAUSTED = SynchedEntityData.defineId(
            GateDemonEntity.class, EntityDataSerializers.BOOLEAN);

    // -- configuration -------------------------------------------------------

    /** fireball hits it takes to be beaten */
    private static final int HITS_TO_KILL = 8;
    /**
     * Length of one exhausted spell in ticks, nine seconds at the usual 20 ticks per second;
     * aiStep counts it down once per server tick.
     */
    private static final int EXHAUSTED_TICKS = 180;

    /**
     * Base damage values; burn raises the first three by a quarter in the second phase (20 becomes
     * 25), while the two fireball values are applied unchanged.
     */
    private static final float FIRE_RAIN_DAMAGE = 20f;
    private static final float FLAME_WALL_DAMAGE = 18f;
    private static final float SHOCKWAVE_DAMAGE = 16f;
    private static final float SMALL_FIREBALL_DAMAGE = 10f;
    private static final float BIG_FIREBALL_DAMAGE = 12f;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Notched red bar whose progress aiStep sets to health over maximum each server tick, e.g. 250
     * / 400 = 0.625 after three hits.
     */
    private final ServerBossEvent bossBar =
            new ServerBossEvent(Component.translatable("entity.faerithia.gate_demon"),
                    BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /** work deferred to a later tick: telegraph stages, delayed slams */
    private record Pending(int atTick, Runnable action) {
    }

    /**
     * Filled by later and drained by runPending; takeFireball clears it on the final hit so no
     * queued eruption lands after the win.
     */
    private final List<Pending> pending = new ArrayList<>();

    /**
     * Gates the attack loop, fireball catching and damage intake; only startFight sets it.
     */
    private boolean fighting;
    /**
     * Set once at half health and never cleared; it shortens the attack gap and adds patches,
     * shots, damage and shockwave speed.
     */
    private boolean secondPhase;
    /**
     * Set by the killing hit; from then on aiStep, catchFireballs and hurt all stop early.
     */
    private boolean beaten;
    /**
     * Ticks left until the next attack; startFight and recover overwrite this initial value before
     * it is used in a fight.
     */
    private int attackTimer = 40;
    /**
     * Attacks remaining before the demon exhausts itself: 6 in phase one, 8 in phase two.
     */
    private int attacksLeft = 6;
    private int exhaustedTicks;
    /**
     * Ticks before hurt may show another hint message; each hint sets it to 100.
     */
    private int hintCooldown;

    public GateDemonEntity(EntityType<? extends GateDemonEntity> type, Level level) {
        super(type, level);
        // Without gravity the demon hangs where place put it; aiStep reapplies this every tick.
        this.setNoGravity(true);
        this.setPersistenceRequired();
        this.xpReward = 0; // no farming at the end boss
    }

    /**
     * Zero movement speed and full knockback resistance, together with the velocity reset in
     * aiStep, keep the body fixed.
     */
    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, PROFILE.health)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.ATTACK_DAMAGE, PROFILE.damage)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.SCALE, PROFILE.scale);
    }

    @Override
    public MobProfile profile() {
        return PROFILE;
    }

    @Override
    protected void registerGoals() {
        // controlled by the fight sequence in aiStep
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(EXHAUSTED, false);
    }

    public boolean isExhausted() {
        return entityData.get(EXHAUSTED);
    }

    @Override
    public boolean isResting() {
        return isExhausted();
    }

    public boolean isBeaten() {
        return beaten;
    }

    /** Starts the encounter. */
    public void startFight() {
        // The first attack comes 50 ticks after this call, and six attacks run before the first
        // exhaustion.
        fighting = true;
        attackTimer = 50;
        attacksLeft = 6;
    }

    /** Announces a phase: roar, shake the crowd, fill the arena with flame. */
    public void roar() {
        // Animation and sounds run on either side; the screen effects and particles below are sent
        // only from the server.
        triggerAnim("action", "cast");
        playSound(SoundEvents.ENDER_DRAGON_GROWL, 5.0f, 0.5f);
        playSound(SoundEvents.RAVAGER_ROAR, 5.0f, 0.5f);
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        ScreenEffectPayload.sendNear(sl, position(), 80, ScreenEffectPayload.shake(5f, 40));
        ScreenEffectPayload.sendNear(sl, position(), 80, ScreenEffectPayload.vignette(0xC01010, 0.9f, 60));
        sl.sendParticles(ParticleTypes.FLAME, getX(), getY() + 4, getZ(), 150, 2.5, 2.5, 2.5, 0.2);
    }

    @Override
    public void aiStep() {
        // it never moves
        noPhysics = false;
        this.setNoGravity(true);
        super.aiStep();
        // Zeroing velocity after the base step cancels anything knockback or the base logic added
        // this tick.
        this.setDeltaMovement(Vec3.ZERO);

        // Clients stop here; everything below is server-only fight logic.
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        // Catching happens before the exhausted countdown, so a fireball arriving on the last
        // exhausted tick still counts before recover runs.
        catchFireballs(sl);
        bossBar.setProgress(getHealth() / getMaxHealth());
        if (hintCooldown > 0) {
            hintCooldown--;
        }
        // Runs ahead of the fighting check, so queued telegraphs and eruptions finish even on
        // ticks when no attack is chosen.
        runPending();
        if (!fighting || beaten) {
            return;
        }

        List<ServerPlayer> players = DemonEvent.fighters(sl);
        // With no fighters, both the attack timer and the exhausted countdown are frozen.
        if (players.isEmpty()) {
            return;
        }
        // Chosen afresh every tick, so the look target, and the row picked for a flame wall, can
        // switch between players.
        ServerPlayer focus = players.get(random.nextInt(players.size()));
        this.getLookControl().setLookAt(focus, 20, 20);
        // it roils constantly
        if (tickCount % 5 == 0) {
            sl.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 3, getZ(), 4, 1.5, 2, 1.5, 0.02);
        }

        // -- exhausted ----------------------------------------------------
        if (isExhausted()) {
            // wide-open but not defenceless: it fires big fireballs at two fixed moments
            if (exhaustedTicks == EXHAUSTED_TICKS - 20 || exhaustedTicks == 80) {
                // The check comes before the decrement, so with 180 ticks the first shot fires on
                // the 21st exhausted tick (value 160) and the second on the 101st (value 80).
                bigFireball(sl, focus);
            }
            // After 180 exhausted ticks the value reaches 0 and recover restarts the attack
            // rotation.
            if (--exhaustedTicks <= 0) {
                recover();
            }
            return;
        }

        // -- normal attack rotation -------------------------------------
        if (--attackTimer > 0) {
            return;
        }
        if (attacksLeft <= 0) {
            exhaust(sl);
            return;
        }
        attacksLeft--;
        // the second phase fights faster
        attackTimer = secondPhase ? 38 : 55;

        // Each of the four attacks has a one-in-four chance; repeats are allowed.
        switch (random.nextInt(4)) {
            case 0 -> fireRain(sl, players);
            case 1 -> flameWall(sl, focus);
            case 2 -> shockwave(sl);
            default -> volley(sl, players);
        }
    }

    private void exhaust(ServerLevel sl) {
        entityData.set(EXHAUSTED, true);
        // attacksLeft stays at zero here; recover refills it.
        exhaustedTicks = EXHAUSTED_TICKS;
        playSound(SoundEvents.RAVAGER_STUNNED, 4f, 0.5f);
        sl.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 2.5, getZ(), 60, 1.5, 1.5, 1.5, 0.03);
        for (ServerPlayer p : DemonEvent.fighters(sl)) {
            p.displayClientMessage(Component.translatable("faerithia.demon.exhausted"), true);
        }
    }

    private void recover() {
        entityData.set(EXHAUSTED, false);
        // Refill matches the phase, and the 40-tick wait gives a short pause before the first
        // attack after recovery.
        attacksLeft = secondPhase ? 8 : 6;
        attackTimer = 40;
        triggerAnim("action", "cast");
        playSound(SoundEvents.RAVAGER_ROAR, 4f, 0.6f);
    }

    /** A slow large fireball at its target while it's exhausted. */
    private void bigFireball(ServerLevel sl, ServerPlayer target) {
        // Spawn point is 3.2 blocks up and 2.5 blocks out along the horizontal look direction, so
        // it leaves from in front of the body.
        Vec3 mouth = position().add(0, 3.2, 0).add(getLookAngle().multiply(1, 0, 1).normalize().scale(2.5));
        Vec3 dir = target.getEyePosition().subtract(mouth).normalize();
        LargeFireball fb = new DemonFireball(sl, this, dir);
        fb.setPos(mouth.x, mouth.y, mouth.z);
        // A low acceleration keeps the shot slow; if a player strikes it and becomes its owner,
        // catchFireballs counts it when it reaches the body.
        fb.accelerationPower = 0.035;
        sl.addFreshEntity(fb);
        playSound(SoundEvents.GHAST_SHOOT, 4f, 0.5f);
        sl.sendParticles(ParticleTypes.FLAME, mouth.x, mouth.y, mouth.z, 30, 0.4, 0.4, 0.4, 0.05);
    }

    /**
     * Player-owned large fireballs that reach the demon's body are destroyed;
     * while it is exhausted, each one counts as a hit.
     */
    private void catchFireballs(ServerLevel sl) {
        if (!fighting || beaten) {
            return;
        }
        // The catch zone is a cylinder around the body's centre reaching 2 blocks past half the
        // width and half the height.
        Vec3 core = position().add(0, getBbHeight() * 0.5, 0);
        double catchRadius = getBbWidth() * 0.5 + 2.0;
        for (LargeFireball fb : sl.getEntitiesOfClass(LargeFireball.class,
                getBoundingBox().inflate(3.0), Entity::isAlive)) {
            // Only player-owned fireballs are caught, so the demon's own shots pass through until
            // a player takes ownership.
            if (!(fb.getOwner() instanceof Player)) {
                continue;
            }
            Vec3 to = fb.position().subtract(core);
            if (to.horizontalDistance() < catchRadius && Math.abs(to.y) < getBbHeight() * 0.5 + 2.0) {
                sl.sendParticles(ParticleTypes.FLAME, fb.getX(), fb.getY(), fb.getZ(),
                        40, 0.5, 0.5, 0.5, 0.1);
                // The fireball is removed whether or not the demon is exhausted, so outside
                // exhaustion it is simply lost and nothing explodes at the body.
                fb.discard();
                if (isExhausted() && !beaten) {
                    takeFireball(sl);
                }
            }
        }
    }

    /** Every fighter gets marked patches, which then erupt in fire. */
    private void fireRain(ServerLevel sl, List<ServerPlayer> players) {
        triggerAnim("action", "cast");
        playSound(SoundEvents.BLAZE_SHOOT, 3f, 0.5f);
        for (ServerPlayer p : players) {
            // Per fighter, the first patch sits exactly on the player and the rest land within 4.5
            // blocks on each horizontal axis.
            int count = secondPhase ? 4 : 3;
            for (int i = 0; i < count; i++) {
                Vec3 spot = i == 0 ? p.position()
                        : p.position().add((random.nextDouble() - 0.5) * 9, 0,
                        (random.nextDouble() - 0.5) * 9);
                final double radius = 2.4;
                // The telegraph ring is redrawn at ticks 0, 5, 10, 15, 20 and 25, then the patch
                // erupts at 28.
                for (int t = 0; t < 26; t += 5) {
                    later(t, () -> ring(sl, spot, radius));
                }
                later(28, () -> {
                    sl.sendParticles(ParticleTypes.FLAME, spot.x, spot.y + 0.5, spot.z,
                            60, radius * 0.5, 1.0, radius * 0.5, 0.04);
                    sl.sendParticles(ParticleTypes.LAVA, spot.x, spot.y + 0.3, spot.z,
                            12, radius * 0.5, 0.2, radius * 0.5, 0.0);
                    sl.playSound(null, spot.x, spot.y, spot.z, SoundEvents.GENERIC_EXPLODE.value(),
                            SoundSource.HOSTILE, 1.5f, 1.2f);
                    // Spot and radius are fixed when the attack is cast, but fighters are fetched
                    // again at eruption, so moving out of the ring in time avoids the hit.
                    for (ServerPlayer v : DemonEvent.fighters(sl)) {
                        if (v.position().subtract(spot).horizontalDistance() < radius
                                && Math.abs(v.getY() - spot.y) < 3) {
                            burn(v, FIRE_RAIN_DAMAGE);
                        }
                    }
                });
            }
        }
    }

    /** A line of flame along the target's row erupts from the floor after a telegraph. */
    private void flameWall(ServerLevel sl, ServerPlayer focus) {
        triggerAnim("action", "attack");
        // The row and floor height are taken at cast time; the wall does not follow the player
        // after this.
        double row = focus.getZ();
        double floor = focus.getY();
        // show the whole line, then erupt
        playSound(SoundEvents.FIRECHARGE_USE, 3f, 0.5f);
        // Six telegraph passes at 5-tick steps, then the eruption at tick 32.
        for (int t = 0; t < 30; t += 5) {
            later(t, () -> {
                for (double x = -22; x <= 22; x += 0.8) {
                    sl.sendParticles(ModParticles.TELEGRAPH.get(),
                            x, floor + 0.15, row, 1, 0.05, 0.02, 0.05, 0.0);
                }
            });
        }
        later(32, () -> {
            for (double x = -22; x <= 22; x += 0.6) {
                sl.sendParticles(ParticleTypes.FLAME, x, floor + 0.4, row, 3, 0.2, 0.5, 0.3, 0.02);
            }
            sl.playSound(null, focus.getX(), floor, row, SoundEvents.BLAZE_SHOOT,
                    SoundSource.HOSTILE, 2f, 0.7f);
            for (ServerPlayer v : DemonEvent.fighters(sl)) {
                // Only distance from the row and height above the floor are tested, so a player
                // anywhere along the row within 1.3 blocks, from 2 below to 1.1 above the floor,
                // is burned.
                if (Math.abs(v.getZ() - row) < 1.3 && v.getY() - floor < 1.1 && v.getY() - floor > -2) {
                    burn(v, FLAME_WALL_DAMAGE);
                }
            }
        });
    }

    /** The fist slams down; fire erupts in a spreading ring. */
    private void shockwave(ServerLevel sl) {
        triggerAnim("action", "slam");
        Vec3 epicentre = position();
        later(14, () -> {
            playSound(SoundEvents.GENERIC_EXPLODE.value(), 4f, 0.5f);
            ScreenEffectPayload.sendNear(sl, epicentre, 60, ScreenEffectPayload.shake(3f, 15));
        });
        // Ring radius grows each tick from 2.0; after 45 steps it reaches 33.5 blocks in phase one
        // and 44.75 in phase two.
        double speed = secondPhase ? 0.95 : 0.7;
        for (int t = 0; t < 46; t++) {
            final double radius = 2.0 + t * speed;
            later(14 + t, () -> {
                // Dividing the angle step by the radius keeps the flame points about 0.9 blocks
                // apart as the ring widens.
                for (double a = 0; a < Math.PI * 2; a += 0.9 / radius) {
                    double x = epicentre.x + Math.cos(a) * radius;
                    double z = epicentre.z + Math.sin(a) * radius;
                    // only the part of the ring in front of the demon is drawn
                    if (z > epicentre.z - 2.5) {
                        sl.sendParticles(ParticleTypes.FLAME, x, epicentre.y + 0.2, z,
                                1, 0.05, 0.05, 0.05, 0.0);
                    }
                }
                for (ServerPlayer v : DemonEvent.fighters(sl)) {
                    double dist = v.position().subtract(epicentre).horizontalDistance();
                    // A player is hit when within 0.9 of the ring's current radius and standing on
                    // the ground, so jumping over the front carries them past it.
                    if (Math.abs(dist - radius) < 0.9 && v.onGround()) {
                        burn(v, SHOCKWAVE_DAMAGE);
                        v.push(0, 0.6, 0);
                        // Marks the player so the server sends the upward push to the client.
                        v.hurtMarked = true;
                    }
                }
            });
        }
    }

    /** A stream of sparks, each aimed at a random fighter when it is fired. */
    private void volley(ServerLevel sl, List<ServerPlayer> players) {
        triggerAnim("action", "attack");
        // Shots go out at ticks 8, 13, 18 and so on, so six end at 33 and nine end at 48.
        int shots = secondPhase ? 9 : 6;
        for (int i = 0; i < shots; i++) {
            later(8 + i * 5, () -> {
                List<ServerPlayer> live = DemonEvent.fighters(sl);
                if (live.isEmpty()) {
                    return;
                }
                ServerPlayer target = live.get(random.nextInt(live.size()));
                // A fixed +z offset, which lies in front because place turns the demon to yaw 0.
                Vec3 from = position().add(0, 3.0, 1.5);
                // Up to 0.06 of sideways scatter on x and z, renormalised so speed stays the same.
                Vec3 dir = target.getEyePosition().subtract(from).normalize()
                        .add((random.nextDouble() - 0.5) * 0.12, 0,
                                (random.nextDouble() - 0.5) * 0.12);
                SmallFireball fb = new DemonSpark(sl, this, dir.normalize());
                fb.setPos(from.x, from.y, from.z);
                sl.addFreshEntity(fb);
                playSound(SoundEvents.BLAZE_SHOOT, 2f, 1.0f);
            });
        }
    }

    /**
     * The demon's own large fireball: it deals fixed damage to a player it hits
     * unless a player has become its owner; otherwise it behaves like a normal
     * large fireball.
     */
    private static final class DemonFireball extends LargeFireball {
        DemonFireball(Level level, LivingEntity shooter, Vec3 dir) {
            // Explosion power 0 is passed to the base fireball.
            super(level, shooter, dir, 0);
        }

        @Override
        protected void onHitEntity(EntityHitResult result) {
            // Owned by the demon, it deals a fixed 12 to a player and skips the base hit handling;
            // once player-owned, the base behaviour applies.
            if (result.getEntity() instanceof Player player && !(getOwner() instanceof Player)) {
                player.hurt(damageSources().fireball(this, getOwner()), BIG_FIREBALL_DAMAGE);
                return;
            }
            super.onHitEntity(result);
        }
    }

    /** A quick-fire spark: low impact, but it sets you ablaze. */
    private static final class DemonSpark extends SmallFireball {
        DemonSpark(Level level, LivingEntity shooter, Vec3 dir) {
            super(level, shooter, dir);
        }

        @Override
        protected void onHitEntity(EntityHitResult result) {
            if (result.getEntity() instanceof Player player) {
                // Fire is set before the damage call, and the earlier fire time is restored if
                // hurt returns false, so a blocked spark leaves no burn behind.
                int before = player.getRemainingFireTicks();
                player.igniteForSeconds(5);
                if (!player.hurt(damageSources().fireball(this, getOwner()), SMALL_FIREBALL_DAMAGE)) {
                    player.setRemainingFireTicks(before);
                }
                return;
            }
            super.onHitEntity(result);
        }
    }

    private void burn(ServerPlayer target, float base) {
        // Fire for 3 seconds follows only when the damage was actually applied.
        if (target.hurt(damageSources().mobAttack(this),
                base * (secondPhase ? 1.25f : 1f))) {
            target.igniteForSeconds(3);
        }
    }

    private void ring(ServerLevel sl, Vec3 centre, double radius) {
        // Steps of 0.35 radians place 18 telegraph points around the circle.
        for (double a = 0; a < Math.PI * 2; a += 0.35) {
            sl.sendParticles(ModParticles.TELEGRAPH.get(),
                    centre.x + Math.cos(a) * radius, centre.y + 0.15, centre.z + Math.sin(a) * radius,
                    1, 0.02, 0.02, 0.02, 0.0);
        }
    }

    private void later(int ticks, Runnable action) {
        // Stores an absolute tick; a delay of 0 runs on the next runPending, since this tick's
        // pass has already run.
        pending.add(new Pending(tickCount + ticks, action));
    }

    private void runPending() {
        if (pending.isEmpty()) {
            return;
        }
        // Due actions are collected first and run after the loop, so an action that queues more
        // work cannot disturb the iterator.
        List<Runnable> due = new ArrayList<>();
        Iterator<Pending> it = pending.iterator();
        while (it.hasNext()) {
            Pending p = it.next();
            if (p.atTick() <= tickCount) {
                due.add(p.action());
                it.remove();
            }
        }
        due.forEach(Runnable::run);
    }

    // -- damage model --------------------------------------------------------

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // damage that bypasses invulnerability always goes through
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // This path is the only way health falls apart from takeFireball, so the 50-per-hit
            // steps can shift if such damage occurs.
            return super.hurt(source, amount);
        }
        if (!(level() instanceof ServerLevel sl)) {
            // Clients never register damage; the server decides every hit.
            return false;
        }
        if (!fighting || beaten) {
            return false;
        }
        // only a player's large fireball counts, and only while it's exhausted
        if (source.getDirectEntity() instanceof LargeFireball && source.getEntity() instanceof Player
                && isExhausted()) {
            // Backup for a player fireball that strikes before catchFireballs sees it; both paths
            // end in takeFireball.
            return takeFireball(sl);
        }
        // Every refused player hit may show a hint, limited to one per 100 ticks, pointing at
        // fireballs when exhausted and at dodging otherwise.
        if (source.getEntity() instanceof ServerPlayer p && hintCooldown <= 0) {
            hintCooldown = 100;
            p.displayClientMessage(Component.translatable(isExhausted()
                    ? "faerithia.demon.hint_fireball" : "faerithia.demon.hint_dodge"), true);
        }
        return false;
    }

    public boolean takeFireball(ServerLevel sl) {
        // With 400 maximum health each hit removes 50; the fourth hit leaves 200, which is at most
        // 200.5 and starts phase two, and the eighth leaves 0 and beats it.
        float perHit = getMaxHealth() / HITS_TO_KILL;
        float newHealth = getHealth() - perHit;
        sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY() + 3, getZ(), 2, 1, 1, 1, 0);
        playSound(SoundEvents.RAVAGER_HURT, 5f, 0.5f);
        ScreenEffectPayload.sendNear(sl, position(), 80, ScreenEffectPayload.shake(3f, 20));
        // The 0.5 margin absorbs float rounding; health is held at 1 so the demon stays alive for
        // DemonEvent to handle the win.
        if (newHealth <= 0.5f) {
            setHealth(1f);
            beaten = true;
            // Exhausted stays set after the win so clients keep the resting animation.
            entityData.set(EXHAUSTED, true);
            pending.clear();
            DemonEvent.onDemonBeaten(sl, this);
            return true;
        }
        setHealth(newHealth);
        // dropping to half health starts the second phase
        if (!secondPhase && newHealth <= getMaxHealth() * 0.5f + 0.5f) {
            secondPhase = true;
            // Entering phase two ends the current exhaustion at once, and the demon resumes
            // attacking 50 ticks later with eight attacks queued.
            entityData.set(EXHAUSTED, false);
            attacksLeft = 8;
            attackTimer = 50;
            roar();
            for (ServerPlayer p : DemonEvent.fighters(sl)) {
                p.displayClientMessage(Component.translatable("faerithia.demon.phase_two"), false);
            }
        }
        return true;
    }

    // -- immovable & permanent ------------------------------------------------

    public boolean canBeAffected(MobEffectInstance effect) {
        // No potion effect can be applied, so effects cannot weaken or move it.
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    /**
     * Left empty so colliding entities are not shoved by the body.
     */
    protected void doPush(Entity other) {
    }

    public boolean removeWhenFarAway(double distanceSq) {
        return false;
    }

    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    @Override
    public boolean canUsePortal(boolean allowPassengers) {
        return false;
    }

    /**
     * Its own flame and fireballs cannot set it burning.
     */
    public boolean fireImmune() {
        return true;
    }

    // -- boss bar -------------------------------------------------------------

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Anyone tracking the entity sees the bar; stopping tracking removes it.
        bossBar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossBar.removePlayer(player);
    }

    /**
     * The demon is not written to disk with its chunk, which is why no fight state such as phase
     * or pending work is persisted.
     */
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // the demon is not saved; nothing to persist
    }

    // -- animation --------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        addStandardControllers(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    public void place(double x, double y, double z) {
        // Yaw 0 faces positive z, the side volley fires from and the shockwave draws.
        this.setPos(x, y, z);
        this.setYRot(0);
        this.yBodyRot = 0;
        this.yHeadRot = 0;
    }

    public static boolean isOne(Mob mob) {
        // True for this class or any subclass.
        return mob instanceof GateDemonEntity;
    }
}
