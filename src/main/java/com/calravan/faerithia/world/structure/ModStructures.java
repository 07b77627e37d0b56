/*
 * Declares every Faerithia structure as a Def record and turns each one into three datapack
 * registry entries: a template pool, a structure and a structure set. Each def() call appends to
 * ALL during static initialisation, so ALL follows declaration order, and all three bootstrap
 * methods walk it in that order. bootstrapPools must run before bootstrapStructures, which looks
 * up each pool by key, and bootstrapStructures must run before bootstrapSets, which looks up each
 * structure; getOrThrow throws on a missing key. A def's Kind picks the structure class, start
 * height, terrain adjustment and generation step, while spacing, separation and salt shape its
 * spread placement.
 */
package com.calravan.faerithia.world.structure;

import com.mojang.datafixers.util.Pair;
import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModEmpyrean;
import com.calravan.faerithia.world.ModInfernum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.Pools;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.heightproviders.ConstantHeight;
import net.minecraft.world.level.levelgen.heightproviders.UniformHeight;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Faerithia structures as data: every {@code faerithia:<name>} entry pairs a worldgen {@link Structure}, a
 * template pool, and a {@link StructureSet} with its own {@link RandomSpreadStructurePlacement}.
 */
public final class ModStructures {

    private ModStructures() {
    }

    /** Where a structure sits vertically. */
    public enum Kind {SURFACE, UNDERGROUND, SEA, SKY, CLOUD}

    /**
     * One structure's data. spacing and separation are chunk counts given to
     * RandomSpreadStructurePlacement, and every def in this class keeps spacing larger than
     * separation. name feeds every key below, so each name must be unique. templates name
     * structure template files in the faerithia namespace. The bootstraps here never read biomes;
     * they take the biome set from biomeTag().
     */
    public record Def(String name, Kind kind, int spacing, int separation, List<String> templates,
                      List<ResourceKey<Biome>> biomes) {
        /**
         * The structure id and the set id share the plain name, but they live in different
         * registries, so they don't clash.
         */
        public ResourceKey<Structure> key() {
            return ResourceKey.create(Registries.STRUCTURE, Faerithia.id(name));
        }

        /**
         * The pool is named <name>/start, and bootstrapStructures finds it through this same
         * method, so both sides always agree on the key.
         */
        public ResourceKey<StructureTemplatePool> poolKey() {
            return ResourceKey.create(Registries.TEMPLATE_POOL, Faerithia.id(name + "/start"));
        }

        public ResourceKey<StructureSet> setKey() {
            return ResourceKey.create(Registries.STRUCTURE_SET, Faerithia.id(name));
        }

        /**
         * bootstrapStructures resolves this tag to give the structure its biomes.
         */
        public TagKey<Biome> biomeTag() {
            return TagKey.create(Registries.BIOME, Faerithia.id("has_structure/" + name));
        }

        /** Stable, never-zero spread salt. */
        public int salt() {
            // Masking with 0x7fff_ffff clears the sign bit, and | 1 sets the lowest bit, so the
            // salt is a non-negative odd number and never zero. For example, a hash of -8
            // (0xFFFFFFF8) masks to 0x7FFFFFF8 and ends as 0x7FFFFFF9. The Java spec fixes
            // String.hashCode, so the salt stays the same across runs. It is not unique, because
            // different names can share a hash.
            return (name.hashCode() & 0x7fff_ffff) | 1;
        }
    }

    /** All registered structures, in registration order. */
    public static final List<Def> ALL = new ArrayList<>();

    // --- Surface ---
    public static final Def RIFT_SHRINE = def("rift_shrine", Kind.SURFACE, 28, 8, List.of("rift_shrine"),
            Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS, Biomes.FOREST, Biomes.FLOWER_FOREST, Biomes.BIRCH_FOREST,
            Biomes.OLD_GROWTH_BIRCH_FOREST, Biomes.DARK_FOREST, Biomes.TAIGA, Biomes.MEADOW, Biomes.CHERRY_GROVE,
            Biomes.WINDSWEPT_FOREST, Biomes.SAVANNA);
    /**
     * These are the same eight home biomes that LAND holds.
     */
    public static final Def WAYGATE_SHRINE = def("waygate_shrine", Kind.SURFACE, 16, 6, List.of("waygate_shrine"),
            ModBiomes.WHISPERING_GLADE, ModBiomes.SUNPETAL_MEADOWS, ModBiomes.AMETHYST_HIGHLANDS,
            ModBiomes.MOONLIT_MARSH, ModBiomes.FROSTVEIL_TUNDRA, ModBiomes.EMBER_WASTES,
            ModBiomes.STARFALL_DESERT, ModBiomes.GLIMMERCAP_HOLLOW);
    /**
     * Both templates get weight 1 in bootstrapPools, so each is equally likely to become the start
     * piece.
     */
    public static final Def ELVEN_RUINS = def("elven_ruins", Kind.SURFACE, 14, 6, List.of("elven_ruins_1", "elven_ruins_2"),
            ModBiomes.WHISPERING_GLADE, ModBiomes.SUNPETAL_MEADOWS);
    public static final Def WISHING_WELL = def("wishing_well", Kind.SURFACE, 18, 8, List.of("wishing_well"),
            ModBiomes.SUNPETAL_MEADOWS, ModBiomes.WHISPERING_GLADE, ModBiomes.MOONLIT_MARSH);
    public static final Def FAE_RING = def("fae_ring", Kind.SURFACE, 12, 5, List.of("fae_ring"),
            ModBiomes.WHISPERING_GLADE, ModBiomes.SUNPETAL_MEADOWS, ModBiomes.GLIMMERCAP_HOLLOW);
    public static final Def TREEHOUSE_VILLAGE = def("treehouse_village", Kind.SURFACE, 22, 8, List.of("treehouse_village"),
            ModBiomes.WHISPERING_GLADE);
    public static final Def CRYSTAL_OBELISK = def("crystal_obelisk", Kind.SURFACE, 12, 5, List.of("crystal_obelisk"),
            ModBiomes.AMETHYST_HIGHLANDS);
    public static final Def WITCH_HUT = def("witch_hut", Kind.SURFACE, 14, 6, List.of("witch_hut"),
            ModBiomes.MOONLIT_MARSH);
    public static final Def FROZEN_SHRINE = def("frozen_shrine", Kind.SURFACE, 14, 6, List.of("frozen_shrine"),
            ModBiomes.FROSTVEIL_TUNDRA);
    public static final Def STAR_CRATER = def("star_crater", Kind.SURFACE, 12, 5, List.of("star_crater"),
            ModBiomes.STARFALL_DESERT);

    // --- Underground ---
    public static final Def DWARVEN_FORGE = def("dwarven_forge", Kind.UNDERGROUND, 20, 8, List.of("dwarven_forge"),
            ModBiomes.AMETHYST_HIGHLANDS, ModBiomes.FROSTVEIL_TUNDRA);

    /**
     * This must stay above the four buried defs that pass it. Static fields initialise in source
     * order, so LAND would still be null when def() reads it, and List.of on a null varargs array
     * throws, which fails class initialisation.
     */
    private static final ResourceKey<Biome>[] LAND = landBiomes();

    /** The home land biomes the buried structures can appear in. */
    @SuppressWarnings("unchecked")
    private static ResourceKey<Biome>[] landBiomes() {
        // The array is built raw because Java can't create a generic array directly, and the
        // unchecked warning is suppressed for that conversion.
        return new ResourceKey[]{ModBiomes.WHISPERING_GLADE, ModBiomes.SUNPETAL_MEADOWS, ModBiomes.AMETHYST_HIGHLANDS,
                ModBiomes.MOONLIT_MARSH, ModBiomes.FROSTVEIL_TUNDRA, ModBiomes.EMBER_WASTES,
                ModBiomes.STARFALL_DESERT, ModBiomes.GLIMMERCAP_HOLLOW};
    }

    /**
     * Every buried def shares the eight LAND biomes and differs only in spacing and separation.
     */
    public static final Def CRYSTAL_CRYPT = def("crystal_crypt", Kind.UNDERGROUND, 16, 6, List.of("crystal_crypt"), LAND);
    public static final Def FORGOTTEN_VAULT = def("forgotten_vault", Kind.UNDERGROUND, 26, 10, List.of("forgotten_vault"), LAND);
    public static final Def LURKER_DEN = def("lurker_den", Kind.UNDERGROUND, 18, 7, List.of("lurker_den"), LAND);
    public static final Def GLOW_GROTTO = def("glow_grotto", Kind.UNDERGROUND, 14, 5, List.of("glow_grotto"), LAND);

    /** The buried structures. */
    public static final List<Def> BURIED = List.of(CRYSTAL_CRYPT, FORGOTTEN_VAULT, LURKER_DEN, GLOW_GROTTO);
    public static final Def MAGE_TOWER = def("mage_tower", Kind.SURFACE, 18, 8, List.of("mage_tower"), ModBiomes.GLIMMERCAP_HOLLOW);
    public static final Def DRAGON_SPINE_FORTRESS = def("dragon_spine_fortress", Kind.SURFACE, 30, 12, List.of("dragon_spine_fortress"), ModBiomes.EMBER_WASTES);
    public static final Def HEARTWOOD_GROVE = def("heartwood_grove", Kind.SURFACE, 24, 10, List.of("heartwood_grove"), ModBiomes.WHISPERING_GLADE);
    public static final Def SHARD_CATHEDRAL = def("shard_cathedral", Kind.SURFACE, 24, 10, List.of("shard_cathedral"), ModBiomes.AMETHYST_HIGHLANDS);
    public static final Def HAGS_HOLLOW = def("hags_hollow", Kind.SURFACE, 24, 10, List.of("hags_hollow"), ModBiomes.MOONLIT_MARSH);
    public static final Def DRAKE_NEST = def("drake_nest", Kind.SURFACE, 24, 10, List.of("drake_nest"), ModBiomes.EMBER_WASTES);
    /**
     * SEA defs start at the fixed height SEA_STRUCTURE_BASE_Y rather than on the surface.
     */
    public static final Def SUNKEN_TEMPLE = def("sunken_temple", Kind.SEA, 28, 12, List.of("sunken_temple"), ModBiomes.TIDEHAVEN_SHORES);
    public static final Def FAE_COURT = def("fae_court", Kind.SURFACE, 36, 14, List.of("fae_court"), ModBiomes.SUNPETAL_MEADOWS, ModBiomes.WHISPERING_GLADE);
    public static final Def MUSHROOM_VILLAGE = def("mushroom_village", Kind.SURFACE, 26, 10, List.of("mushroom_village"), ModBiomes.GLIMMERCAP_HOLLOW);
    public static final Def MERFOLK_VILLAGE = def("merfolk_village", Kind.SEA, 26, 10, List.of("merfolk_village"), ModBiomes.TIDEHAVEN_SHORES);
    /**
     * SKY defs start at the fixed height SKY_STRUCTURE_BASE_Y and leave the terrain untouched.
     */
    public static final Def SKY_SANCTUM = def("sky_sanctum", Kind.SKY, 30, 12, List.of("sky_sanctum"), ModBiomes.SKYBLOOM_ISLES);
    public static final Def CELESTIAL_GATE = def("celestial_gate", Kind.SKY, 34, 14, List.of("celestial_gate"), ModBiomes.SKYBLOOM_ISLES);

    // --- Cloud Kingdom: five arenas plus landmark structures. ---
    public static final Def SERAPH_BASTION = cloud("seraph_bastion", 28, 16);
    public static final Def TITAN_FORUM = cloud("titan_forum", 28, 16);
    public static final Def CANTOR_CATHEDRAL = cloud("cantor_cathedral", 28, 16);
    public static final Def ROC_EYRIE = cloud("roc_eyrie", 28, 16);
    public static final Def SERPENT_SPIRE = cloud("serpent_spire", 28, 16);
    /** The five arena structures. */
    public static final List<Def> ARENAS = List.of(SERAPH_BASTION, TITAN_FORUM, CANTOR_CATHEDRAL, ROC_EYRIE, SERPENT_SPIRE);
    /**
     * The five arena defs pass 28 and 16 as literals. bootstrapSets reads those def values, while
     * CloudStructure receives ARENA_SPACING, so the literals and these constants must change
     * together.
     */
    private static final int ARENA_SPACING = 28;
    private static final int ARENA_SEPARATION = 16;
    /** Fixed spread salt shared by all arenas. */
    private static final int ARENA_SALT = 50505051;
    /**
     * The landmarks are not in ARENAS, so they keep name-based salts, and ARENAS.indexOf gives
     * them -1 in bootstrapStructures, where the arenas get 0 to 4.
     */
    public static final Def CLOUD_SHRINE = cloud("cloud_shrine", 12, 5);
    public static final Def SKY_CHAPEL = cloud("sky_chapel", 16, 6);
    /** Every cloud structure: the arenas plus the landmarks. */
    public static final List<Def> CLOUD_DEFS = List.of(SERAPH_BASTION, TITAN_FORUM, CANTOR_CATHEDRAL,
            ROC_EYRIE, SERPENT_SPIRE, CLOUD_SHRINE, SKY_CHAPEL);

    // --- Infernum structures ---
    private static final ResourceKey<Biome> I_CINDER = ModInfernum.CINDER_WASTES;
    private static final ResourceKey<Biome> I_ASH = ModInfernum.ASHFALL_PLAINS;
    private static final ResourceKey<Biome> I_THICKET = ModInfernum.EMBERWOOD_THICKET;
    private static final ResourceKey<Biome> I_BRIMSTONE = ModInfernum.BRIMSTONE_FLATS;
    private static final ResourceKey<Biome> I_BASALT = ModInfernum.BASALT_SPIRES;
    private static final ResourceKey<Biome> I_OBSIDIAN = ModInfernum.OBSIDIAN_REACH;
    private static final ResourceKey<Biome> I_SOUL = ModInfernum.SOULMIRE;
    private static final ResourceKey<Biome> I_MAGMA = ModInfernum.MAGMA_FIELDS;
    private static final ResourceKey<Biome> I_BONE = ModInfernum.BONE_BARRENS;

    /**
     * This def spreads over all nine Infernum biomes and has the largest spacing in the class, 40
     * chunks.
     */
    public static final Def TYRANTS_THRONE = def("tyrants_throne", Kind.SURFACE, 40, 16, List.of("tyrants_throne"),
            I_CINDER, I_ASH, I_THICKET, I_BRIMSTONE, I_BASALT, I_OBSIDIAN, I_SOUL, I_MAGMA, I_BONE);
    /** Height of the Tyrant's Throne altar, in blocks. */
    public static final int THRONE_ALTAR_HEIGHT = 3;
    /**
     * Like the throne, this def covers all nine Infernum biomes, but its spacing is much tighter.
     */
    public static final Def EMBER_BEACON = def("ember_beacon", Kind.SURFACE, 14, 6, List.of("ember_beacon"),
            I_CINDER, I_ASH, I_THICKET, I_BRIMSTONE, I_BASALT, I_OBSIDIAN, I_SOUL, I_MAGMA, I_BONE);
    public static final Def EMBER_SHRINE = def("ember_shrine", Kind.SURFACE, 12, 5, List.of("ember_shrine"),
            I_CINDER, I_MAGMA, I_THICKET);
    public static final Def ASH_VILLAGE = def("ash_village", Kind.SURFACE, 22, 8, List.of("ash_village"), I_ASH);
    public static final Def CINDER_WATCHTOWER = def("cinder_watchtower", Kind.SURFACE, 14, 6, List.of("cinder_watchtower"),
            I_CINDER, I_ASH, I_BRIMSTONE);
    public static final Def BONE_BRIDGE = def("bone_bridge", Kind.SURFACE, 16, 6, List.of("bone_bridge"), I_BONE, I_SOUL);
    public static final Def OBSIDIAN_OBELISK = def("obsidian_obelisk", Kind.SURFACE, 12, 5, List.of("obsidian_obelisk"), I_OBSIDIAN);
    public static final Def MAGMA_FORGE = def("magma_forge", Kind.SURFACE, 16, 6, List.of("magma_forge"), I_MAGMA, I_CINDER);
    public static final Def CHARRED_CHAPEL = def("charred_chapel", Kind.SURFACE, 18, 7, List.of("charred_chapel"), I_ASH, I_THICKET);
    public static final Def SOUL_WELL = def("soul_well", Kind.SURFACE, 14, 6, List.of("soul_well"), I_SOUL);
    public static final Def HOUND_KENNEL = def("hound_kennel", Kind.SURFACE, 16, 6, List.of("hound_kennel"), I_CINDER, I_BONE);
    public static final Def LAVA_MILL = def("lava_mill", Kind.SURFACE, 20, 8, List.of("lava_mill"), I_MAGMA, I_BRIMSTONE);
    public static final Def SUNKEN_COLOSSEUM = def("sunken_colosseum", Kind.SURFACE, 24, 10, List.of("sunken_colosseum"), I_OBSIDIAN, I_BASALT);
    public static final Def BRIMSTONE_MINE = def("brimstone_mine", Kind.SURFACE, 16, 6, List.of("brimstone_mine"), I_BRIMSTONE);
    public static final Def IMP_WARREN = def("imp_warren", Kind.SURFACE, 14, 6, List.of("imp_warren"), I_THICKET, I_SOUL);
    public static final Def BASALT_CITADEL = def("basalt_citadel", Kind.SURFACE, 24, 10, List.of("basalt_citadel"), I_BASALT);
    public static final Def EMBER_GARDEN = def("ember_garden", Kind.SURFACE, 14, 6, List.of("ember_garden"), I_THICKET);
    public static final Def TYRANT_STATUE = def("tyrant_statue", Kind.SURFACE, 18, 7, List.of("tyrant_statue"),
            I_CINDER, I_OBSIDIAN, I_BRIMSTONE, I_BONE);
    public static final Def RUINED_GATEHOUSE = def("ruined_gatehouse", Kind.SURFACE, 20, 8, List.of("ruined_gatehouse"), I_ASH, I_BASALT, I_OBSIDIAN);
    public static final Def SCORCHED_LIBRARY = def("scorched_library", Kind.SURFACE, 22, 8, List.of("scorched_library"), I_ASH, I_OBSIDIAN, I_SOUL);

    /** Every Infernum structure. */
    public static final List<Def> INFERNUM_DEFS = List.of(TYRANTS_THRONE, EMBER_BEACON, EMBER_SHRINE, ASH_VILLAGE,
            CINDER_WATCHTOWER, BONE_BRIDGE, OBSIDIAN_OBELISK, MAGMA_FORGE, CHARRED_CHAPEL, SOUL_WELL,
            HOUND_KENNEL, LAVA_MILL, SUNKEN_COLOSSEUM, BRIMSTONE_MINE, IMP_WARREN, BASALT_CITADEL, EMBER_GARDEN,
            TYRANT_STATUE, RUINED_GATEHOUSE, SCORCHED_LIBRARY);

    /** The height CloudStructure anchors the cloud structures at, in bootstrapStructures. */
    public static final int CLOUD_STRUCTURE_BASE_Y = 108;

    /** True for structures of the Faerithia dimension itself: all but the rift shrine, cloud and Infernum ones. */
    public static boolean inFaerithia(Def def) {
        // RIFT_SHRINE is compared by identity, and INFERNUM_DEFS.contains uses record equality.
        // For example, STAR_CRATER passes all three tests and counts as Faerithia, while
        // EMBER_SHRINE is SURFACE but fails the Infernum test.
        return def != RIFT_SHRINE && def.kind() != Kind.CLOUD && !INFERNUM_DEFS.contains(def);
    }

    /** Half-width of a cloud structure's footprint. */
    public static int cloudHalfWidth(Def def) {
        // Any def other than the two landmarks gets 23, the five arenas included. A non-cloud def
        // is not rejected and also gets 23.
        return def == CLOUD_SHRINE ? 8 : def == SKY_CHAPEL ? 11 : 23;
    }

    /** The NeoForge deferred registry: the custom cloud/infernum/sunken structure types live here. */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "faerithia");
    /**
     * The outer lambda is the registry supplier. The inner one is the StructureType itself, whose
     * single method returns the codec that reads and writes this structure.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<CloudStructure>> CLOUD_TYPE =
            STRUCTURE_TYPES.register("cloud", () -> () -> CloudStructure.CODEC);
    /**
     * This uses the same two-lambda shape as CLOUD_TYPE, but with InfernumStructure's codec.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<InfernumStructure>> INFERNUM_TYPE =
            STRUCTURE_TYPES.register("infernum", () -> () -> InfernumStructure.CODEC);

    /** The sunken structure type. */
    public static final DeferredHolder<StructureType<?>, StructureType<SunkenStructure>> SUNKEN_TYPE =
            STRUCTURE_TYPES.register("sunken", () -> () -> SunkenStructure.CODEC);

    /** Surface structures sunk into the terrain, by name, with their number of sunk layers. */
    private static final Map<String, Integer> SUNK_LAYERS = Map.of("star_crater", 5);

    /**
     * A cloud def uses its own name as its only template, and every cloud def shares the four
     * Empyrean biomes. It still goes through def(), so it joins ALL.
     */
    private static Def cloud(String name, int spacing, int separation) {
        return def(name, Kind.CLOUD, spacing, separation, List.of(name),
                ModEmpyrean.HALCYON_FIELDS, ModEmpyrean.SERAPH_GROVE, ModEmpyrean.DAWNSPIRE_TERRACE,
                ModEmpyrean.TEMPEST_SHELF);
    }

    @SafeVarargs
    private static Def def(String name, Kind kind, int spacing, int separation,
                           List<String> templates, ResourceKey<Biome>... biomes) {
        // List.of rejects null elements, so a biome key that is still null at this point stops
        // class initialisation.
        Def def = new Def(name, kind, spacing, separation, templates, List.of(biomes));
        // ALL is declared above every def() call; if it were declared below them, it would still
        // be null here. The order of this list is the order in which the bootstraps register
        // entries.
        ALL.add(def);
        return def;
    }

    // --- Bootstraps ---

    /** Bootstrap: one pool per structure, holding each of its templates. */
    public static void bootstrapPools(BootstrapContext<StructureTemplatePool> context) {
        // Vanilla's empty pool serves as the fallback for every pool here, and getOrThrow throws
        // if it is not in the lookup.
        Holder<StructureTemplatePool> empty = context.lookup(Registries.TEMPLATE_POOL).getOrThrow(Pools.EMPTY);
        for (Def def : ALL) {
            List<Pair<Function<StructureTemplatePool.Projection, ? extends StructurePoolElement>, Integer>> elements = new ArrayList<>();
            for (String template : def.templates()) {
                // Each template gets weight 1, so a pool with n templates picks each with chance
                // 1/n. The id is prefixed with faerithia, so the template files must live in that
                // namespace.
                elements.add(Pair.of(StructurePoolElement.single("faerithia:" + template), 1));
            }
            // RIGID places the template's blocks as built instead of bending them to follow the
            // terrain.
            context.register(def.poolKey(), new StructureTemplatePool(empty, elements, StructureTemplatePool.Projection.RIGID));
        }
    }

    /** Bootstrap: one structure per def, built according to its kind. */
    public static void bootstrapStructures(BootstrapContext<Structure> context) {
        // Biomes and pools come from the same bootstrap context, and the pools must already have
        // been registered by bootstrapPools.
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        HolderGetter<StructureTemplatePool> pools = context.lookup(Registries.TEMPLATE_POOL);
        for (Def def : ALL) {
            // getOrThrow throws if bootstrapPools did not register this pool key.
            Holder<StructureTemplatePool> pool = pools.getOrThrow(def.poolKey());
            // The switch covers every Kind, so adding a Kind stops compilation until it gets a
            // case here. In SURFACE, SUNK_LAYERS is checked before the Infernum list; only
            // star_crater is in it, and it gets 5 layers. Other surface defs start at offset 0,
            // projected onto the WORLD_SURFACE_WG heightmap.
            Structure structure = switch (def.kind()) {
                // Sunk surface structures carry their layer count; Infernum ones use their own type.
                case SURFACE -> SUNK_LAYERS.containsKey(def.name())
                        ? new SunkenStructure(new Structure.StructureSettings.Builder(biomes.getOrThrow(def.biomeTag()))
                                .generationStep(GenerationStep.Decoration.SURFACE_STRUCTURES)
                                .terrainAdapation(TerrainAdjustment.BEARD_THIN).build(),
                                pool, SUNK_LAYERS.get(def.name()))
                        : INFERNUM_DEFS.contains(def)
                        ? new InfernumStructure(new Structure.StructureSettings.Builder(biomes.getOrThrow(def.biomeTag()))
                                .generationStep(GenerationStep.Decoration.SURFACE_STRUCTURES)
                                .terrainAdapation(TerrainAdjustment.BEARD_THIN).build(), pool, 0)
                        : new JigsawStructure(new Structure.StructureSettings.Builder(biomes.getOrThrow(def.biomeTag()))
                                .generationStep(GenerationStep.Decoration.SURFACE_STRUCTURES)
                                .terrainAdapation(TerrainAdjustment.BEARD_THIN).build(), pool,
                                1, ConstantHeight.of(VerticalAnchor.absolute(0)), false, Heightmap.Types.WORLD_SURFACE_WG);
                // Buried structures start at a random Y from -20 to 24 inclusive, and BEARD_BOX
                // clears a box of terrain around them. 80 caps how far pieces may reach from the
                // start, and existing water does not waterlog the placed blocks.
                case UNDERGROUND -> new JigsawStructure(new Structure.StructureSettings.Builder(biomes.getOrThrow(def.biomeTag()))
                        .generationStep(GenerationStep.Decoration.UNDERGROUND_STRUCTURES)
                        .terrainAdapation(TerrainAdjustment.BEARD_BOX).build(), pool,
                        Optional.empty(), 1, UniformHeight.of(VerticalAnchor.absolute(-20), VerticalAnchor.absolute(24)),
                        false, Optional.empty(), 80, List.of(), DimensionPadding.ZERO,
                        LiquidSettings.IGNORE_WATERLOGGING);
                // Sea structures start at the fixed Y 41 with no terrain change.
                // APPLY_WATERLOGGING lets waterloggable template blocks fill with the water they
                // are placed into.
                case SEA -> new JigsawStructure(new Structure.StructureSettings.Builder(biomes.getOrThrow(def.biomeTag()))
                        .generationStep(GenerationStep.Decoration.SURFACE_STRUCTURES)
                        .terrainAdapation(TerrainAdjustment.NONE).build(), pool,
                        Optional.empty(), 1, ConstantHeight.of(VerticalAnchor.absolute(SEA_STRUCTURE_BASE_Y)), false,
                        Optional.empty(), 80, List.of(), DimensionPadding.ZERO,
                        LiquidSettings.APPLY_WATERLOGGING);
                // Sky structures sit at the fixed Y 180, and no terrain is reshaped around them.
                case SKY -> new JigsawStructure(new Structure.StructureSettings.Builder(biomes.getOrThrow(def.biomeTag()))
                        .generationStep(GenerationStep.Decoration.SURFACE_STRUCTURES)
                        .terrainAdapation(TerrainAdjustment.NONE).build(), pool,
                        Optional.empty(), 1, ConstantHeight.of(VerticalAnchor.absolute(SKY_STRUCTURE_BASE_Y)), false,
                        Optional.empty(), 80, List.of(), DimensionPadding.ZERO,
                        LiquidSettings.IGNORE_WATERLOGGING);
                // Anchored at Y 108.
                case CLOUD -> new CloudStructure(new Structure.StructureSettings.Builder(biomes.getOrThrow(def.biomeTag()))
                        .generationStep(GenerationStep.Decoration.SURFACE_STRUCTURES)
                        // Airborne structures leave the terrain untouched.
                        .terrainAdapation(TerrainAdjustment.NONE).build(), pool, CLOUD_STRUCTURE_BASE_Y,
                        ARENAS.indexOf(def), ARENAS.size(), ARENA_SPACING);
            };
            // The structure is registered under the name key that bootstrapSets later looks up.
            context.register(def.key(), structure);
        }
    }

    /**
     * These constants are read only inside bootstrapStructures, which runs after class
     * initialisation, so declaring them below that method has no effect on their values.
     */
    public static final int SKY_STRUCTURE_BASE_Y = 180;
    public static final int SEA_STRUCTURE_BASE_Y = 41;

    /** Bootstrap: wrap each structure in a deterministic spread, salted by its name for stable separation. */
    public static void bootstrapSets(BootstrapContext<StructureSet> context) {
        // The structures must already have been registered by bootstrapStructures, or getOrThrow
        // throws on the missing key.
        HolderGetter<Structure> structures = context.lookup(Registries.STRUCTURE);
        for (Def def : ALL) {
            // Each structure gets its own set, so no two structures compete within one set. LINEAR
            // draws each axis offset inside a grid cell evenly from 0 to spacing - separation - 1
            // chunks. For example, spacing 28 and separation 8 give offsets 0 to 19, so starts in
            // neighbouring cells lie at least 9 chunks apart on that axis. The five arenas share
            // ARENA_SALT, spacing 28 and separation 16, so all five of their sets pick the same
            // chunk in every cell.
            context.register(def.setKey(), new StructureSet(structures.getOrThrow(def.key()),
                    new RandomSpreadStructurePlacement(def.spacing(), def.separation(), RandomSpreadType.LINEAR,
                            // Arenas share one fixed salt.
                            ARENAS.contains(def) ? ARENA_SALT : def.salt())));
        }
    }
}
