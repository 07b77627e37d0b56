/*
 * Turns some naturally spawned fae monsters in the Faerithia dimension into champions and runs
 * their affix behavior through event handlers. All champion state lives in entity tags: one tag
 * marks a champion, one tag per affix, one-shot markers for summoning and mirroring, and a decoy
 * marker. makeChampion writes those tags and also buffs, names and announces the mob. The tick,
 * damage, death and drop handlers read the same tags to run affix effects, spawn copies through
 * spawnCopy, update player counters and add loot.
 */
package com.calravan.faerithia.champion;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.entity.FaeMonster;
import com.calravan.faerithia.entity.FaeTrader;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.util.PlayerCounters;
import com.calravan.faerithia.world.ModDimensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Champion mobs: a naturally spawning fae monster in Faerithia has a chance to become a
 * Champion — larger, tougher, glowing, and given 1-2 random affixes (swift, armored, vampiric,
 * volatile on death, summoner, frostbound, emberbound, or mirrored).
 * Slaying one drops fae shards and has a chance at a trophy and other loot.
 */
public final class ChampionManager {
    /**
     * Public marker tag read by isChampion, so any entity carrying it is treated as a champion by
     * every handler here.
     */
    public static final String TAG = "faerithia_champion";
    /**
     * An affix tag is this prefix plus the lowercase enum name, for example faerithia_affix_swift.
     * has and makeChampion must build the string the same way.
     */
    private static final String AFFIX_PREFIX = "faerithia_affix_";
    /**
     * Set only on MIRRORED decoys so that onDrops can cancel their loot; decoys never get the
     * champion tag.
     */
    private static final String DECOY_TAG = "faerithia_decoy";
    /**
     * One-shot markers. Once set, the summon or mirror effect does not fire again for that mob,
     * and being tags they stay with the entity.
     */
    private static final String USED_SUMMON = "faerithia_used_summon";
    private static final String USED_MIRROR = "faerithia_used_mirror";

    private ChampionManager() {}

    /**
     * The declaration order decides the order affixes returns, and makeChampion(Mob, ServerLevel)
     * shuffles this full list.
     */
    public enum Affix {
        SWIFT, ARMORED, VAMPIRIC, VOLATILE, SUMMONER, FROSTBOUND, EMBERBOUND, MIRRORED
    }

    public static boolean isChampion(Entity entity) {
        return entity.getTags().contains(TAG);
    }

    public static boolean has(Entity entity, Affix affix) {
        return entity.getTags().contains(AFFIX_PREFIX + affix.name().toLowerCase());
    }

    /**
     * Tests every affix tag in declaration order; returns an empty list for a non-champion or an
     * affix-less champion.
     */
    public static List<Affix> affixes(Entity entity) {
        List<Affix> result = new ArrayList<>();
        for (Affix affix : Affix.values()) {
            if (has(entity, affix)) {
                result.add(affix);
            }
        }
        return result;
    }

    // ----- spawning --------------------------------------------------------------------------

    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!(event.getEntity() instanceof FaeMonster mob)) return;
        if (!(event.getLevel().getLevel() instanceof ServerLevel level)) return;
        MobSpawnType spawnType = event.getSpawnType();
        // Only natural spawns qualify. Copies made by spawnCopy use MOB_SUMMONED, so they are
        // rejected here.
        if (spawnType != MobSpawnType.NATURAL) return;
        // Spawns finalized off the server thread are skipped, so the entity query below and
        // makeChampion run only on the main thread.
        if (!level.getServer().isSameThread()) return;
        if (!ModDimensions.isFaerithia(level)) return;
        // nextDouble lies in [0,1), so a chance of 0.05 promotes about 5% of spawns, 0 promotes
        // none and 1 promotes all.
        if (mob.getRandom().nextDouble() >= FaerithiaConfig.CHAMPION_CHANCE.get()) return;
        // Cap how many champions can cluster together.
        int nearby = level.getEntitiesOfClass(Mob.class, new AABB(mob.blockPosition()).inflate(64),
                ChampionManager::isChampion).size();
        // Counts tagged mobs in the block's box grown by 64 in each direction; the new mob isn't
        // tagged yet, so it is not counted. With a max of 3 and three champions nearby, no
        // champion is made.
        if (nearby >= FaerithiaConfig.CHAMPION_MAX_NEARBY.get()) return;
        makeChampion(mob, level);
    }

    /** Picks 1-2 affixes and empowers the mob with them. */
    public static void makeChampion(Mob mob, ServerLevel level) {
        RandomSource random = mob.getRandom();
        List<Affix> pool = new ArrayList<>(List.of(Affix.values()));
        // Collections.shuffle needs a java.util.Random, so one is seeded from the mob's
        // RandomSource.
        Collections.shuffle(pool, new Random(random.nextLong()));
        // nextInt(3)==0 gives a 1-in-3 chance of two affixes, otherwise one. Taking from the front
        // of the shuffled list keeps the two distinct.
        List<Affix> chosen = pool.subList(0, random.nextInt(3) == 0 ? 2 : 1);
        makeChampion(mob, level, chosen);
    }

    /**
     * Also usable with explicit affixes. Modifier ids are fixed per stat, so reapplying replaces
     * the modifiers rather than stacking them.
     */
    public static void makeChampion(Mob mob, ServerLevel level, List<Affix> chosen) {
        mob.addTag(TAG);
        for (Affix affix : chosen) {
            mob.addTag(AFFIX_PREFIX + affix.name().toLowerCase());
        }
        // Base empowerment.
        modify(mob, Attributes.MAX_HEALTH, "health", FaerithiaConfig.CHAMPION_HEALTH_MULTIPLIER.get() - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // ADD_MULTIPLIED_TOTAL scales the final value by 1 + amount, hence the minus one here and
        // on the health line: a config multiplier of 3.0 gives an amount of 2.0, tripling the
        // value. A multiplier of 1.0 gives 0, which modify skips.
        modify(mob, Attributes.ATTACK_DAMAGE, "damage", FaerithiaConfig.CHAMPION_DAMAGE_MULTIPLIER.get() - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // 35% larger. The decoy reuses the same champion_scale id and amount so that it matches in
        // size.
        modify(mob, Attributes.SCALE, "scale", 0.35, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // Flat additions: 16 more blocks of follow range, then 0.5 knockback resistance.
        modify(mob, Attributes.FOLLOW_RANGE, "follow", 16.0, AttributeModifier.Operation.ADD_VALUE);
        modify(mob, Attributes.KNOCKBACK_RESISTANCE, "knockback", 0.5, AttributeModifier.Operation.ADD_VALUE);
        if (chosen.contains(Affix.SWIFT)) {
            modify(mob, Attributes.MOVEMENT_SPEED, "swift", 0.35, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        }
        if (chosen.contains(Affix.ARMORED)) {
            modify(mob, Attributes.ARMOR, "armored", 8.0, AttributeModifier.Operation.ADD_VALUE);
        }
        // Raising max health leaves current health unchanged, so this must come after the
        // modifiers to start the champion at full health.
        mob.setHealth(mob.getMaxHealth());
        // Name + glow.
        Component name = Component.translatable("faerithia.champion.name", mob.getType().getDescription());
        // Each affix name is prepended, so the last affix ends up first: [SWIFT, ARMORED] reads as
        // the armored text, the swift text, then the champion name.
        for (Affix affix : chosen) {
            name = Component.translatable("faerithia.affix." + affix.name().toLowerCase()).append(" ").append(name);
        }
        // name is typed Component, so copy() supplies the MutableComponent that withStyle needs.
        mob.setCustomName(name.copy().withStyle(ChatFormatting.GOLD));
        mob.setCustomNameVisible(true);
        mob.setGlowingTag(true);
        // A glittering warning.
        for (ServerPlayer player : level.players()) {
            // Squared distance against 2304 means players within 48 blocks in this level. The
            // message goes to the action bar because the flag is true.
            if (player.distanceToSqr(mob) < 48 * 48) {
                player.displayClientMessage(Component.translatable("faerithia.champion.nearby")
                        .withStyle(ChatFormatting.GOLD), true);
                player.playNotifySound(SoundEvents.WARDEN_NEARBY_CLOSER, SoundSource.HOSTILE, 0.6f, 1.2f);
            }
        }
    }

    /**
     * Does nothing if the mob lacks the attribute or the amount is zero. The id champion_ plus
     * name gives each stat a single replaceable modifier.
     */
    private static void modify(Mob mob, Holder<Attribute> attribute, String name, double amount, AttributeModifier.Operation op) {
        AttributeInstance instance = mob.getAttribute(attribute);
        if (instance == null || amount == 0) return;
        instance.addOrReplacePermanentModifier(new AttributeModifier(Faerithia.id("champion_" + name), amount, op));
    }

    // ----- ambient FX + summoner --------------------------------------------------------------

    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof FaeMonster mob)) return;
        if (!(mob.level() instanceof ServerLevel level)) return;
        if (!isChampion(mob)) return;
        // Ambient particles every 6 ticks; the summoner check below runs on every tick.
        if (mob.tickCount % 6 == 0) {
            // Spread is half the bounding-box width, so the aura grows with the scaled-up
            // champion.
            level.sendParticles(ModParticles.CHAMPION_AURA.get(), mob.getX(), mob.getY() + 0.1, mob.getZ(),
                    2, mob.getBbWidth() * 0.5, 0.1, mob.getBbWidth() * 0.5, 0);
            if (has(mob, Affix.SWIFT)) {
                level.sendParticles(ParticleTypes.CLOUD, mob.getX(), mob.getY() + 0.2, mob.getZ(),
                        1, 0.2, 0.1, 0.2, 0);
            }
            if (has(mob, Affix.EMBERBOUND)) {
                level.sendParticles(ModParticles.EMBER.get(), mob.getX(), mob.getY() + mob.getBbHeight() * 0.5,
                        mob.getZ(), 2, 0.3, 0.4, 0.3, 0);
            }
            if (has(mob, Affix.FROSTBOUND)) {
                level.sendParticles(ModParticles.ICE_GLITTER.get(), mob.getX(), mob.getY() + mob.getBbHeight() * 0.8,
                        mob.getZ(), 2, 0.3, 0.3, 0.3, 0);
            }
        }
        // SUMMONER: once below half health, calls a few copies of its own kind.
        if (has(mob, Affix.SUMMONER) && mob.getHealth() < mob.getMaxHealth() * 0.5f
                && !mob.getTags().contains(USED_SUMMON)) {
            // The marker is set before spawning, so the summon fires once even though health stays
            // under half.
            mob.addTag(USED_SUMMON);
            // Two or three copies.
            int count = 2 + mob.getRandom().nextInt(2);
            for (int i = 0; i < count; i++) {
                // These copies are ordinary mobs with no champion tag, so they carry no affixes.
                spawnCopy(mob, level, false);
            }
            level.sendParticles(ParticleTypes.WITCH, mob.getX(), mob.getY() + 1, mob.getZ(), 40, 1.0, 1, 1.0, 0.1);
            mob.playSound(SoundEvents.EVOKER_PREPARE_SUMMON, 1.0f, 1.0f);
        }
    }

    /**
     * Creates another mob of the same type within ±1.5 blocks on X and Z at the original's height,
     * facing the same yaw with pitch 0.
     */
    private static void spawnCopy(Mob original, ServerLevel level, boolean decoy) {
        Entity created = original.getType().create(level);
        if (!(created instanceof Mob copy)) return;
        copy.moveTo(original.getX() + (original.getRandom().nextDouble() - 0.5) * 3,
                original.getY(),
                original.getZ() + (original.getRandom().nextDouble() - 0.5) * 3,
                original.getYRot(), 0);
        // MOB_SUMMONED is a spawn type that onFinalizeSpawn rejects, so a copy cannot become a
        // champion through that handler.
        copy.finalizeSpawn(level, level.getCurrentDifficultyAt(copy.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
        // A decoy copies the champion's name, glow and scale but has only 4 health and no champion
        // tag, so it looks like the champion yet runs no affix effects.
        if (decoy) {
            copy.addTag(DECOY_TAG);
            copy.setCustomName(original.getCustomName());
            copy.setCustomNameVisible(true);
            copy.setGlowingTag(true);
            var scale = copy.getAttribute(Attributes.SCALE);
            if (scale != null) {
                scale.addOrReplacePermanentModifier(new AttributeModifier(Faerithia.id("champion_scale"),
                        0.35, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
            copy.setHealth(4.0f);
        }
        // Inherits the original's current target; a null target leaves the copy with none.
        copy.setTarget(original.getTarget());
        // Added last so the entity enters the world fully configured.
        level.addFreshEntity(copy);
    }

    // ----- combat hooks -----------------------------------------------------------------------

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (!isChampion(victim)) return;
        if (!(victim.level() instanceof ServerLevel level)) return;
        // ARMORED: projectiles barely scratch.
        if (has(victim, Affix.ARMORED) && event.getSource().is(DamageTypeTags.IS_PROJECTILE)) {
            event.setAmount(event.getAmount() * 0.4f);
            level.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY() + victim.getBbHeight() * 0.6,
                    victim.getZ(), 8, 0.3, 0.3, 0.3, 0.1);
            victim.playSound(SoundEvents.SHIELD_BLOCK, 0.8f, 1.2f);
        }
        // MIRRORED: the first hit taken spawns a decoy.
        if (has(victim, Affix.MIRRORED) && victim instanceof Mob mob
                && !victim.getTags().contains(USED_MIRROR)) {
            // Triggers on the first incoming hit of any type; that hit itself is not reduced or
            // cancelled.
            victim.addTag(USED_MIRROR);
            spawnCopy(mob, level, true);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, victim.getX(), victim.getY() + 1, victim.getZ(),
                    40, 0.6, 0.8, 0.6, 0.05);
            victim.playSound(SoundEvents.ILLUSIONER_MIRROR_MOVE, 1.0f, 1.0f);
        }
    }

    public static void onDamageDealt(LivingDamageEvent.Post event) {
        Entity attacker = event.getSource().getEntity();
        if (attacker == null || !isChampion(attacker)) return;
        if (!(attacker instanceof LivingEntity champion)) return;
        // Skips indirect hits such as arrows, where the direct entity is the projectile, so these
        // effects apply only to melee.
        if (event.getSource().getDirectEntity() != attacker) return;
        LivingEntity victim = event.getEntity();
        // VAMPIRIC: melee theft.
        if (has(champion, Affix.VAMPIRIC)) {
            // Heals half the final post-reduction damage, so 8 damage heals 4; the heal call caps
            // the result at max health.
            champion.heal(event.getNewDamage() * 0.5f);
            if (champion.level() instanceof ServerLevel level) {
                level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, champion.getX(),
                        champion.getY() + champion.getBbHeight(), champion.getZ(), 6, 0.3, 0.3, 0.3, 0);
            }
        }
        // FROSTBOUND: ice seeps in.
        if (has(champion, Affix.FROSTBOUND)) {
            // 100 ticks is 5 seconds of Slowness, and amplifier 1 is level II. Each hit also adds
            // 120 freeze ticks on top of the current value, so hits stack.
            victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 1), champion);
            victim.setTicksFrozen(victim.getTicksFrozen() + 120);
        }
        // EMBERBOUND: sets the target ablaze.
        if (has(champion, Affix.EMBERBOUND)) {
            // Sets the victim on fire for 5 seconds.
            victim.igniteForSeconds(5);
        }
    }

    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (!isChampion(dead)) return;
        if (!(dead.level() instanceof ServerLevel level)) return;
        // VOLATILE: a popping death pulse.
        if (has(dead, Affix.VOLATILE)) {
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, dead.getX(), dead.getY() + 0.5, dead.getZ(), 1, 0, 0, 0, 0);
            level.sendParticles(ModParticles.EMBER.get(), dead.getX(), dead.getY() + 0.5, dead.getZ(),
                    60, 1.5, 1.0, 1.5, 0.1);
            level.playSound(null, dead.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.HOSTILE, 1.5f, 0.9f);
            for (ServerPlayer player : level.players()) {
                double distance = player.distanceTo(dead);
                // Only players are hit; spectators and creative players are excluded.
                if (distance < 5 && !player.isSpectator() && !player.isCreative()) {
                    // Falls off linearly with distance: 14 damage at the corpse, 8 at 2.5 blocks,
                    // and close to 2 near 5 blocks.
                    player.hurt(level.damageSources().explosion(dead, dead), (float) (12.0 * (1.0 - distance / 5.0) + 2.0));
                    // Pushes each player away from the corpse.
                    player.knockback(0.8, dead.getX() - player.getX(), dead.getZ() - player.getZ());
                }
            }
        }
        level.sendParticles(ModParticles.CHAMPION_AURA.get(), dead.getX(), dead.getY() + 1, dead.getZ(),
                80, 0.8, 1.0, 0.8, 0.1);
        // getEntity is the responsible entity, so a player's projectile kill still counts. Each of
        // the champion's affix names is collected as well.
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            PlayerCounters.add(player, "champions_slain", 1);
            for (Affix affix : affixes(dead)) {
                PlayerCounters.collect(player, "champion_affixes", affix.name().toLowerCase());
            }
        }
    }

    public static void onDrops(LivingDropsEvent event) {
        LivingEntity dead = event.getEntity();
        // Checked before isChampion because decoys lack the champion tag. Cancelling drops all of
        // the decoy's loot, not only the extras.
        if (dead.getTags().contains(DECOY_TAG)) {
            // MIRRORED decoys vanish without a trace and drop nothing.
            event.setCanceled(true);
            return;
        }
        if (!isChampion(dead)) return;
        if (!(dead.level() instanceof ServerLevel level)) return;
        RandomSource random = dead.getRandom();
        // 4 + nextInt(5) drops 4 to 8 shards; every champion drops shards.
        drop(event, dead, new ItemStack(ModItems.FAE_SHARD.get(), 4 + random.nextInt(5)));
        // Independent rolls: trophy 25%, spark 15%, crystal 20%.
        if (random.nextFloat() < 0.25f) drop(event, dead, new ItemStack(ModItems.CHAMPION_TROPHY.get()));
        if (random.nextFloat() < 0.15f) drop(event, dead, new ItemStack(ModItems.FAE_SPARK.get()));
        if (random.nextFloat() < 0.2f) drop(event, dead, new ItemStack(ModItems.FAE_CRYSTAL.get()));
        // Rare: a treasure map to a randomly chosen structure.
        if (random.nextFloat() < 0.06f) {
            // After the 6% roll, one of these five names is picked uniformly.
            String[] maps = {"elven_ruins", "dwarven_forge", "sunken_temple", "drake_nest", "fae_court"};
            ItemStack map = FaeTrader.createTreasureMap(level, dead.blockPosition(),
                    maps[random.nextInt(maps.length)]);
            // createTreasureMap may return null, in which case no map drops.
            if (map != null) drop(event, dead, map);
        }
    }

    /**
     * Adds to the event's drop list rather than spawning the item directly, so the drop goes out
     * with the rest of the event's drops. The item sits half a block up and gets the default
     * pickup delay.
     */
    private static void drop(LivingDropsEvent event, LivingEntity dead, ItemStack stack) {
        var item = new ItemEntity(dead.level(), dead.getX(), dead.getY() + 0.5, dead.getZ(), stack);
        item.setDefaultPickUpDelay();
        event.getDrops().add(item);
    }
}
