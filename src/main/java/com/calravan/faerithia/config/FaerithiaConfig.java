package com.calravan.faerithia.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All configuration options for Faerithia: client visuals and common gameplay tuning.
 */
public final class FaerithiaConfig {
    /**
     * Holds only static config values; never instantiated.
     */
    private FaerithiaConfig() {}

    // ====================================================================
    // CLIENT  (visuals and atmosphere)
    // ====================================================================
    private static final ModConfigSpec.Builder CLIENT = new ModConfigSpec.Builder();

    /** Master switch for heavy visual effects: custom sky, screen shake, screen overlays. */
    public static final ModConfigSpec.BooleanValue HEAVY_EFFECTS = CLIENT
            .comment("Enable heavy visual effects (custom sky, screen shake, screen overlays). Turn off on slow PCs.")
            .define("heavyEffects", true);

    /** The big biome name shown when a player enters a Faerithia biome. */
    public static final ModConfigSpec.BooleanValue BIOME_TITLES = CLIENT
            .comment("Show a big title when entering a Faerithia biome.")
            .define("biomeTitles", true);

    /** How long the biome title stays on screen (seconds). */
    public static final ModConfigSpec.DoubleValue BIOME_TITLE_SECONDS = CLIENT
            .comment("How long the biome title stays on screen, in seconds.")
            .defineInRange("biomeTitleSeconds", 4.0D, 1.0D, 15.0D);

    /** Extra decorative particles from glowing blocks, gear and Champions. */
    public static final ModConfigSpec.BooleanValue AMBIENT_PARTICLES = CLIENT
            .comment("Extra decorative particles from glowing blocks, gear and Champions.")
            .define("ambientParticles", true);

    /**
     * Built after every CLIENT value above, since static fields initialise in order. A client
     * value defined below this line would not be part of the spec.
     */
    public static final ModConfigSpec CLIENT_SPEC = CLIENT.build();

    // ====================================================================
    // COMMON  (gameplay tuning)
    // ====================================================================
    private static final ModConfigSpec.Builder COMMON = new ModConfigSpec.Builder();

    // --- Waygate travel ---
    /** Fae Sparks consumed per Waygate trip. 0 makes travel free. */
    public static final ModConfigSpec.IntValue WAYGATE_COST = COMMON
            .comment("Fae Sparks consumed per Waygate trip. 0 = free.")
            .defineInRange("waygateCost", 1, 0, 64);

    /** Seconds a player must wait between Waygate trips. */
    public static final ModConfigSpec.IntValue WAYGATE_COOLDOWN_SECONDS = COMMON
            .comment("Seconds a player must wait between Waygate trips.")
            .defineInRange("waygateCooldownSeconds", 30, 0, 3600);

    /** Block Waygate travel shortly after taking damage, near a boss or near a Champion. */
    public static final ModConfigSpec.BooleanValue WAYGATE_BLOCK_IN_COMBAT = COMMON
            .comment("Block Waygate travel shortly after taking damage, near a boss, or near a Champion.")
            .define("waygateBlockInCombat", true);

    // --- Champion system ---
    /** Probability (0..1) that a hostile Faerithia mob spawns as a Champion. */
    public static final ModConfigSpec.DoubleValue CHAMPION_CHANCE = COMMON
            .comment("Chance (0 to 1) that a hostile Faerithia mob spawns as a Champion. 0.04 = 4%.")
            .defineInRange("championChance", 0.04D, 0.0D, 1.0D);

    /** Maximum Champions allowed within 64 blocks of each other. */
    public static final ModConfigSpec.IntValue CHAMPION_MAX_NEARBY = COMMON
            .comment("Maximum Champions allowed within 64 blocks of each other.")
            .defineInRange("championMaxNearby", 1, 0, 16);

    /* Champion health and damage compared to the normal mob */
    public static final ModConfigSpec.DoubleValue CHAMPION_HEALTH_MULTIPLIER = COMMON
            .comment("Champion health compared to the normal mob.")
            .defineInRange("championHealthMultiplier", 3.0D, 1.0D, 50.0D);

    /**
     * Like the health multiplier, the range starts at 1.0, so a Champion never deals less damage
     * than the normal mob.
     */
    public static final ModConfigSpec.DoubleValue CHAMPION_DAMAGE_MULTIPLIER = COMMON
            .comment("Champion damage compared to the normal mob.")
            .defineInRange("championDamageMultiplier", 1.5D, 1.0D, 20.0D);

    // --- Boss fights ---
    /** Global scale on every boss's health. */
    public static final ModConfigSpec.DoubleValue BOSS_HEALTH_MULTIPLIER = COMMON
            .comment("Multiplies every boss's health. 1.0 is the default (tougher than the Wither).")
            .defineInRange("bossHealthMultiplier", 1.0D, 0.1D, 50.0D);

    /** Global scale on every boss's damage. */
    public static final ModConfigSpec.DoubleValue BOSS_DAMAGE_MULTIPLIER = COMMON
            .comment("Multiplies every boss's damage.")
            .defineInRange("bossDamageMultiplier", 1.0D, 0.1D, 50.0D);

    /** When a boss is summoned, extra health for each additional player nearby. */
    public static final ModConfigSpec.DoubleValue BOSS_HEALTH_PER_EXTRA_PLAYER = COMMON
            .comment("Extra boss health for each additional player nearby when it is summoned. 0.5 = +50% per extra player.")
            .defineInRange("bossHealthPerExtraPlayer", 0.5D, 0.0D, 10.0D);

    /** Boss health when only one player is at the altar, compared to the normal amount. */
    public static final ModConfigSpec.DoubleValue BOSS_SOLO_HEALTH = COMMON
            .comment("Boss health when only ONE player is at the altar, compared to the normal amount. 0.65 = 35% less. Set to 1.0 for no solo discount.")
            .defineInRange("bossSoloHealthMultiplier", 0.65D, 0.1D, 5.0D);

    /** Boss damage when only one player is at the altar. */
    public static final ModConfigSpec.DoubleValue BOSS_SOLO_DAMAGE = COMMON
            .comment("Boss damage when only ONE player is at the altar. 0.7 = 30% less.")
            .defineInRange("bossSoloDamageMultiplier", 0.7D, 0.1D, 5.0D);

    /** When a boss is summoned, extra damage for each additional player nearby. */
    public static final ModConfigSpec.DoubleValue BOSS_DAMAGE_PER_EXTRA_PLAYER = COMMON
            .comment("Extra boss damage for each additional player nearby when it is summoned. 0.1 = +10% per extra player.")
            .defineInRange("bossDamagePerExtraPlayer", 0.1D, 0.0D, 5.0D);

    /** Co-op revive: a player who would die in a boss fight becomes a ghost and a living friend can
     *  revive them. Multiplayer only. */
    public static final ModConfigSpec.BooleanValue BOSS_REVIVE = COMMON
            .comment("Multiplayer only: a player who would die in a boss fight becomes a ghost instead, and a living friend can revive them.")
            .define("bossRevive", true);

    /** Seconds a player must stand beside a fallen ally's light to revive them. */
    public static final ModConfigSpec.IntValue BOSS_REVIVE_SECONDS = COMMON
            .comment("How many seconds a friend must stand by a fallen player's light to revive them.")
            .defineInRange("bossReviveSeconds", 4, 1, 60);

    /** Seconds after a Leviathan fight ends until the Sunken Temple rebuilds itself (0 = never). */
    public static final ModConfigSpec.IntValue TEMPLE_REBUILD_SECONDS = COMMON
            .comment("How long after a Leviathan fight ends the Sunken Temple rebuilds itself. 0 = never.")
            .defineInRange("templeRebuildSeconds", 90, 0, 36000);

    /** Storm Wyrm only: an extra health multiplier on top of {@code bossHealthMultiplier}. */
    public static final ModConfigSpec.DoubleValue STORM_WYRM_HEALTH = COMMON
            .comment("Storm Wyrm only: multiplies its health, on top of bossHealthMultiplier. 1.0 = 900 health (585 for a lone player). Lower is easier.")
            .defineInRange("stormWyrmHealthMultiplier", 1.0D, 0.1D, 20.0D);

    /** Storm Wyrm only: an extra damage multiplier for all its attacks, on top of {@code bossDamageMultiplier}. */
    public static final ModConfigSpec.DoubleValue STORM_WYRM_DAMAGE = COMMON
            .comment("Storm Wyrm only: multiplies the damage of all its attacks, on top of bossDamageMultiplier. Lower is easier.")
            .defineInRange("stormWyrmDamageMultiplier", 1.0D, 0.1D, 20.0D);

    /** Storm Wyrm only: how fast it flies and dives. 1.0 is normal. */
    public static final ModConfigSpec.DoubleValue STORM_WYRM_SPEED = COMMON
            .comment("Storm Wyrm only: how fast it flies and dives. 1.0 is normal, 0.7 is clearly slower, 1.5 is frantic.")
            .defineInRange("stormWyrmSpeedMultiplier", 1.0D, 0.3D, 3.0D);

    /**
     * Built last for the same reason as CLIENT_SPEC: every COMMON value must be defined above it.
     * The boss values stack as the Storm Wyrm text states, for example 900 health at 1.0 times the
     * 0.65 solo multiplier gives 585.
     */
    public static final ModConfigSpec COMMON_SPEC = COMMON.build();
}
