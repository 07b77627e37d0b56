/*
 * Picks and stages boss attacks on the server. chooseAttack rolls a number from 0 to 99 and uses
 * the boss profile's name and current phase to start one attack; several bosses have their own
 * selector. Each selector tests phase and roll from the highest phase down, so the first matching
 * branch wins. Attacks are built from BossEntity calls: telegraphThen marks a spot and runs an
 * action afterwards, later schedules work some ticks ahead, and strikeArea, effectNear and sound
 * deliver hits and feedback. Many attacks capture positions at cast time, so a marked spot stays
 * where a player stood even after they move. The particle, ring, line and cloud helpers at the end
 * are shared by the attacks.
 */
package com.calravan.faerithia.boss;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.network.ScreenEffectPayload;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModParticles;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Attack selection and attack choreography for every boss, built on {@link BossEntity}'s
 * primitives (telegraphs, delayed actions, area strikes and screen effects).
 */
public final class BossScripts {

    /**
     * Holds only static methods; the private constructor stops instances.
     */
    private BossScripts() {
    }

    /**
     * Starts one attack for the named boss. Each branch checks the phase before the roll, so lower
     * phases fall through to the last attack. The thresholds overlap, so a branch's real share is
     * the gap between its threshold and the one above it. Example for ancient_treant in phase 3
     * with roll 40: the summon test fails (40 ≥ 25), phase ≥ 2 and 40 < 60 pass, so it fires a
     * volley of 8 + 3*2 = 14 thorns.
     */
    public static void chooseAttack(BossEntity b, int phase) {
        int roll = b.getRandom().nextInt(100);
        // Dispatch is by the profile's name string; any unlisted name falls to the default, a
        // radius-5 shockwave.
        switch (b.profile().name) {
            case "ancient_treant" -> {
                if (phase >= 3 && roll < 25) {
                    // Summon itself switches to a root slam when six or more of that type are
                    // already alive nearby.
                    summon(b, ModEntities.THORNLING.type().get(), 3);
                } else if (phase >= 2 && roll < 60) {
                    thornVolley(b, 8 + phase * 2);
                } else {
                    rootSlam(b);
                }
            }
            case "crystal_colossus" -> {
                if (phase >= 3 && roll < 35) {
                    crystalRain(b, 10);
                } else if (phase >= 2 && roll < 70) {
                    crystalBeam(b);
                } else {
                    slamShockwave(b, 7);
                }
            }
            case "bog_hag_matriarch" -> {
                if (phase >= 3 && roll < 30) {
                    mirrorClones(b, 3);
                } else if (phase >= 2 && roll < 65) {
                    swampPools(b);
                } else {
                    curse(b);
                }
            }
            case "ember_drake" -> {
                if (phase >= 3 && roll < 30) {
                    flamePools(b);
                } else if (phase >= 2 && roll < 65) {
                    diveBomb(b);
                } else {
                    fireBreath(b);
                }
            }
            case "leviathan" -> {
                if (phase >= 3 && roll < 30) {
                    waterSpouts(b);
                } else if (phase >= 2 && roll < 55) {
                    tidalWave(b);
                } else {
                    // Bolt count grows with phase: phase 1 fires 2 bolts and phase 3 fires 4.
                    tideBolts(b, 1 + phase);
                }
            }
            // The remaining bosses have deeper phase ladders and use their own selectors, fed the
            // same roll.
            case "fae_queen" -> queen(b, phase, roll);
            case "storm_wyrm" -> stormWyrm(b, phase, roll);
            case "fallen_seraph" -> fallenSeraph(b, phase, roll);
            case "cloud_titan" -> cloudTitan(b, phase, roll);
            case "hollow_cantor" -> hollowCantor(b, phase, roll);
            case "tempest_roc" -> tempestRoc(b, phase, roll);
            case "dawn_serpent" -> dawnSerpent(b, phase, roll);
            case "ember_tyrant" -> emberTyrant(b, phase, roll);
            default -> slamShockwave(b, 5);
        }
    }

    /**
     * In phase 5 a roll of 30 misses the storm (30 ≥ 20) and takes the phase-4 branch instead. In
     * phase 1 only the last two branches can run: rolls 0 to 82 strike lightning, and 83 to 99
     * fire 12 thorns.
     */
    private static void stormWyrm(BossEntity b, int phase, int roll) {
        if (phase >= 5 && roll < 20) {
            lightningStorm(b, 8);
        } else if (phase >= 4 && roll < 35) {
            // A second random draw, independent of roll, picks between the two attacks.
            if (b.getRandom().nextBoolean()) {
                crystalRain(b, 10);
            } else {
                fireBreath(b);
            }
        } else if (phase >= 3 && roll < 50) {
            tornado(b);
        } else if (phase >= 2 && roll < 65) {
            gust(b);
        } else if (roll < 83) {
            lightningStrike(b);
        } else {
            thornVolley(b, 10 + phase * 2);
        }
    }

    private static void fallenSeraph(BossEntity b, int phase, int roll) {
        if (phase >= 4 && roll < 20) {
            lightningStorm(b, 6);
        } else if (phase >= 3 && roll < 40) {
            crystalRain(b, 10);
        } else if (phase >= 2 && roll < 60) {
            // Blinks first, so the volley's arrows, spawned 12 ticks later from the boss's eyes,
            // leave from the new position.
            blink(b);
            thornVolley(b, 8);
        } else if (roll < 80) {
            thornVolley(b, 8 + phase * 2);
        } else {
            lightningStrike(b);
        }
    }

    private static void cloudTitan(BossEntity b, int phase, int roll) {
        if (phase >= 4 && roll < 25) {
            tornado(b);
        } else if (phase >= 3 && roll < 40) {
            summon(b, ModEntities.FALLEN_SENTINEL.type().get(), 2);
        } else if (phase >= 2 && roll < 65) {
            gust(b);
        } else {
            // Shockwave radius grows by one per phase: phase 1 gives 8, and phase 4 gives 11.
            slamShockwave(b, 7 + phase);
        }
    }

    private static void hollowCantor(BossEntity b, int phase, int roll) {
        if (phase >= 4 && roll < 25) {
            summon(b, ModEntities.GLOOMWISP.type().get(), 4);
        } else if (phase >= 3 && roll < 45) {
            mirrorClones(b, 3);
        } else if (phase >= 2 && roll < 70) {
            crystalBeam(b);
        } else {
            curse(b);
        }
    }

    /**
     * Same ladder shape as the storm wyrm's lower phases, with shifted thresholds and no phase-5
     * branch.
     */
    private static void tempestRoc(BossEntity b, int phase, int roll) {
        if (phase >= 4 && roll < 22) {
            lightningStorm(b, 7);
        } else if (phase >= 3 && roll < 42) {
            tornado(b);
        } else if (phase >= 2 && roll < 62) {
            gust(b);
        } else if (roll < 82) {
            lightningStrike(b);
        } else {
            thornVolley(b, 10 + phase * 2);
        }
    }

    private static void dawnSerpent(BossEntity b, int phase, int roll) {
        if (phase >= 4 && roll < 25) {
            crystalBeam(b);
        } else if (phase >= 3 && roll < 45) {
            flamePools(b);
        } else if (phase >= 2 && roll < 68) {
            crystalRain(b, 9);
        } else {
            fireBreath(b);
        }
    }

    /**
     * A six-step ladder. Phase 5 adds the storm, and each lower phase gives up one more branch,
     * down to fire breath or a shockwave in phase 1.
     */
    private static void emberTyrant(BossEntity b, int phase, int roll) {
        if (phase >= 5 && roll < 18) {
            lightningStorm(b, 9);
        } else if (phase >= 4 && roll < 34) {
            blink(b);
            crystalRain(b, 12);
        } else if (phase >= 3 && roll < 48) {
            // From phase 4 on, a one-in-three draw picks a single magma brute; otherwise a coin
            // flip picks three cinder hounds or three soot imps. In phase 3 the brute is never
            // chosen.
            if (phase >= 4 && b.getRandom().nextInt(3) == 0) {
                summon(b, ModEntities.MAGMA_BRUTE.type().get(), 1);
            } else if (b.getRandom().nextBoolean()) {
                summon(b, ModEntities.CINDER_HOUND.type().get(), 3);
            } else {
                summon(b, ModEntities.SOOT_IMP.type().get(), 3);
            }
        } else if (phase >= 2 && roll < 66) {
            flamePools(b);
        } else if (roll < 84) {
            fireBreath(b);
        } else {
            slamShockwave(b, 8 + phase);
        }
    }

    private static void queen(BossEntity b, int phase, int roll) {
        // A roll under 15 only blinks, in any phase.
        if (roll < 15) {
            blink(b);
            return;
        }
        // Below phase 5 the style equals the phase, so each phase uses one pair of attacks. From
        // phase 5 on it is drawn from 1 to 5. The default case covers style 5 and any value
        // outside 1 to 4.
        int style = phase >= 5 ? 1 + b.getRandom().nextInt(5) : phase;
        // A coin flip picks which attack of the style's pair is used.
        boolean second = b.getRandom().nextBoolean();
        switch (style) {
            case 1 -> {
                if (second) thornVolley(b, 12); else rootSlam(b);
            }
            case 2 -> {
                if (second) crystalBeam(b); else crystalRain(b, 8);
            }
            case 3 -> {
                if (second) curse(b); else mirrorClones(b, 2);
            }
            case 4 -> {
                if (second) fireBreath(b); else flamePools(b);
            }
            default -> {
                if (second) tidalWave(b); else waterSpouts(b);
            }
        }
    }

    /**
     * Runs once as a phase begins: permanent speed boosts when a boss enrages, and screen effects
     * plus a message for the final phases.
     */
    public static void onPhaseStart(BossEntity b, int phase) {
        // Each check matches one exact phase. The modifier uses the shared enrage id, and
        // addOrReplacePermanentModifier replaces a modifier with that id rather than stacking a
        // second one.
        String name = b.profile().name;
        if (name.equals("ember_drake") && phase == 4) {
            AttributeInstance speed = b.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null) {
                // ADD_MULTIPLIED_TOTAL with 0.35 multiplies the final movement speed by 1.35.
                speed.addOrReplacePermanentModifier(new AttributeModifier(
                        Faerithia.id("enrage"), 0.35, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
            b.say("faerithia.boss.enrage");
        }
        if (name.equals("ember_tyrant") && phase == 5) {
            AttributeInstance speed = b.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null) {
                speed.addOrReplacePermanentModifier(new AttributeModifier(
                        Faerithia.id("enrage"), 0.3, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
            b.effectNear(new ScreenEffectPayload(3, 1.0f, 600, 0xFF4A1A));
            b.effectNear(ScreenEffectPayload.flash(0.8f, 40));
            b.say("faerithia.boss.tyrant_enrage");
        }
        if (name.equals("fae_queen") && phase == 5) {
            b.effectNear(new ScreenEffectPayload(3, 1.0f, 600, 0xFFE9A8));
            b.effectNear(ScreenEffectPayload.flash(0.8f, 40));
            b.say("faerithia.boss.queen_final");
        }
    }

    // ===== attacks =====

    /** Roots erupt at the feet of each player: telegraph, then heavy close strikes with slow. */
    public static void rootSlam(BossEntity b) {
        // Each player gets their own spot, taken from their feet now, so leaving the 2.5-block
        // circle before the telegraph ends avoids the hit.
        b.triggerAnim("action", "slam");
        b.sound(SoundEvents.ROOTED_DIRT_BREAK, 2.0f, 0.5f);
        for (ServerPlayer p : b.playersInArena()) {
            Vec3 spot = p.position();
            b.telegraphThen(spot, 2.5, 25, () -> {
                particles(b, ModParticles.LEAF.get(), spot.add(0, 0.5, 0), 40, 1.2, 0.8, 0.1);
                particles(b, ParticleTypes.CRIT, spot.add(0, 0.5, 0), 20, 1.0, 0.5, 0.2);
                b.sound(SoundEvents.ROOTS_BREAK, 2.0f, 0.6f);
                // Slowness lasts 60 ticks at amplifier 5, which is level VI.
                b.strikeArea(spot, 2.5, b.power(0.8),
                        new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 5), 0.0);
            });
        }
    }

    /** A burst of thorn arrows from the head, aimed at the target. */
    public static void thornVolley(BossEntity b, int count) {
        // The target entity is fixed here, but its eye position is read when the arrows spawn 12
        // ticks later, so the volley aims where it has moved.
        LivingEntity target = b.getTarget();
        if (target == null) {
            return;
        }
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.SWEET_BERRY_BUSH_BREAK, 2.0f, 0.5f);
        b.later(12, () -> {
            for (int i = 0; i < count; i++) {
                Arrow thorn = new Arrow(b.level(), b, new ItemStack(Items.ARROW), null);
                // Players cannot pick up the thorn arrows.
                thorn.pickup = AbstractArrow.Pickup.DISALLOWED;
                thorn.setBaseDamage(b.power(0.35));
                Vec3 from = b.getEyePosition();
                thorn.setPos(from.x, from.y - 0.3, from.z);
                Vec3 aim = target.getEyePosition().subtract(from);
                // Adds 8% of the horizontal distance to the vertical aim to offset arrow drop; a
                // target 20 blocks away raises the aim by 1.6. Inaccuracy 14 spreads the arrows
                // into a wide cone.
                thorn.shoot(aim.x, aim.y + aim.horizontalDistance() * 0.08, aim.z, 1.5f, 14f);
                b.level().addFreshEntity(thorn);
            }
            b.sound(SoundEvents.ARROW_SHOOT, 2.0f, 0.6f);
        });
    }

    /** Calls servants at marked points; falls back to a root slam if too many are already alive. */
    public static void summon(BossEntity b, EntityType<? extends Mob> type, int count) {
        // Spawning needs a ServerLevel; otherwise the call does nothing.
        if (!(b.level() instanceof ServerLevel level)) {
            return;
        }
        // Counts living entities of this type within 32 blocks of the boss's box. The count
        // ignores the requested number, so with five alive a request for three still spawns three.
        if (level.getEntities(type, b.getBoundingBox().inflate(32), Entity::isAlive).size() >= 6) {
            rootSlam(b);
            return;
        }
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.EVOKER_PREPARE_SUMMON, 2.0f, 0.7f);
        for (int i = 0; i < count; i++) {
            // Each servant gets a random point on a 4-block circle around the boss, chosen at cast
            // time.
            double angle = b.getRandom().nextDouble() * Math.PI * 2;
            Vec3 spot = b.position().add(Math.cos(angle) * 4, 0, Math.sin(angle) * 4);
            b.telegraphThen(spot, 1.0, 20, () -> {
                Mob minion = type.create(level);
                if (minion == null) {
                    return;
                }
                // Uses the surface height of that column, but never below the marked spot's
                // height, which is the boss's height at cast.
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        Mth.floor(spot.x), Mth.floor(spot.z));
                minion.moveTo(spot.x, Math.max(y, spot.y), spot.z, b.getYRot(), 0);
                minion.finalizeSpawn(level, level.getCurrentDifficultyAt(minion.blockPosition()),
                        MobSpawnType.MOB_SUMMONED, null);
                // Servants take the boss's target at spawn time, which may be null.
                minion.setTarget(b.getTarget());
                minion.addTag(BossEntity.MINION_TAG);
                level.addFreshEntity(minion);
                particles(b, ModParticles.LEAF.get(), spot.add(0, 0.5, 0), 20, 0.5, 0.6, 0.05);
            });
        }
    }

    /** A wide stomp: an advancing ring of force around the boss, launching grounded players too close. */
    public static void slamShockwave(BossEntity b, double radius) {
        // The centre is captured at cast, so the boss moving during the wind-up does not move the
        // hit.
        b.triggerAnim("action", "slam");
        Vec3 center = b.position();
        b.telegraphThen(center, radius, 22, () -> {
            b.sound(SoundEvents.GENERIC_EXPLODE.value(), 2.5f, 0.6f);
            b.effectNear(ScreenEffectPayload.shake(4.0f, 18));
            // Only visual: one ring per whole block of radius, each 2 ticks after the last, so
            // radius 7 draws rings 1 to 7 over 14 ticks. The damage below lands at once, not as
            // the ring passes.
            for (int ring = 1; ring <= (int) radius; ring++) {
                final int r = ring;
                b.later(ring * 2, () -> ring(b, ParticleTypes.CLOUD, center, r, 0.1));
            }
            for (ServerPlayer p : b.playersInArena()) {
                // Only grounded players inside the radius are hit, so a player in the air at that
                // moment escapes. Squared distances avoid a square root.
                if (p.onGround() && p.distanceToSqr(center) <= radius * radius) {
                    p.hurt(b.damageSources().mobAttack(b), b.power(0.9));
                    // A player exactly on the centre gets a zero vector from normalize and is only
                    // lifted, not thrown sideways.
                    Vec3 away = p.position().subtract(center).normalize();
                    p.push(away.x * 1.2, 0.6, away.z * 1.2);
                    // hurtMarked makes the server send the changed velocity to the player's
                    // client.
                    p.hurtMarked = true;
                }
            }
        });
    }

    /** A crystal lance down the line to the target: charge, then an instant beam. */
    public static void crystalBeam(BossEntity b) {
        LivingEntity target = b.getTarget();
        if (target == null) {
            return;
        }
        b.triggerAnim("action", "cast");
        // The beam starts at 70% of the boss's height and aims one block above the target's feet.
        // The direction is fixed now, so the beam later fires down the old line.
        Vec3 from = b.position().add(0, b.getBbHeight() * 0.7, 0);
        Vec3 dir = target.position().add(0, 1, 0).subtract(from).normalize();
        b.sound(SoundEvents.BEACON_POWER_SELECT, 2.5f, 1.6f);
        // Charge-up: the telegraph line is redrawn at ticks 0, 4, 8, 12, 16 and 20, then the beam
        // fires at tick 26.
        for (int t = 0; t < 24; t += 4) {
            b.later(t, () -> line(b, ModParticles.TELEGRAPH.get(), from, dir, 24));
        }
        b.later(26, () -> {
            line(b, ModParticles.CRYSTAL_SPARK.get(), from, dir, 24);
            line(b, ParticleTypes.END_ROD, from, dir, 24);
            b.sound(SoundEvents.WARDEN_SONIC_BOOM, 2.0f, 1.4f);
            b.effectNear(ScreenEffectPayload.flash(0.35f, 8));
            for (ServerPlayer p : b.playersInArena()) {
                Vec3 to = p.position().add(0, 1, 0).subtract(from);
                // Projects each player's offset onto the beam direction; only players between 0
                // and 24 blocks along it are tested.
                double along = to.dot(dir);
                if (along <= 0 || along >= 24) {
                    continue;
                }
                // The leftover vector is the player's distance from the beam axis. Example: a
                // player 10 blocks along and 1 block to the side has squared distance 1 < 2.56 and
                // is hit.
                Vec3 closest = to.subtract(dir.scale(along));
                if (closest.lengthSqr() < 1.6 * 1.6) {
                    p.hurt(b.damageSources().indirectMagic(b, b), b.power(1.1));
                }
            }
        });
    }

    /** Shards fall at marked spots scattered around random players, one after another. */
    public static void crystalRain(BossEntity b, int count) {
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.AMETHYST_BLOCK_RESONATE, 3.0f, 0.6f);
        // Players are listed once; each shard picks one of them at random, so several shards can
        // land near the same player.
        List<ServerPlayer> players = b.playersInArena();
        if (players.isEmpty()) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ServerPlayer target = players.get(b.getRandom().nextInt(players.size()));
            // Each shard lands up to 6 blocks off on x and z from that player's position at cast.
            Vec3 spot = target.position().add((b.getRandom().nextDouble() - 0.5) * 12,
                    0, (b.getRandom().nextDouble() - 0.5) * 12);
            // delay is used only for the cap below. 20 + i*4 first passes 100 at i = 21, so at
            // most 22 shards are scheduled, whatever count is.
            int delay = 20 + i * 4;
            // Shards start 4 ticks apart, and each runs its own telegraph before it strikes.
            b.later(i * 4, () -> b.telegraphThen(spot, 2.0, 20, () -> {
                for (int h = 0; h < 8; h++) {
                    particles(b, ModParticles.CRYSTAL_SPARK.get(), spot.add(0, h, 0), 4, 0.3, 0.3, 0);
                }
                particles(b, ParticleTypes.EXPLOSION, spot.add(0, 0.5, 0), 2, 0.5, 0.2, 0);
                b.sound(SoundEvents.AMETHYST_CLUSTER_BREAK, 2.0f, 0.7f);
                b.strikeArea(spot, 2.0, b.power(0.8), null, 0.3);
            }));
            if (delay > 100) {
                break;
            }
        }
    }

    /** Debuffs and magic damage on every player still in the boss's line of sight. */
    public static void curse(BossEntity b) {
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.WITCH_CELEBRATE, 2.5f, 0.6f);
        for (ServerPlayer p : b.playersInArena()) {
            // Markers at ticks 0, 5, 10 and 15 are drawn over the player's current position, so
            // they follow the player.
            for (int t = 0; t < 20; t += 5) {
                b.later(t, () -> particles(b, ParticleTypes.WITCH, p.position().add(0, 2.2, 0), 8, 0.3, 0.2, 0));
            }
            b.later(22, () -> {
                // Line of sight is tested only at tick 22, so breaking sight before then avoids
                // the whole curse.
                if (!b.hasLineOfSight(p)) {
                    return;
                }
                // Each player gets one of three effects at random, for 120 ticks at amplifier 1,
                // plus slowness for 80 ticks.
                int kind = b.getRandom().nextInt(3);
                p.addEffect(new MobEffectInstance(kind == 0 ? MobEffects.WITHER
                        : kind == 1 ? MobEffects.WEAKNESS : MobEffects.DARKNESS, 120, 1), b);
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 1), b);
                p.hurt(b.damageSources().indirectMagic(b, b), b.power(0.4));
                particles(b, ModParticles.MARSH_WISP.get(), p.position().add(0, 1, 0), 25, 0.5, 0.8, 0.02);
            });
        }
    }

    /** Poison and slowness pools under each player. */
    public static void swampPools(BossEntity b) {
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.BREWING_STAND_BREW, 2.5f, 0.5f);
        for (ServerPlayer p : b.playersInArena()) {
            // Spot captured at cast. After the telegraph, a 3-block cloud lasting 160 ticks
            // applies poison and slowness to anyone inside.
            Vec3 spot = p.position();
            b.telegraphThen(spot, 3.0, 25, () -> cloud(b, spot, 3, 160,
                    ModParticles.MARSH_WISP.get(),
                    new MobEffectInstance(MobEffects.POISON, 80, 1),
                    new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 2)));
        }
    }

    /**
     * Decoy copies with one health spring up in a ring around the arena centre; the real boss
     * teleports into one of the spots.
     */
    public static void mirrorClones(BossEntity b, int count) {
        if (!(b.level() instanceof ServerLevel level)) {
            return;
        }
        b.sound(SoundEvents.ILLUSIONER_MIRROR_MOVE, 2.5f, 0.8f);
        b.burst(ParticleTypes.LARGE_SMOKE, 60, 0.05);
        // The centre is the block above the boss's home if it has one, else the boss's own
        // position.
        Vec3 center = b.home() != null ? Vec3.atBottomCenterOf(b.home()).add(0, 1, 0) : b.position();
        double start = b.getRandom().nextDouble() * Math.PI * 2;
        // count + 1 spots are spaced evenly on a 7-block circle from a random start angle, and
        // this random index gets the real boss. Example: count 3 gives four spots 90 degrees
        // apart.
        int real = b.getRandom().nextInt(count + 1);
        for (int i = 0; i <= count; i++) {
            double angle = start + i * Math.PI * 2 / (count + 1);
            Vec3 spot = center.add(Math.cos(angle) * 7, 0, Math.sin(angle) * 7);
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    Mth.floor(spot.x), Mth.floor(spot.z));
            // Surface height of the column, but never more than 2 blocks below the centre.
            Vec3 placed = new Vec3(spot.x, Math.max(y, center.y - 2), spot.z);
            if (i == real) {
                b.teleportTo(placed.x, placed.y, placed.z);
            } else {
                // Decoys are new entities of the boss's own type; a result that is not a
                // BossEntity is skipped.
                Entity decoy = b.getType().create(level);
                if (decoy instanceof BossEntity c) {
                    c.addTag(BossEntity.DECOY_TAG);
                    c.moveTo(placed.x, placed.y, placed.z, b.getYRot(), 0);
                    // One health, so a single hit removes a decoy.
                    c.setHealth(1.0f);
                    c.setTarget(b.getTarget());
                    level.addFreshEntity(c);
                }
            }
            particles(b, ParticleTypes.LARGE_SMOKE, placed.add(0, 1, 0), 30, 0.5, 1.0, 0.02);
        }
    }

    /** Continuous fire: small fireballs spewed down the target line for a while. */
    public static void fireBreath(BossEntity b) {
        // The target is checked here, but each burst reads it again, so the breath follows a
        // change of target and skips a burst when there is none.
        LivingEntity t = b.getTarget();
        if (t == null) {
            return;
        }
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.ENDER_DRAGON_GROWL, 3.0f, 1.2f);
        // Bursts at ticks 14, 17 and so on up to 41: ten bursts of two fireballs each, 20 in all.
        for (int tick = 14; tick < 44; tick += 3) {
            b.later(tick, () -> {
                LivingEntity cur = b.getTarget();
                if (cur == null) {
                    return;
                }
                Vec3 from = b.getEyePosition();
                Vec3 dir = cur.getEyePosition().subtract(from).normalize();
                for (int i = 0; i < 2; i++) {
                    // The random offset is added before renormalising, so shots spread wider
                    // sideways (up to ±0.175) than up and down (up to ±0.1).
                    Vec3 spread = dir.add((b.getRandom().nextDouble() - 0.5) * 0.35,
                            (b.getRandom().nextDouble() - 0.5) * 0.2,
                            (b.getRandom().nextDouble() - 0.5) * 0.35);
                    SmallFireball fb = new SmallFireball(b.level(), b, spread.normalize());
                    // Spawned 1.5 blocks forward on the horizontal and 0.4 below the eyes.
                    fb.setPos(from.x + dir.x * 1.5, from.y - 0.4, from.z + dir.z * 1.5);
                    b.level().addFreshEntity(fb);
                }
                line(b, ParticleTypes.FLAME, from, dir, 8);
                b.sound(SoundEvents.BLAZE_SHOOT, 2.0f, 0.7f);
            });
        }
    }

    /** The boss leaps and lands on the marked spot, burning and throwing back anyone nearby. */
    public static void diveBomb(BossEntity b) {
        LivingEntity t = b.getTarget();
        if (t == null) {
            return;
        }
        // The landing spot is the target's position now. The boss jumps straight up here and is
        // teleported onto the spot when the telegraph ends.
        Vec3 spot = t.position();
        b.triggerAnim("action", "slam");
        b.sound(SoundEvents.ENDER_DRAGON_FLAP, 3.0f, 0.7f);
        b.setDeltaMovement(0, 1.3, 0);
        b.hurtMarked = true;
        b.telegraphThen(spot, 5.0, 30, () -> {
            b.teleportTo(spot.x, spot.y, spot.z);
            b.setDeltaMovement(Vec3.ZERO);
            b.sound(SoundEvents.GENERIC_EXPLODE.value(), 3.0f, 0.5f);
            b.effectNear(ScreenEffectPayload.shake(5.0f, 22));
            ring(b, ParticleTypes.FLAME, spot, 5, 0.15);
            ring(b, ParticleTypes.LAVA, spot, 3, 0);
            for (ServerPlayer p : b.playersInArena()) {
                // 25 is 5 squared, matching the 5-block telegraph.
                if (p.distanceToSqr(spot) <= 25) {
                    p.hurt(b.damageSources().mobAttack(b), b.power(1.2));
                    p.igniteForSeconds(5);
                    Vec3 away = p.position().subtract(spot).normalize();
                    p.push(away.x * 1.4, 0.7, away.z * 1.4);
                    p.hurtMarked = true;
                }
            }
        });
    }

    /** A fire pool under each player that burns anyone standing in it: they must keep moving. */
    public static void flamePools(BossEntity b) {
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.FIRECHARGE_USE, 3.0f, 0.5f);
        for (ServerPlayer p : b.playersInArena()) {
            Vec3 spot = p.position();
            b.telegraphThen(spot, 3.0, 22, () -> {
                // The cloud applies instant damage to anyone inside while it lasts, for 140 ticks
                // as it shrinks, on top of the strike below.
                cloud(b, spot, 3, 140, ParticleTypes.FLAME,
                        new MobEffectInstance(MobEffects.HARM, 1, 0));
                b.strikeArea(spot, 3.0, b.power(0.5), null, 0.0);
                for (ServerPlayer q : b.playersInArena()) {
                    // 9 is 3 squared, the pool's radius; anyone inside is also set on fire for 4
                    // seconds.
                    if (q.distanceToSqr(spot) < 9) {
                        q.igniteForSeconds(4);
                    }
                }
            });
        }
    }

    /** A wave racing out from the boss: hurts and throws back everyone within range. */
    public static void tidalWave(BossEntity b) {
        b.triggerAnim("action", "slam");
        b.sound(SoundEvents.ELDER_GUARDIAN_CURSE, 2.5f, 0.6f);
        // The centre is captured at cast, and the reach is a fixed 11 blocks.
        Vec3 center = b.position();
        b.telegraphThen(center, 11, 30, () -> {
            b.sound(SoundEvents.GENERIC_SPLASH, 3.0f, 0.5f);
            b.effectNear(ScreenEffectPayload.shake(3.0f, 16));
            // Rings at radii 1, 3, 5, 7, 9 and 11, each drawn r ticks after the hit, so the wave
            // appears to spread outward.
            for (int r = 1; r <= 11; r += 2) {
                final int radius = r;
                b.later(r, () -> {
                    ring(b, ParticleTypes.SPLASH, center.add(0, 0.6, 0), radius, 0.3);
                    ring(b, ModParticles.SEA_SPARKLE.get(), center.add(0, 1.0, 0), radius, 0.05);
                });
            }
            for (ServerPlayer p : b.playersInArena()) {
                if (p.distanceToSqr(center) <= 11 * 11) {
                    p.hurt(b.damageFrom(center), b.power(0.7));
                    Vec3 away = p.position().subtract(center).normalize();
                    // Stronger knockback than the shockwave or dive: 2.2 sideways and 0.8 up.
                    p.push(away.x * 2.2, 0.8, away.z * 2.2);
                    p.hurtMarked = true;
                }
            }
        });
    }

    /**
     * Water bolts from the mouth: each one travels visibly toward its target and hits the first
     * player it reaches, so it can be dodged.
     */
    public static void tideBolts(BossEntity b, int count) {
        List<ServerPlayer> players = b.playersInArena();
        if (players.isEmpty()) {
            return;
        }
        b.triggerAnim("action", "cast");
        for (int i = 0; i < count; i++) {
            // Bolts go round-robin through the players listed at cast: with two players and four
            // bolts, the targets run A, B, A, B. Each bolt starts 14 ticks after the last.
            ServerPlayer p = players.get(i % players.size());
            b.later(i * 14, () -> {
                // A bolt is skipped if its target or the boss has died by then.
                if (!p.isAlive() || !b.isAlive()) {
                    return;
                }
                Vec3 from = b.position().add(0, b.getBbHeight() * 0.8, 0);
                Vec3 to = p.position().add(0, 1, 0);
                Vec3 line = to.subtract(from);
                Vec3 dir = line.normalize();
                // The path runs 4 blocks past the target, so the bolt keeps flying after a miss.
                double range = line.length() + 4;
                // A telegraph streak along the bolt's path.
                for (double d = 1.5; d < range; d += 1.0) {
                    particles(b, ModParticles.TELEGRAPH.get(), from.add(dir.scale(d)), 1, 0.03, 0.03, 0);
                }
                b.sound(SoundEvents.BUBBLE_COLUMN_WHIRLPOOL_INSIDE, 2.5f, 1.4f);
                // A one-element array lets the scheduled steps share a hit flag; once it is set,
                // the bolt's remaining steps do nothing.
                boolean[] spent = {false};
                // The bolt moves 1.6 blocks per tick. Example: a target 12 blocks away gives range
                // 16 and 10 travel ticks, so steps run at ticks 12 through 22 of this bolt.
                int travelTicks = (int) Math.ceil(range / 1.6);
                for (int t = 0; t <= travelTicks; t++) {
                    double dist = t * 1.6;
                    b.later(12 + t, () -> {
                        if (spent[0]) {
                            return;
                        }
                        // Clamped to range, so the last step stays at the end of the path.
                        Vec3 pos = from.add(dir.scale(Math.min(dist, range)));
                        particles(b, ParticleTypes.SPLASH, pos, 14, 0.25, 0.25, 0.1);
                        particles(b, ModParticles.SEA_SPARKLE.get(), pos, 3, 0.2, 0.2, 0.02);
                        for (ServerPlayer q : b.playersInArena()) {
                            // A hit is any player whose box, grown 0.9 blocks each way, contains
                            // the bolt point, so someone who steps into the path can take the bolt
                            // meant for another player.
                            if (q.getBoundingBox().inflate(0.9).contains(pos)) {
                                spent[0] = true;
                                // Knockback applies only if hurt reports that the damage went
                                // through; the bolt is spent either way.
                                if (q.hurt(b.damageFrom(from), b.power(0.55))) {
                                    q.push(dir.x * 0.8, 0.25, dir.z * 0.8);
                                    q.hurtMarked = true;
                                }
                                b.sound(SoundEvents.GENERIC_SPLASH, 1.5f, 1.3f);
                                return;
                            }
                        }
                    });
                }
                // Launch sound, played whether or not the bolt hits.
                b.later(12, () -> b.sound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 2.5f, 1.2f));
            });
        }
    }

    /** A slow whirlpool: pulls players in toward the boss and chews on those at the centre. */
    public static void whirlpool(BossEntity b) {
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.CONDUIT_ACTIVATE, 3.0f, 0.6f);
        // 35 pulses, one every 2 ticks over 70 ticks. Each pulse reads the boss's position again,
        // so the pull follows the boss.
        for (int t = 0; t < 70; t += 2) {
            final int step = t;
            b.later(t, () -> {
                Vec3 center = b.position();
                // The ring radius cycles from 3 to 8 with the boss's tick count.
                ring(b, ParticleTypes.BUBBLE_POP, center.add(0, 0.5, 0), 3 + b.tickCount % 6, 0.05);
                for (ServerPlayer p : b.playersInArena()) {
                    Vec3 toCenter = center.subtract(p.position());
                    double d = toCenter.length();
                    // Players between 2.5 and 20 blocks away are pulled 0.13 per pulse. Those
                    // within 2.5 take damage when step is a multiple of 10, which is every fifth
                    // pulse, or every 10 ticks.
                    if (d > 2.5 && d < 20) {
                        Vec3 pull = toCenter.normalize().scale(0.13);
                        p.push(pull.x, 0, pull.z);
                        p.hurtMarked = true;
                    } else if (d <= 2.5 && step % 10 == 0) {
                        p.hurt(b.damageSources().mobAttack(b), b.power(0.4));
                    }
                }
            });
        }
    }

    /** Water pillars under each player that hurt and lift them. */
    public static void waterSpouts(BossEntity b) {
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, 3.0f, 0.6f);
        for (ServerPlayer p : b.playersInArena()) {
            // Spot captured at cast. After the telegraph, a 7-block column of particles appears,
            // and the strike adds levitation at amplifier 3 for 30 ticks.
            Vec3 spot = p.position();
            b.telegraphThen(spot, 2, 22, () -> {
                for (int h = 0; h < 7; h++) {
                    particles(b, ParticleTypes.SPLASH, spot.add(0, h, 0), 20, 0.5, 0.3, 0.2);
                    particles(b, ParticleTypes.BUBBLE_POP, spot.add(0, h, 0), 6, 0.5, 0.3, 0.02);
                }
                b.sound(SoundEvents.GENERIC_SPLASH, 2.5f, 0.8f);
                b.strikeArea(spot, 2, b.power(0.7),
                        new MobEffectInstance(MobEffects.LEVITATION, 30, 3), 1.1);
            });
        }
    }

    /** A lightning bolt at each player's position after a telegraph. */
    public static void lightningStrike(BossEntity b) {
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.TRIDENT_THUNDER.value(), 3.0f, 1.2f);
        for (ServerPlayer p : b.playersInArena()) {
            // Captured at cast, so a player who leaves the 2.5-block circle before the telegraph
            // ends is missed.
            Vec3 spot = p.position();
            b.telegraphThen(spot, 2.5, 34, () -> strikeLightning(b, spot, 2.5));
        }
    }

    /** A storm over the arena: bolts at random spots around its centre, one after another. */
    public static void lightningStorm(BossEntity b, int count) {
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.LIGHTNING_BOLT_THUNDER, 4.0f, 0.7f);
        // Same centre rule as the mirror clones.
        Vec3 center = b.home() != null ? Vec3.atBottomCenterOf(b.home()).add(0, 1, 0) : b.position();
        for (int i = 0; i < count; i++) {
            double angle = b.getRandom().nextDouble() * Math.PI * 2;
            // Angle and distance are both drawn uniformly, up to 15 blocks, so bolts bunch toward
            // the centre.
            double dist = b.getRandom().nextDouble() * 15;
            Vec3 spot = center.add(Math.cos(angle) * dist, 0, Math.sin(angle) * dist);
            // Telegraphs start 7 ticks apart: a count of 8 starts them at ticks 0 through 49.
            b.later(i * 7, () -> b.telegraphThen(spot, 2.5, 32, () -> strikeLightning(b, spot, 2.5)));
        }
    }

    private static void strikeLightning(BossEntity b, Vec3 spot, double radius) {
        // The bolt visual comes from SkyBossEntity and needs a server level. The flash and area
        // damage follow either way.
        if (b.level() instanceof ServerLevel level) {
            SkyBossEntity.lightning(level, spot);
        }
        b.effectNear(ScreenEffectPayload.flash(0.25f, 6));
        b.strikeArea(spot, radius, b.power(0.7), null, 0.2);
    }

    /** After a short wind-up, a blast of wind that knocks back everyone nearby and slows their fall. */
    public static void gust(BossEntity b) {
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.ENDER_DRAGON_FLAP, 4.0f, 0.5f);
        b.later(14, () -> {
            // The origin is the boss's position when the blast fires, 14 ticks after the cast.
            Vec3 from = b.position();
            b.sound(SoundEvents.BREEZE_WIND_CHARGE_BURST.value(), 4.0f, 0.6f);
            for (int r = 2; r <= 14; r += 3) {
                final int radius = r;
                // Rings at radii 2, 5, 8, 11 and 14 are drawn 4 blocks below the boss, at delays
                // r/2 of 1, 2, 4, 5 and 7 ticks.
                b.later(r / 2, () -> ring(b, ParticleTypes.CLOUD, from.add(0, -4, 0), radius, 0.1));
            }
            for (ServerPlayer p : b.playersInArena()) {
                // Reaches everyone within 26 blocks; the push direction keeps only the horizontal
                // part.
                if (p.distanceToSqr(from) < 26 * 26) {
                    Vec3 away = p.position().subtract(from).multiply(1, 0, 1);
                    // A player at the boss's exact x and z would normalize to zero, so a fixed +x
                    // direction is used instead.
                    if (away.lengthSqr() < 0.0001) {
                        away = new Vec3(1, 0, 0);
                    } else {
                        away = away.normalize();
                    }
                    p.hurt(b.damageSources().mobAttack(b), b.power(0.25));
                    p.push(away.x * 0.9, 0.7, away.z * 0.9);
                    p.hurtMarked = true;
                    // Slow falling for 60 ticks, with the particles and icon hidden by the two
                    // false flags, softens the landing after the launch.
                    p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 0, false, false));
                }
            }
        });
    }

    /** A column of wind at the target's spot for four seconds: pulls players in, lifts those at the centre. */
    public static void tornado(BossEntity b) {
        LivingEntity t = b.getTarget();
        if (t == null) {
            return;
        }
        // The target's foot position at the cast; the column stays there for all 80 ticks.
        Vec3 spot = t.position();
        b.triggerAnim("action", "cast");
        b.sound(SoundEvents.ELYTRA_FLYING, 3.0f, 0.5f);
        b.telegraphThen(spot, 4, 20, () -> {
            // 40 pulses, one every 2 ticks, at the fixed spot.
            for (int tick = 0; tick < 80; tick += 2) {
                final int time = tick;
                b.later(tick, () -> {
                    for (int h = 0; h < 8; h++) {
                        // Eight particles stacked 0.9 apart, each 0.35 wider and turned further,
                        // rotate with time to draw a widening spiral.
                        double a = time * 0.35 + h * 0.8;
                        double r = 0.6 + h * 0.35;
                        particles(b, ParticleTypes.CLOUD, spot.add(Math.cos(a) * r, h * 0.9,
                                Math.sin(a) * r), 1, 0.05, 0.05, 0);
                    }
                    for (ServerPlayer p : b.playersInArena()) {
                        Vec3 toward = spot.subtract(p.position()).multiply(1, 0, 1);
                        double d = toward.length();
                        // The pull is horizontal only: 0.07 per pulse between 1.5 and 12 blocks.
                        // Within 1.5, every 10 ticks, a hit adds levitation at amplifier 2 for 20
                        // ticks.
                        if (d > 1.5 && d < 12) {
                            Vec3 pull = toward.normalize().scale(0.07);
                            p.push(pull.x, 0, pull.z);
                            p.hurtMarked = true;
                        } else if (d <= 1.5 && time % 10 == 0) {
                            p.hurt(b.damageSources().mobAttack(b), b.power(0.25));
                            p.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 20, 2), b);
                        }
                    }
                });
            }
        });
    }

    /** Teleports to a random point six blocks from the target, in a burst of fae dust. */
    public static void blink(BossEntity b) {
        LivingEntity t = b.getTarget();
        if (t == null || !(b.level() instanceof ServerLevel level)) {
            return;
        }
        b.burst(ModParticles.FAE_DUST.get(), 60, 0.1);
        // Lands on a random point of a 6-block circle around the target, at the surface height but
        // never below the target's height. Dust bursts at both the old and the new position.
        double angle = b.getRandom().nextDouble() * Math.PI * 2;
        double x = t.getX() + Math.cos(angle) * 6;
        double z = t.getZ() + Math.sin(angle) * 6;
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(x), Mth.floor(z));
        b.teleportTo(x, Math.max(y, t.getY()), z);
        b.sound(SoundEvents.ENDERMAN_TELEPORT, 2.0f, 1.5f);
        b.burst(ModParticles.FAE_DUST.get(), 60, 0.1);
    }

    // ===== effect helpers =====

    private static void particles(BossEntity b, ParticleOptions particle,
                                  Vec3 at, int count, double spreadXZ, double spreadY, double speed) {
        if (b.level() instanceof ServerLevel level) {
            // spreadXZ is used for both x and z spread.
            level.sendParticles(particle, at.x, at.y, at.z, count, spreadXZ, spreadY, spreadXZ, speed);
        }
    }

    /** Particles around a horizontal circle, for shockwaves and rings. */
    private static void ring(BossEntity b, ParticleOptions particle,
                             Vec3 center, double radius, double speed) {
        if (!(b.level() instanceof ServerLevel level)) {
            return;
        }
        // Eight points per block of radius, at least 12: radius 1 gives 12 points, and radius 11
        // gives 88.
        int points = Math.max(12, (int) (radius * 8));
        for (int i = 0; i < points; i++) {
            double a = Math.PI * 2 * i / points;
            level.sendParticles(particle, center.x + Math.cos(a) * radius, center.y + 0.3,
                    center.z + Math.sin(a) * radius, 1, 0.1, 0.1, 0.1, speed);
        }
    }

    /** A streak of particles along a line, for lances and charge-ups. */
    private static void line(BossEntity b, ParticleOptions particle,
                             Vec3 from, Vec3 dir, double length) {
        if (!(b.level() instanceof ServerLevel level)) {
            return;
        }
        // One particle every half block, starting 1 block out: a length of 24 gives 46 points, and
        // 8 gives 14.
        for (double d = 1.0; d < length; d += 0.5) {
            level.sendParticles(particle, from.x + dir.x * d, from.y + dir.y * d,
                    from.z + dir.z * d, 1, 0.02, 0.02, 0.02, 0);
        }
    }

    /** A shrinking effect cloud at a spot, owned by the boss. */
    private static void cloud(BossEntity b, Vec3 at, float radius, int duration,
                              ParticleOptions particle,
                              MobEffectInstance... effects) {
        AreaEffectCloud cloud = new AreaEffectCloud(b.level(), at.x, at.y, at.z);
        cloud.setOwner(b);
        cloud.setRadius(radius);
        cloud.setDuration(duration);
        // Wait time 0 makes the cloud act at once instead of after the default delay.
        cloud.setWaitTime(0);
        // Shrinks by half the radius over the duration: radius 3 over 160 ticks loses about 0.0094
        // per tick and ends at 1.5.
        cloud.setRadiusPerTick(-radius / duration * 0.5f);
        cloud.setParticle(particle);
        for (MobEffectInstance e : effects) {
            cloud.addEffect(e);
        }
        b.level().addFreshEntity(cloud);
    }
}
