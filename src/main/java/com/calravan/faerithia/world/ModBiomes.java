/*
 * Builds ten homeland biomes for data generation and registers each under a fixed key. bootstrap
 * takes the placed-feature and carver lookups from the bootstrap context, calls one factory method
 * per biome and registers the result, then hands the same context to ModEmpyrean and ModInfernum.
 * Each factory starts from baseGeneration or a bare builder, adds its own features and passes
 * colours from effects plus music into build. build attaches the spawn list that spawns derives
 * from the mob profiles in ModEntities. The keys, the ALL list and the AMBIENT particle table are
 * public static data built when the class loads.
 */
package com.calravan.faerithia.world;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.entity.MobProfile;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModParticles;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BiomeDefaultFeatures;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.placement.AquaticPlacements;
import net.minecraft.data.worldgen.placement.CavePlacements;
import net.minecraft.data.worldgen.placement.MiscOverworldPlacements;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.AmbientAdditionsSettings;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * The homelands' biomes. Each defines its own features, colours and music.
 * {@link #AMBIENT} adds the per-biome particles.
 */
public final class ModBiomes {

    /**
     * The class holds only static keys, tables and builders, so it is never instantiated.
     */
    private ModBiomes() {}

    /**
     * Static fields initialize in textual order, and ALL and AMBIENT read these keys. They must
     * stay below the keys: List.of and Map.of reject null, so reading a key before it is set would
     * throw during class loading.
     */
    public static final ResourceKey<Biome> WHISPERING_GLADE = key("whispering_glade");
    public static final ResourceKey<Biome> SUNPETAL_MEADOWS = key("sunpetal_meadows");
    public static final ResourceKey<Biome> AMETHYST_HIGHLANDS = key("amethyst_highlands");
    public static final ResourceKey<Biome> MOONLIT_MARSH = key("moonlit_marsh");
    public static final ResourceKey<Biome> FROSTVEIL_TUNDRA = key("frostveil_tundra");
    public static final ResourceKey<Biome> EMBER_WASTES = key("ember_wastes");
    public static final ResourceKey<Biome> STARFALL_DESERT = key("starfall_desert");
    public static final ResourceKey<Biome> GLIMMERCAP_HOLLOW = key("glimmercap_hollow");
    public static final ResourceKey<Biome> TIDEHAVEN_SHORES = key("tidehaven_shores");
    /**
     * A new key must also be added to ALL and AMBIENT by hand. AMBIENT's Map.of call already uses
     * its largest overload of ten pairs, so an eleventh entry would need Map.ofEntries.
     */
    public static final ResourceKey<Biome> SKYBLOOM_ISLES = key("skybloom_isles");

    /** Every biome key declared above. */
    public static final List<ResourceKey<Biome>> ALL = List.of(
            WHISPERING_GLADE, SUNPETAL_MEADOWS, AMETHYST_HIGHLANDS, MOONLIT_MARSH,
            FROSTVEIL_TUNDRA, EMBER_WASTES, STARFALL_DESERT, GLIMMERCAP_HOLLOW,
            TIDEHAVEN_SHORES, SKYBLOOM_ISLES);

    /** Per-biome ambient particle and its emission density. */
    public record Ambient(Supplier<? extends ParticleOptions> particle, float density) {}

    /** The ambient particle each homeland biome shows. */
    public static final Map<ResourceKey<Biome>, Ambient> AMBIENT = Map.of(
            WHISPERING_GLADE, new Ambient(ModParticles.FAE_DUST, 0.014f),
            SUNPETAL_MEADOWS, new Ambient(ModParticles.GLOW_POLLEN, 0.012f),
            AMETHYST_HIGHLANDS, new Ambient(ModParticles.CRYSTAL_SPARK, 0.008f),
            MOONLIT_MARSH, new Ambient(ModParticles.MARSH_WISP, 0.008f),
            FROSTVEIL_TUNDRA, new Ambient(ModParticles.ICE_GLITTER, 0.016f),
            EMBER_WASTES, new Ambient(ModParticles.EMBER, 0.012f),
            STARFALL_DESERT, new Ambient(ModParticles.STAR_MOTE, 0.010f),
            GLIMMERCAP_HOLLOW, new Ambient(ModParticles.SPORE, 0.016f),
            TIDEHAVEN_SHORES, new Ambient(ModParticles.SEA_SPARKLE, 0.008f),
            SKYBLOOM_ISLES, new Ambient(ModParticles.FAE_DUST, 0.004f));

    /**
     * Creates a key in the biome registry from the id that Faerithia.id builds for name. The same
     * key must be used both to register the biome and to look up its spawns.
     */
    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, Faerithia.id(name));
    }

    /**
     * Called during data generation with the biome bootstrap context. Nothing here caches results,
     * so each call builds fresh Biome objects.
     */
    public static void bootstrap(BootstrapContext<Biome> ctx) {
        // The lookups hand out references by key. ModPlacedFeatures and carver keys can therefore
        // be named here without their built values.
        HolderGetter<PlacedFeature> features = ctx.lookup(Registries.PLACED_FEATURE);
        HolderGetter<ConfiguredWorldCarver<?>> carvers = ctx.lookup(Registries.CONFIGURED_CARVER);

        // Each factory passes its own key into build, so the key registered here and the key
        // inside the factory must agree. A mismatch would give a biome another biome's spawn list.
        ctx.register(WHISPERING_GLADE, whisperingGlade(features, carvers));
        ctx.register(SUNPETAL_MEADOWS, sunpetalMeadows(features, carvers));
        ctx.register(AMETHYST_HIGHLANDS, amethystHighlands(features, carvers));
        ctx.register(MOONLIT_MARSH, moonlitMarsh(features, carvers));
        ctx.register(FROSTVEIL_TUNDRA, frostveilTundra(features, carvers));
        ctx.register(EMBER_WASTES, emberWastes(features, carvers));
        ctx.register(STARFALL_DESERT, starfallDesert(features, carvers));
        ctx.register(GLIMMERCAP_HOLLOW, glimmercapHollow(features, carvers));
        ctx.register(TIDEHAVEN_SHORES, tidehavenShores(features, carvers));
        ctx.register(SKYBLOOM_ISLES, skybloomIsles(features, carvers));
        // The other realms' biomes are registered through the same context after the ten homeland
        // biomes.
        ModEmpyrean.biomes(ctx);
        ModInfernum.biomes(ctx);
    }

    /**
     * Generation shared by most biomes: the default carvers and lakes, springs
     * and the mod's ore veins.
     */
    private static BiomeGenerationSettings.Builder baseGeneration(
            HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        // Mod ores are on by default; only emberWastes turns them off.
        return baseGeneration(features, carvers, true);
    }

    /** As {@link #baseGeneration(HolderGetter, HolderGetter)}, optionally without the mod's ore veins. */
    private static BiomeGenerationSettings.Builder baseGeneration(
            HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers,
            boolean modOres) {
        // The builder resolves every feature key added later through these two lookups.
        BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder(features, carvers);
        // Default carvers and lakes make the caves and surface lakes. Springs add fluid springs.
        // Skybloom Isles gets none of these because it skips this method.
        BiomeDefaultFeatures.addDefaultCarversAndLakes(generation);
        BiomeDefaultFeatures.addDefaultSprings(generation);
        // The two mod ores go into UNDERGROUND_ORES before any biome-specific ore. Frostveil and
        // Starfall add their own ore after them in the same step.
        if (modOres) {
            generation.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, ModPlacedFeatures.ORE_FAE_CRYSTAL);
            generation.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, ModPlacedFeatures.ORE_LUNARITE);
        }
        return generation;
    }

    /**
     * Takes RGB ints and returns an unbuilt builder, so callers can chain music or ambient
     * additions before build calls build(). The grass and foliage overrides replace the tint the
     * game would otherwise derive from temperature and downfall.
     */
    static BiomeSpecialEffects.Builder effects(int sky, int fog, int water, int waterFog, int grass, int foliage) {
        return new BiomeSpecialEffects.Builder()
                .skyColor(sky)
                .fogColor(fog)
                .waterColor(water)
                .waterFogColor(waterFog)
                .grassColorOverride(grass)
                .foliageColorOverride(foliage)
                .ambientMoodSound(AmbientMoodSettings.LEGACY_CAVE_SETTINGS);
    }

    /**
     * Spawn list built from each mob's own {@link MobProfile}, so only the mobs whose
     * profile names this biome appear here.
     */
    private static net.minecraft.world.level.biome.MobSpawnSettings spawns(ResourceKey<Biome> biome) {
        // One fresh builder per biome. If no profile names this biome, the result has no spawners
        // and no mob charges.
        MobSpawnSettings.Builder spawns = new MobSpawnSettings.Builder();
        // Walks every registered mob entry and reads the spawn entries from its MobProfile. The
        // entity type supplier is resolved here, so the types must be obtainable when bootstrap
        // runs.
        ModEntities.MOBS.values().forEach(entry -> {
            for (MobProfile.Spawn s : entry.profile().spawns) {
                // Matches by key equality. A profile that lists the same biome twice adds two
                // spawner entries here.
                if (s.biome().equals(biome)) {
                    // Example: a hostile profile with a spawn entry for MOONLIT_MARSH with weight
                    // 10 and group 1 to 3 adds a SpawnerData with weight 10, min 1 and max 3 under
                    // the profile's own category, plus the charge below.
                    spawns.addSpawn(entry.profile().category, new MobSpawnSettings.SpawnerData(
                            entry.type().get(), s.weight(), s.minGroup(), s.maxGroup()));
                    // Hostile mobs also carry a spawn cost in this biome.
                    if (entry.profile().isHostile()) {
                        // The arguments are the mob charge and the energy budget that the game's
                        // spawn-cost check uses. Every hostile mob gets the same pair, whatever
                        // its biome.
                        spawns.addMobCharge(entry.type().get(), 0.8, 0.15);
                    }
                }
            }
        });
        // Builds the spawn settings once per biome at bootstrap.
        return spawns.build();
    }

    /**
     * Finishes both builders here, so callers must finish all additions before calling. Each
     * factory passes its own key for the spawn lookup.
     */
    static Biome build(ResourceKey<Biome> key, boolean precipitation, float temperature, float downfall,
                       BiomeSpecialEffects.Builder effects, BiomeGenerationSettings.Builder generation) {
        return new Biome.BiomeBuilder()
                .hasPrecipitation(precipitation)
                .temperature(temperature)
                .downfall(downfall)
                .specialEffects(effects.build())
                .mobSpawnSettings(spawns(key))
                .generationSettings(generation.build())
                .build();
    }

    /**
     * Forest-style biome with the mod's glowbloom trees and patches.
     */
    private static Biome whisperingGlade(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        // The game sorts features per decoration step across all biomes and rejects contradictory
        // orders. Features shared by several biomes, such as PATCH_GLOWBERRY here and in Sunpetal
        // Meadows, must keep the same relative order in every biome.
        BiomeGenerationSettings.Builder g = baseGeneration(features, carvers);
        BiomeDefaultFeatures.addForestGrass(g);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.TREES_GLOWBLOOM);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_GLOWBLOOM);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.FOREST_FLOWERS);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, CavePlacements.GLOW_LICHEN);
        BiomeDefaultFeatures.addDefaultMushrooms(g);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_GLOWBERRY);
        // Rains at temperature 0.6 with downfall 0.8. The six colours are sky, fog, water, water
        // fog, grass and foliage, in effects' parameter order.
        return build(WHISPERING_GLADE, true, 0.6f, 0.8f,
                effects(0x6A4FB3, 0x9C7BE0, 0x3BB3C9, 0x0F3F55, 0x4FD08A, 0x3FBF7A)
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_LUSH_CAVES)),
                g);
    }

    /**
     * Meadow biome: plain grass, flower meadow, the mod's sunpetal patches and meadow trees.
     */
    private static Biome sunpetalMeadows(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        BiomeGenerationSettings.Builder g = baseGeneration(features, carvers);
        BiomeDefaultFeatures.addPlainGrass(g);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.FLOWER_MEADOW);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_SUNPETAL);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.TREES_MEADOW);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.PATCH_GRASS_PLAIN);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_GLOWBERRY);
        // Warmest of the rainy homelands apart from Glimmercap Hollow and Tidehaven Shores, at
        // 0.8.
        return build(SUNPETAL_MEADOWS, true, 0.8f, 0.5f,
                effects(0xFFB36B, 0xFFD9A0, 0x5FC8E8, 0x0C4A6E, 0xB8E04A, 0xA6D23A)
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_CHERRY_GROVE)),
                g);
    }

    /**
     * Highland biome with geodes and fae crystal clusters.
     */
    private static Biome amethystHighlands(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        BiomeGenerationSettings.Builder g = baseGeneration(features, carvers);
        // Steps run in enum order, so LOCAL_MODIFICATIONS places the geodes before the vegetal
        // decoration step whatever order the calls come in.
        g.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, CavePlacements.AMETHYST_GEODE);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_FAE_CRYSTAL_CLUSTER);
        BiomeDefaultFeatures.addDefaultGrass(g);
        return build(AMETHYST_HIGHLANDS, true, 0.3f, 0.3f,
                effects(0x8A6BD6, 0xB79AF5, 0x7A5CE0, 0x2A1A66, 0x9A8CC8, 0x8C7AC0)
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_JAGGED_PEAKS)),
                g);
    }

    /**
     * Marsh biome with extra pools, willow trees and glowing lily, reed and bloom patches.
     */
    private static Biome moonlitMarsh(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        BiomeGenerationSettings.Builder g = baseGeneration(features, carvers);
        // MARSH_POOLS joins the LAKES step after the default lakes that baseGeneration already
        // added.
        g.addFeature(GenerationStep.Decoration.LAKES, ModPlacedFeatures.MARSH_POOLS);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.TREES_WILLOW);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_GLOW_LILY);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_GLOW_REED);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_MARSH_BLOOM);
        BiomeDefaultFeatures.addDefaultMushrooms(g);
        // The soul sand valley additions fire with chance 0.0022 per tick. At 20 ticks a second
        // that averages about one sound every 455 ticks, or roughly 23 seconds.
        return build(MOONLIT_MARSH, true, 0.7f, 0.9f,
                effects(0x2F3B5C, 0x4C5F86, 0x2E6B5A, 0x0B2A24, 0x5A7A4A, 0x4E6E40)
                        .ambientAdditionsSound(new net.minecraft.world.level.biome.AmbientAdditionsSettings(
                                SoundEvents.AMBIENT_SOUL_SAND_VALLEY_ADDITIONS, 0.0022))
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_SWAMP)),
                g);
    }

    /**
     * Frozen biome with ice spikes, ice patches, aurora ice ore and snowy trees.
     */
    private static Biome frostveilTundra(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        BiomeGenerationSettings.Builder g = baseGeneration(features, carvers);
        // Placement follows the step order, not the call order. Ice spikes in SURFACE_STRUCTURES
        // come before ores, and FREEZE_TOP_LAYER runs last of all.
        g.addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, MiscOverworldPlacements.ICE_SPIKE);
        g.addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, MiscOverworldPlacements.ICE_PATCH);
        g.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, ModPlacedFeatures.ORE_AURORA_ICE);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.TREES_SNOWY);
        g.addFeature(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, MiscOverworldPlacements.FREEZE_TOP_LAYER);
        // Precipitation is on and the temperature is -0.5. The game treats temperatures below 0.15
        // as cold, so this biome snows rather than rains, and the top-layer freeze can place snow
        // and ice.
        return build(FROSTVEIL_TUNDRA, true, -0.5f, 0.6f,
                effects(0x7BE3FF, 0xCFF5FF, 0x4BB6E8, 0x0A3D5C, 0xA7E8E0, 0x8ED8D0)
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_SNOWY_SLOPES)),
                g);
    }

    /**
     * Hot, dry biome that swaps the shared mod ores for its own magma ore.
     */
    private static Biome emberWastes(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        // Passing false keeps the carvers, lakes and springs but drops the fae crystal and
        // lunarite ores.
        BiomeGenerationSettings.Builder g = baseGeneration(features, carvers, false);
        g.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, ModPlacedFeatures.ORE_EMBER_MAGMA);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.PATCH_DEAD_BUSH_BADLANDS);
        // No precipitation, temperature 2.0 and downfall 0. The basalt deltas additions use the
        // same 0.0022 per-tick chance as the marsh.
        return build(EMBER_WASTES, false, 2.0f, 0.0f,
                effects(0x5A1E12, 0x8A3A1E, 0x7A3A22, 0x2A0F08, 0x8A6A3A, 0x7A5A2A)
                        .ambientAdditionsSound(new net.minecraft.world.level.biome.AmbientAdditionsSettings(
                                SoundEvents.AMBIENT_BASALT_DELTAS_ADDITIONS, 0.0022))
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_BASALT_DELTAS)),
                g);
    }

    /**
     * Dry biome with fallen star ore and star bloom and thistle patches, on top of the full base
     * generation.
     */
    private static Biome starfallDesert(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        BiomeGenerationSettings.Builder g = baseGeneration(features, carvers);
        g.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, ModPlacedFeatures.ORE_FALLEN_STAR);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_STAR_BLOOM);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_STAR_THISTLE);
        // Precipitation off at temperature 1.8, so no rain or snow falls here.
        return build(STARFALL_DESERT, false, 1.8f, 0.0f,
                effects(0x0B1030, 0x1E2A5E, 0x2A4BC8, 0x0A1540, 0xC9B57A, 0xB8A46A)
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_DESERT)),
                g);
    }

    /**
     * Mushroom biome: giant glimmercaps, mushroom island vegetation and both taiga mushroom
     * patches.
     */
    private static Biome glimmercapHollow(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        BiomeGenerationSettings.Builder g = baseGeneration(features, carvers);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.GIANT_GLIMMERCAPS);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.MUSHROOM_ISLAND_VEGETATION);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_GLIMMERCAP);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.BROWN_MUSHROOM_TAIGA);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.RED_MUSHROOM_TAIGA);
        // Downfall 1.0 is the highest of the homelands, and precipitation is on at temperature
        // 0.9.
        return build(GLIMMERCAP_HOLLOW, true, 0.9f, 1.0f,
                effects(0x3E2A5C, 0x6A4A8A, 0x5AA0B0, 0x0F3C44, 0x9C6FC8, 0x8A5FB8)
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_OLD_GROWTH_TAIGA)),
                g);
    }

    /**
     * Without baseGeneration, this biome gets no caves, lakes, springs or mod ores.
     */
    private static Biome skybloomIsles(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        // No shared base generation: the isles only get their floating islands.
        BiomeGenerationSettings.Builder g = new BiomeGenerationSettings.Builder(features, carvers);
        g.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.FLOATING_ISLANDS);
        // Precipitation is off even at the mild temperature of 0.5.
        return build(SKYBLOOM_ISLES, false, 0.5f, 0.3f,
                effects(0x8FA8FF, 0xC9D6FF, 0x5FC8E8, 0x0C4A6E, 0x7FE0A0, 0x6FD090)
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_MEADOW)),
                g);
    }

    /**
     * Coastal biome with warm-ocean vegetation, seagrass, sea pickles and kelp, plus default grass
     * on land.
     */
    private static Biome tidehavenShores(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        BiomeGenerationSettings.Builder g = baseGeneration(features, carvers);
        // All four aquatic placements share the VEGETAL_DECORATION step, so their relative order
        // must match any other biome that uses them.
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, AquaticPlacements.WARM_OCEAN_VEGETATION);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, AquaticPlacements.SEAGRASS_WARM);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, AquaticPlacements.SEA_PICKLE);
        g.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, AquaticPlacements.KELP_WARM);
        BiomeDefaultFeatures.addDefaultGrass(g);
        return build(TIDEHAVEN_SHORES, true, 0.9f, 0.5f,
                effects(0x5FD4FF, 0xB0ECFF, 0x2FD7D0, 0x0A4C60, 0x7FE0A0, 0x6FD090)
                        .backgroundMusic(Musics.createGameMusic(SoundEvents.MUSIC_BIOME_FLOWER_FOREST)),
                g);
    }
}
