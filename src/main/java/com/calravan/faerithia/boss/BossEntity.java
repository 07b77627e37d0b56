package com.calravan.faerithia.boss;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.entity.FaeCreature;
import com.calravan.faerithia.entity.MobProfile;
import com.calravan.faerithia.network.ScreenEffectPayload;
import com.calravan.faerithia.registry.ModBosses;
import com.calravan.faerithia.registry.ModParticles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * One class for every boss in the mod. The {@link ModBosses.Spec} carries the
 * identity — loot, sounds, particles, phase count — and {@link BossScripts}
 * picks the attacks for each phase.
 *
 * <p>The engine handled here:
 * <ul>
 *   <li>A boss bar, darkened sky for the big ones, and crowd scaling — a solo
 *       player gets the solo stats, a party gets per-player scaling.</li>
 *   <li>Phase transitions at health thresholds with a roar, screen shake and
 *       aura burst.</li>
 *   <li>Arena mechanics: telegraph rings followed by delayed area strikes.</li>
 *   <li>Anchored to its altar (teleports back when it strays, resets if the
 *       fight is abandoned).</li>
 * </ul>
 */
public class BossEntity extends Monster implements FaeCreature, ArenaBoss {
    public static final String DECOY_TAG = "faerithia_decoy";
    /** Added to every add a boss summons, so it can be cleared with the boss. */
    public static final String MINION_TAG = "faerithia_minion";

    private static final double ARENA_RADIUS = 28.0;
    /** Ticks with no player in the arena before the boss gives up. */
    private static final int ABANDON_TICKS = 500;
    /** Ticks of collapse-and-blast before a dying boss is actually removed. */
    private static final int DEATH_TICKS = 80;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private final MobProfile profile;
    private final ModBosses.Spec spec;
    private final ServerBossEvent bossBar;

    /** The altar that spawned this boss — fought here, reset here. */
    @Nullable
    private BlockPos home;
    private int phase = 1;
    private int attackCooldown = 60;
    private int abandonTimer;
    private int decoyLife = 300;
    private int invulnerableTicks;
    /** Players near the altar when this instance spawned — the crowd scaling basis. */
    private int fighters = 1;
    /** Per-tick cache of {@link #playersInArena} — attacks call it several times
     *  within one decision, the result can't change that fast. */
    private List<ServerPlayer> arenaCache = List.of();
    private int arenaCacheTick = -1;
    /** When set, the fight continues even with no player nearby. */
    private boolean neverAbandon;

    /** A deferred action counting down in ticks, decremented in server ticks. */
    private record Pending(int[] ticksLeft, Runnable action) {}

    private final List<Pending> pending = new ArrayList<>();
    /**
     * Participants are written to save data. damagedPlayers and damageDealt are not.
     */
    private final Set<UUID> participants = new HashSet<>();
    /** Players a boss attack has struck — they lose the flawless credit. */
    private final Set<UUID> damagedPlayers = new HashSet<>();

    public BossEntity(EntityType<? extends BossEntity> type, Level level) {
        super(type, level);
        this.profile = ModBosses.profileOf(type);
        this.spec = ModBosses.specOf(type);
        // Vanilla experience is disabled. The boss pays its experience out in tickDeath instead.
        this.xpReward = 0;
        this.bossBar = new ServerBossEvent(this.getDisplayName(), spec.barColor(),
                BossEvent.BossBarOverlay.NOTCHED_10);
        this.bossBar.setPlayBossMusic(false);
        if (spec.darkenSky()) {
            this.bossBar.setDarkenScreen(true);
            this.bossBar.setCreateWorldFog(true);
        }
        // Bosses are never despawned for distance or idleness.
        this.setPersistenceRequired();
    }

    @Override
    public MobProfile profile() {
        // This falls back to a fresh lookup whenever the stored profile is null.
        return profile != null ? profile : ModBosses.profileOf(this.getType());
    }

    public ModBosses.Spec spec() {
        return spec;
    }

    public int phase() {
        return phase;
    }

    public void setNeverAbandon(boolean value) {
        this.neverAbandon = value;
    }

    /** Whether the script is allowed to act right now (encounter gates). */
    protected boolean canAct() {
        return true;
    }

    /** Extra gate checked before each scripted attack. */
    protected boolean canAttackNow() {
        return true;
    }

    /** Multiplier on the phase's cooldown — higher is slower. */
    protected double attackPace() {
        return 1.0;
    }

    /** The party size this boss was scaled for. */
    public int fighters() {
        return fighters;
    }

    public boolean isDecoy() {
        return this.getTags().contains(DECOY_TAG);
    }

    @Override
    public void setHome(BlockPos altar) {
        // Stores an immutable copy, so a mutable position the caller keeps reusing can't move the
        // altar.
        this.home = altar.immutable();
    }

    @Override
    protected void registerGoals() {
        // Vanilla goals handle movement and melee; scripted attacks run in aiStep.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        SpawnGroupData group = super.finalizeSpawn(level, difficulty, reason, spawnData);
        // A boss spawned without an altar treats its spawn block as home.
        if (this.home == null) {
            this.home = this.blockPosition();
        }
        // Scale once, for the party that summoned it — a solo gets the flat solo
        // stats, a party gets the per-player crowd scaling.
        int players = level.getLevel().getEntitiesOfClass(Player.class,
                new AABB(this.blockPosition()).inflate(48), p -> !p.isSpectator()).size();
        // Everyone within 48 blocks who is not spectating counts, creative players included. With
        // nobody in range, fighters is floored at 1, which selects the solo stats.
        this.fighters = Math.max(1, players);
        boolean solo = fighters == 1;
        double health = FaerithiaConfig.BOSS_HEALTH_MULTIPLIER.get() * (solo
                ? FaerithiaConfig.BOSS_SOLO_HEALTH.get()
                : 1.0 + FaerithiaConfig.BOSS_HEALTH_PER_EXTRA_PLAYER.get() * (fighters - 1));
        double damage = FaerithiaConfig.BOSS_DAMAGE_MULTIPLIER.get() * (solo
                ? FaerithiaConfig.BOSS_SOLO_DAMAGE.get()
                : 1.0 + FaerithiaConfig.BOSS_DAMAGE_PER_EXTRA_PLAYER.get() * (fighters - 1));
        // Storm wyrm multiplies its own config factors on top of the crowd scaling.
        if (profile().name.equals("storm_wyrm")) {
            health *= FaerithiaConfig.STORM_WYRM_HEALTH.get();
            damage *= FaerithiaConfig.STORM_WYRM_DAMAGE.get();
        }
        // ADD_MULTIPLIED_TOTAL scales the final value by (1 + amount), so passing factor - 1 makes
        // the attribute base * factor. For example, a factor of 2.0 gives +1.0, which doubles max
        // health.
        scale(Attributes.MAX_HEALTH, "boss_health", health - 1.0);
        scale(Attributes.ATTACK_DAMAGE, "boss_damage", damage - 1.0);
        // Max health only grows once the modifier is in, so health is refilled to the new maximum
        // here.
        this.setHealth(this.getMaxHealth());
        return group;
    }

    private void scale(Holder<Attribute> attribute, String id, double amount) {
        AttributeInstance instance = this.getAttribute(attribute);
        // A factor of exactly 1.0 adds no modifier at all. The fixed ids make a repeated call
        // replace the earlier modifier instead of stacking a second one.
        if (instance != null && Math.abs(amount) > 1.0E-6) {
            instance.addOrReplacePermanentModifier(new AttributeModifier(Faerithia.id(id),
                    amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    /** Effective attack damage under the scaled stats, times the given factor. */
    public float power(double factor) {
        return (float) (this.getAttributeValue(Attributes.ATTACK_DAMAGE) * factor);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        if (isDecoy()) {
            // A decoy lives 300 ticks, then vanishes in a puff. It skips the bar, phases, arena
            // and attack logic entirely.
            if (--decoyLife <= 0) {
                level.sendParticles(ParticleTypes.POOF, getX(), getY() + 1.0, getZ(), 30, 0.5, 1.0, 0.5, 0.02);
                discard();
            }
            return;
        }
        if (isDeadOrDying()) {
            return;
        }
        bossBar.setProgress(this.getHealth() / this.getMaxHealth());
        if (invulnerableTicks > 0) {
            invulnerableTicks--;
        }
        updatePhase(level);
        runPending();
        stayInArena(level);
        // Every 40 ticks the target switches to the closest player in the arena. Creative players
        // are never chosen.
        if (this.tickCount % 40 == 0) {
            // Every two seconds, switch to the nearest player in the arena.
            ServerPlayer closest = null;
            double best = Double.MAX_VALUE;
            for (ServerPlayer candidate : playersInArena()) {
                double distance = candidate.distanceToSqr(this);
                if (distance < best) {
                    best = distance;
                    closest = candidate;
                }
            }
            if (closest != null && closest != this.getTarget()) {
                this.setTarget(closest);
            }
        }
        LivingEntity target = this.getTarget();
        // The cooldown only counts down while there is a live target and both gates pass. The &&
        // short-circuits, so it freezes rather than expiring while the boss is idle.
        if (target != null && target.isAlive() && canAct() && canAttackNow() && --attackCooldown <= 0) {
            // With a party on the stage the pattern quickens; a single player
            // gets room to read each attack instead.
            double pace = fighters == 1 ? 1.3 : Math.max(0.7, 1.0 - 0.08 * (fighters - 2));
            // The base cooldown is 110 - 14 per phase, floored at 35, plus 0 to 29 random ticks.
            // In phase 1 solo that is (96..125) * 1.3, or 124 to 162 ticks. A party of 3 gets a
            // pace of 0.92, and six or more reach the 0.7 floor.
            attackCooldown = (int) ((Math.max(35, 110 - phase * 14) + this.random.nextInt(30)) * pace * attackPace());
            BossScripts.chooseAttack(this, phase);
        }
        if (this.tickCount % 10 == 0 && spec.aura() != null) {
            level.sendParticles(spec.aura().get(), getX(), getY() + getBbHeight() * 0.5, getZ(),
                    3 + phase, getBbWidth() * 0.6, getBbHeight() * 0.4, getBbWidth() * 0.6, 0.01);
        }
    }

    private void updatePhase(ServerLevel level) {
        int phases = spec.phases();
        float fraction = this.getHealth() / this.getMaxHealth();
        // Phase grows with the fraction of health lost. With 3 phases at 50% health, 1 + (int)
        // (0.5 * 3) = 2. At 0 health the formula gives 4, which is clamped to 3.
        int wanted = Math.min(phases, 1 + (int) ((1.0F - fraction) * phases));
        // Phases only ever advance. Healing back above a threshold never lowers the phase, and a
        // big drop can skip straight past an intermediate phase.
        if (wanted <= phase) {
            return;
        }
        phase = wanted;
        // A phase change grants 30 ticks of invulnerability, and the first attack of the new phase
        // follows after 30 ticks.
        invulnerableTicks = 30;
        attackCooldown = 30;
        triggerAnim("action", "cast");
        // The roar's pitch rises by 0.05 with each phase.
        this.playSound(spec.roar().value(), 3.0F, 0.7F + phase * 0.05F);
        level.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + getBbHeight() * 0.5, getZ(), 12,
                getBbWidth(), getBbHeight() * 0.4, getBbWidth(), 0.0);
        burst(spec.aura() != null ? spec.aura().get() : ParticleTypes.END_ROD, 150, 0.25);
        effectNear(ScreenEffectPayload.shake(2.5F, 30));
        effectNear(ScreenEffectPayload.vignette(spec.color(), 0.7F, 50));
        say("faerithia.boss.phase", phase, phases);
        BossScripts.onPhaseStart(this, phase);
    }

    private void runPending() {
        var iterator = pending.iterator();
        // Actions are gathered first and run only after the loop. Running them inside it would let
        // a follow-up added to pending break the iterator.
        List<Runnable> ready = new ArrayList<>();
        while (iterator.hasNext()) {
            Pending p = iterator.next();
            // The count sits in a one-element array so it can be decremented inside the immutable
            // record. A delay of 0 or 1 fires on the next runPending.
            if (--p.ticksLeft()[0] <= 0) {
                ready.add(p.action());
                iterator.remove();
            }
        }
        // Run after collecting — an action may schedule follow-ups of its own.
        ready.forEach(Runnable::run);
    }

    /**
     * Run the action in {@code ticks} ticks. Arena attacks use this to land
     * behind their telegraph.
     */
    public void later(int ticks, Runnable action) {
        pending.add(new Pending(new int[]{ticks}, action));
    }

    private void stayInArena(ServerLevel level) {
        if (home == null) {
            return;
        }
        // Strayed too far from the altar: pull back to it.
        if (this.distanceToSqr(Vec3.atCenterOf(home)) > 1254.4) {
            this.teleportTo(home.getX() + 0.5, home.getY() + 2, home.getZ() + 0.5);
            burst(ParticleTypes.REVERSE_PORTAL, 60, 0.1);
        }
        if (this.tickCount % 10 != 0) {
            return;
        }
        boolean anyone = false;
        for (ServerPlayer player : level.players()) {
            // Presence is tested with a box reaching 56 blocks out. Creative players count here,
            // so they keep the fight alive, but playersInArena leaves them out of targeting and
            // strikes.
            if (player.isAlive() && !player.isSpectator()
                    && new AABB(home).inflate(ARENA_RADIUS * 2).intersects(player.getBoundingBox())) {
                anyone = true;
                break;
            }
        }
        // The timer grows by 10 every 10 ticks, so an arena nobody has fought in gives up after
        // 510 empty ticks. Once participants is non-empty, wiped ends the fight on the first empty
        // check.
        abandonTimer = (anyone || neverAbandon) ? 0 : abandonTimer + 10;
        // Once anyone has fought it, an empty arena ends the fight at once.
        boolean wiped = !anyone && !neverAbandon && !participants.isEmpty();
        if (abandonTimer > ABANDON_TICKS || wiped) {
            // Clean up this boss's helpers — including decoys.
            for (Mob mob : level.getEntitiesOfClass(Mob.class, new AABB(home).inflate(64),
                    m -> m != this && (m.getTags().contains(MINION_TAG)
                            || m instanceof BossEntity other && other.isDecoy()))) {
                mob.discard();
            }
            // Refund the offering this fight consumed, if it took one.
            if (spec.offering() != null) {
                ItemEntity refund = new ItemEntity(level, home.getX() + 0.5, home.getY() + 1.2,
                        home.getZ() + 0.5, new ItemStack(spec.offering().get()));
                refund.setUnlimitedLifetime();
                level.addFreshEntity(refund);
            }
            burst(ParticleTypes.POOF, 80, 0.1);
            discard();
        }
    }

    /**
     * The players on this stage: alive, not spectating or creative, inside the
     * arena. The result is memoised for the current tick — attacks probe the
     * fighters several times while choosing and resolving.
     */
    public List<ServerPlayer> playersInArena() {
        if (!(this.level() instanceof ServerLevel level)) {
            return List.of();
        }
        // The cache is keyed on tickCount. The initial -1 guarantees the first call computes the
        // list.
        if (arenaCacheTick == this.tickCount) {
            return arenaCache;
        }
        Vec3 center = home != null ? Vec3.atCenterOf(home) : this.position();
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : level.players()) {
            if (player.isAlive() && !player.isSpectator() && !player.isCreative()
                    && player.distanceToSqr(center) < (ARENA_RADIUS + 20) * (ARENA_RADIUS + 20)) {
                players.add(player);
            }
        }
        arenaCache = players;
        arenaCacheTick = this.tickCount;
        return players;
    }

    /** Mob-attack damage source from this boss, positioned at the origin. */
    public DamageSource damageFrom(Vec3 origin) {
        return new DamageSource(this.damageSources().mobAttack(this).typeHolder(), this, this, origin);
    }

    public void burst(ParticleOptions particle, int count, double speed) {
        if (this.level() instanceof ServerLevel level) {
            level.sendParticles(particle, getX(), getY() + getBbHeight() * 0.5, getZ(), count,
                    getBbWidth() * 0.7, getBbHeight() * 0.5, getBbWidth() * 0.7, speed);
        }
    }

    public void effectNear(ScreenEffectPayload payload) {
        if (this.level() instanceof ServerLevel level) {
            ScreenEffectPayload.sendNear(level, this.position(), ARENA_RADIUS + 20, payload);
        }
    }

    public void say(String key, Object... args) {
        for (ServerPlayer player : playersInArena()) {
            player.displayClientMessage(Component.translatable(key, args), true);
        }
    }

    /**
     * Paint a ground telegraph ring — the hairline warning over the danger zone
     * while there's still time to get out.
     */
    public void telegraphRing(Vec3 center, double radius) {
        if (this.level() instanceof ServerLevel level) {
            // There are ten particles per block of radius, with at least 12. A radius of 3 gives
            // 30 points.
            int points = Math.max(12, (int) (radius * 10));
            for (int i = 0; i < points; i++) {
                double a = i * Math.PI * 2 / points;
                level.sendParticles(ModParticles.TELEGRAPH.get(),
                        center.x + Math.cos(a) * radius, center.y + 0.15,
                        center.z + Math.sin(a) * radius, 1, 0, 0, 0, 0);
            }
        }
    }

    /** Telegraph ring that repaints itself until the attack resolves. */
    public void telegraphThen(Vec3 center, double radius, int delay, Runnable strike) {
        // The ring is repainted every 5 ticks until the strike. With a delay of 20 that gives
        // rings at 0, 5, 10 and 15, then the strike at 20. A delay of 0 gives no ring at all.
        for (int t = 0; t < delay; t += 5) {
            later(t, () -> telegraphRing(center, radius));
        }
        later(delay, strike);
    }

    /** Strike every fighter standing inside the danger zone. */
    public int strikeArea(Vec3 center, double radius, float damage, @Nullable MobEffectInstance effect, double knock) {
        int hits = 0;
        for (ServerPlayer player : playersInArena()) {
            // Only players inside the radius and within 4 blocks vertically of the centre are
            // struck.
            if (player.distanceToSqr(center) <= radius * radius && Math.abs(player.getY() - center.y) < 4) {
                // Effects and knockback apply only when the hurt call succeeds, and the return
                // value counts those successes only.
                if (player.hurt(damageFrom(center), damage)) {
                    hits++;
                    if (effect != null) {
                        // Each player gets a copy, so the caller's instance is never shared
                        // between them.
                        player.addEffect(new MobEffectInstance(effect), this);
                    }
                    if (knock > 0) {
                        player.push(0, knock, 0);
                        // hurtMarked makes the server send the new velocity to the client.
                        player.hurtMarked = true;
                    }
                }
            }
        }
        return hits;
    }

    public void sound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
        this.playSound(sound, volume, pitch);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Damage is refused during the post-phase window or while canAct() is false, unless the
        // source bypasses invulnerability. The check runs before the decoy branch, so decoys are
        // gated too.
        if (!(invulnerableTicks <= 0 && canAct()) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        if (isDecoy()) {
            return super.hurt(source, amount);
        }
        // Bosses ignore environmental hazards.
        if (source.is(DamageTypeTags.IS_FALL) || source.is(DamageTypeTags.IS_DROWNING)
                || source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.CACTUS) || source.is(DamageTypes.CRAMMING)) {
            return false;
        }
        if (source.getEntity() instanceof ServerPlayer player) {
            // A hit counts toward participation even when super.hurt then rejects it.
            participants.add(player.getUUID());
        }
        // A single hit can take away no more than a fifth of the max health.
        float before = this.getHealth();
        // Each hit is capped at 20% of max health, so killing the boss takes at least five hits. A
        // 500-health boss loses no more than 100 per hit.
        boolean hit = super.hurt(source, Math.min(amount, this.getMaxHealth() * 0.2F));
        if (hit && source.getEntity() instanceof ServerPlayer attacker) {
            // Credit is the health actually lost, measured against the value read before the hit.
            // Capped, blocked or overkill damage is not counted beyond what came off the bar.
            damageDealt.merge(attacker.getUUID(), Math.max(0, before - Math.max(0, this.getHealth())), Float::sum);
        }
        return hit;
    }

    /** A direct boss attack struck this player — their flawless run ends. */
    public void notePlayerDamaged(ServerPlayer player) {
        damagedPlayers.add(player.getUUID());
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        triggerAnim("action", "attack");
        return hit;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        // Bosses refuse every mob effect, whatever its source.
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected boolean canRide(Entity vehicle) {
        return false;
    }

    @Override
    public boolean canUsePortal(boolean allowPassengers) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }

    @Override
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    @Override
    protected void tickDeath() {
        if (isDecoy()) {
            super.tickDeath();
            return;
        }
        // Only decoys use the vanilla death tick. Everything else counts deathTime here up to
        // DEATH_TICKS.
        this.deathTime++;
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        // The body comes down in stages — color and sound before removal, so the
        // kill reads as a beat and not a pop.
        ParticleOptions particle = spec.aura() != null ? spec.aura().get() : ParticleTypes.END_ROD;
        level.sendParticles(particle, getX(), getY() + getBbHeight() * 0.5, getZ(),
                12, getBbWidth() * 0.6, getBbHeight() * 0.5, getBbWidth() * 0.6, 0.15);
        // There are eight pulses, at deathTime 10 through 80, each worth experience() / 8. The
        // integer division drops the remainder, so 1003 pays out 1000.
        if (deathTime % 10 == 0) {
            level.sendParticles(ParticleTypes.EXPLOSION, getRandomX(1), getRandomY(), getRandomZ(1),
                    2, 0.5, 0.5, 0.5, 0);
            this.playSound(net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(),
                    1.5F, 0.6F + this.random.nextFloat() * 0.4F);
            effectNear(ScreenEffectPayload.shake(1.5F, 12));
            // Experience spills out bit by bit during the collapse.
            net.minecraft.world.entity.ExperienceOrb.award(level,
                    this.position().add(0, 1, 0), spec.experience() / 8);
        }
        // The pulse at 80 fires in the same tick, just before removal. isRemoved keeps the final
        // blast from repeating.
        if (deathTime >= DEATH_TICKS && !isRemoved()) {
            effectNear(ScreenEffectPayload.flash(0.9F, 30));
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY() + 1, getZ(), 3, 1, 1, 1, 0);
            this.playSound(net.minecraft.sounds.SoundEvents.ENDER_DRAGON_DEATH, 2.0F, 1.2F);
            remove(RemovalReason.KILLED);
        }
    }

    /** The players this fight is credited to, collected in {@link #die}. */
    private final List<ServerPlayer> credited = new ArrayList<>();
    /** Damage dealt per player, for the fight report. */
    private final Map<UUID, Float> damageDealt = new HashMap<>();

    public List<ServerPlayer> credited() {
        return credited;
    }

    @Override
    public void die(DamageSource source) {
        // Credit the players at the moment of death — the kill decides who was
        // there.
        if (!isDecoy() && this.level() instanceof ServerLevel level) {
            credited.clear();
            for (ServerPlayer player : level.players()) {
                boolean inArena = home != null && player.distanceToSqr(Vec3.atCenterOf(home)) < 64.0 * 64.0;
                boolean helped = participants.contains(player.getUUID()) || player == source.getEntity() || inArena;
                if (helped && (player.distanceToSqr(this) <= 96.0 * 96.0 || inArena)) {
                    credited.add(player);
                }
            }
        }
        super.die(source);
        if (isDecoy() || !(this.level() instanceof ServerLevel level)) {
            return;
        }
        bossBar.setProgress(0.0F);
        // Clearing pending stops scheduled strikes from landing after the boss has died.
        pending.clear();
        String id = profile().name;
        // The fight report is only sent when at least two players are credited.
        if (credited.size() >= 2) {
            fightReport(level);
        }
        for (ServerPlayer player : credited) {
            com.calravan.faerithia.util.PlayerCounters.add(player, "boss_" + id, 1);
            com.calravan.faerithia.util.PlayerCounters.collect(player, "bosses_defeated", id);
            if (!damagedPlayers.contains(player.getUUID())) {
                com.calravan.faerithia.util.PlayerCounters.add(player, "boss_flawless", 1);
            }
            boolean noArmor = true;
            for (net.minecraft.world.item.ItemStack armor : player.getArmorSlots()) {
                if (!armor.isEmpty()) {
                    noArmor = false;
                }
            }
            if (noArmor) {
                com.calravan.faerithia.util.PlayerCounters.add(player, "boss_no_armor", 1);
            }
        }
        // These bosses drop a compass pointing at the next structure.
        if (id.equals("fae_queen")) {
            dropCompass(level, com.calravan.faerithia.world.structure.ModStructures.SKY_SANCTUM, 194, "item.faerithia.storm_compass");
        }
        if (id.equals("storm_wyrm")) {
            dropCompass(level, com.calravan.faerithia.world.structure.ModStructures.CELESTIAL_GATE, 191, "item.faerithia.gate_compass");
        }
        // Decoys go down with the body.
        for (BossEntity other : level.getEntitiesOfClass(BossEntity.class, getBoundingBox().inflate(64),
                BossEntity::isDecoy)) {
            other.discard();
        }
    }

    /** Chat summary of the fight: how long it lasted and who carried it. */
    private void fightReport(ServerLevel level) {
        int ticks = tickCount;
        com.calravan.faerithia.world.FaerithiaWorldData data =
                com.calravan.faerithia.world.FaerithiaWorldData.get(level);
        int best = data.bestBossTime(profile().name);
        // A stored best of 0 or less means no record exists yet, so the first multi-player kill
        // always sets one.
        boolean record = best <= 0 || ticks < best;
        if (record) {
            data.setBestBossTime(profile().name, ticks);
        }
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("faerithia.report.title", getDisplayName(), clock(ticks))
                .withStyle(net.minecraft.ChatFormatting.GOLD));
        lines.add(record ? Component.translatable("faerithia.report.new_record")
                .withStyle(net.minecraft.ChatFormatting.AQUA)
                : Component.translatable("faerithia.report.record", clock(best))
                .withStyle(net.minecraft.ChatFormatting.GRAY));
        float total = 0;
        // The total covers every player who damaged the boss, credited or not, so the shown shares
        // can sum below 100.
        for (float dealt : damageDealt.values()) {
            total += dealt;
        }
        List<ServerPlayer> ranked = new ArrayList<>(credited);
        ranked.sort((p1, p2) -> Float.compare(
                damageDealt.getOrDefault(p2.getUUID(), 0F), damageDealt.getOrDefault(p1.getUUID(), 0F)));
        int place = 1;
        for (ServerPlayer player : ranked) {
            float dealt = damageDealt.getOrDefault(player.getUUID(), 0F);
            // Shares are rounded separately. Three equal damage dealers each show 33.
            int share = total <= 0 ? 0 : Math.round(dealt * 100 / total);
            // place is post-incremented inside this call, so by the time the style is picked the
            // first-ranked player has made place equal 2. Only the top damage dealer is printed in
            // yellow.
            lines.add(Component.translatable("faerithia.report.line", place++, player.getDisplayName(),
                    Math.round(dealt), share).withStyle(place == 2
                    ? net.minecraft.ChatFormatting.YELLOW : net.minecraft.ChatFormatting.WHITE));
        }
        for (ServerPlayer player : credited) {
            lines.forEach(player::sendSystemMessage);
        }
    }

    private static String clock(int ticks) {
        // For example, 1530 ticks is 76 seconds, which prints as "1:16".
        int seconds = ticks / 20;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /** Drop a compass pointing at the nearest such structure, at the given height. */
    private void dropCompass(ServerLevel level, com.calravan.faerithia.world.structure.ModStructures.Def structure, int y, String nameKey) {
        net.minecraft.world.item.ItemStack compass = new net.minecraft.world.item.ItemStack(
                net.minecraft.world.item.Items.COMPASS);
        try {
            var holder = level.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.STRUCTURE)
                    .getHolderOrThrow(structure.key());
            // The search covers up to 100 chunks. When nothing is found the compass carries no
            // lodestone target.
            var found = level.getChunkSource().getGenerator().findNearestMapStructure(level,
                    net.minecraft.core.HolderSet.direct(holder), this.blockPosition(), 100, false);
            if (found != null) {
                // The compass points at the given fixed height rather than the Y of the located
                // position.
                BlockPos at = found.getFirst().atY(y);
                compass.set(net.minecraft.core.component.DataComponents.LODESTONE_TRACKER,
                        new net.minecraft.world.item.component.LodestoneTracker(
                                java.util.Optional.of(net.minecraft.core.GlobalPos.of(level.dimension(), at)), false));
            }
        } catch (RuntimeException e) {
            Faerithia.LOGGER.warn("Could not locate " + structure.name() + " for a boss compass", e);
        }
        compass.set(net.minecraft.core.component.DataComponents.ITEM_NAME, Component.translatable(nameKey));
        compass.set(net.minecraft.core.component.DataComponents.FIRE_RESISTANT, net.minecraft.util.Unit.INSTANCE);
        compass.set(net.minecraft.core.component.DataComponents.RARITY, net.minecraft.world.item.Rarity.EPIC);
        net.minecraft.world.entity.item.ItemEntity drop = new net.minecraft.world.entity.item.ItemEntity(
                level, getX(), getY() + 1, getZ(), compass);
        drop.setInvulnerable(true);
        drop.setUnlimitedLifetime();
        drop.setGlowingTag(true);
        level.addFreshEntity(drop);
    }

    @Override
    protected boolean shouldDropLoot() {
        return !isDecoy();
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Decoys never show a boss bar.
        if (!isDecoy()) {
            bossBar.addPlayer(player);
        }
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossBar.removePlayer(player);
    }

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        bossBar.setName(this.getDisplayName());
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

    @Override
    protected float getSoundVolume() {
        return 2.5F;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag data) {
        super.addAdditionalSaveData(data);
        data.putInt("BossPhase", phase);
        data.putInt("BossFighters", fighters);
        net.minecraft.nbt.ListTag participantIds = new net.minecraft.nbt.ListTag();
        participants.forEach(id -> participantIds.add(net.minecraft.nbt.StringTag.valueOf(id.toString())));
        data.put("BossParticipants", participantIds);
        if (home != null) {
            data.put("BossHome", net.minecraft.nbt.NbtUtils.writeBlockPos(home));
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag data) {
        super.readAdditionalSaveData(data);
        // A missing key reads as 0, so both values are floored back to 1.
        phase = Math.max(1, data.getInt("BossPhase"));
        fighters = Math.max(1, data.getInt("BossFighters"));
        for (net.minecraft.nbt.Tag idTag : data.getList("BossParticipants", net.minecraft.nbt.Tag.TAG_STRING)) {
            try {
                participants.add(UUID.fromString(idTag.getAsString()));
            } catch (IllegalArgumentException ignored) {
                // Malformed entry — skip it rather than fail the whole load.
            }
        }
        net.minecraft.nbt.NbtUtils.readBlockPos(data, "BossHome").ifPresent(pos -> home = pos);
        // The constructor named the bar before any saved custom name was loaded.
        if (hasCustomName()) {
            bossBar.setName(this.getDisplayName());
        }
    }

    @Nullable
    public BlockPos home() {
        return home;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        addStandardControllers(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
