/*
 * Builds the mod's entity catalogue. Each roster constant hands a MobProfile to mob(), which picks
 * an entity class from the profile's brain and registers the entity type on ENTITIES through
 * register(). It also registers a spawn egg in ModItems.ITEMS and records the resulting Entry in
 * MOBS under the profile's name. Later, registerAttributes and registerSpawnPlacements walk MOBS
 * to feed the NeoForge setup events. profile() maps a live entity type back to its MobProfile by
 * registry path, caching each answer. Because every roster field is filled by a static
 * initializer, the fields it depends on (ENTITIES, MOBS, the biome aliases, LAND) must stay
 * declared above the rows that use them.
 */
package com.calravan.faerithia.registry;

import com.calravan.faerithia.block.CloudWoolBlock;
import com.calravan.faerithia.entity.FaeAnimal;
import com.calravan.faerithia.entity.FaeFlyer;
import com.calravan.faerithia.entity.FaeMonster;
import com.calravan.faerithia.entity.FaeMount;
import com.calravan.faerithia.entity.FaePet;
import com.calravan.faerithia.entity.FaeSpawnRules;
import com.calravan.faerithia.entity.FaeTrader;
import com.calravan.faerithia.entity.FaeWaterSprite;
import com.calravan.faerithia.entity.GateDemonEntity;
import com.calravan.faerithia.entity.GatekeeperEntity;
import com.calravan.faerithia.entity.MobProfile;
import com.calravan.faerithia.entity.MobProfile.Trait;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModEmpyrean;
import com.calravan.faerithia.world.ModInfernum;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.MushroomBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entry point for the entity catalogue.
 *
 * <p><b>Adding a mob is one {@link MobProfile} below.</b> That profile registers the entity
 * type and its spawn egg, and drives the mob's attributes ({@link #registerAttributes}) and
 * spawn placement ({@link #registerSpawnPlacements}).</p>
 */
public final class ModEntities {
    /**
     * Private so the class is never instantiated; everything it offers is static.
     */
    private ModEntities() {}

    /**
     * Every profile mob and both gate guardians are registered here under the "faerithia"
     * namespace. It must be declared before the roster because static initializers run top to
     * bottom, and mob() reaches it through register() during those initializers; moved lower, it
     * would still be null there.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "faerithia");

    /** A registered mob: its profile, entity type and spawn-egg item. */
    public record Entry(MobProfile profile,
                        DeferredHolder<EntityType<?>, ? extends EntityType<? extends Mob>> type,
                        DeferredItem<DeferredSpawnEggItem> egg) {}

    // Readable aliases for the spawn rows.
    // Empyrean biomes.
    private static final ResourceKey<Biome> E_FIELDS  = ModEmpyrean.HALCYON_FIELDS;
    /**
     * Each alias holds the same ResourceKey as its source field. The aliases must sit above the
     * spawn rows that read them, because a simple-name forward reference inside a static
     * initializer does not compile.
     */
    private static final ResourceKey<Biome> E_GROVE   = ModEmpyrean.SERAPH_GROVE;
    private static final ResourceKey<Biome> E_TERRACE = ModEmpyrean.DAWNSPIRE_TERRACE;
    private static final ResourceKey<Biome> E_SHELF   = ModEmpyrean.TEMPEST_SHELF;
    // Infernum biomes.
    private static final ResourceKey<Biome> I_CINDER   = ModInfernum.CINDER_WASTES;
    private static final ResourceKey<Biome> I_ASH      = ModInfernum.ASHFALL_PLAINS;
    private static final ResourceKey<Biome> I_THICKET  = ModInfernum.EMBERWOOD_THICKET;
    private static final ResourceKey<Biome> I_BRIMSTONE = ModInfernum.BRIMSTONE_FLATS;
    private static final ResourceKey<Biome> I_BASALT   = ModInfernum.BASALT_SPIRES;
    private static final ResourceKey<Biome> I_OBSIDIAN = ModInfernum.OBSIDIAN_REACH;
    private static final ResourceKey<Biome> I_SOUL     = ModInfernum.SOULMIRE;
    private static final ResourceKey<Biome> I_MAGMA    = ModInfernum.MAGMA_FIELDS;
    private static final ResourceKey<Biome> I_BONE     = ModInfernum.BONE_BARRENS;
    private static final ResourceKey<Biome> I_SEA      = ModInfernum.LAVA_SEA;

    /**
     * Insertion order is declaration order, so the attribute and spawn-placement loops visit mobs
     * in roster order. mob() writes to this map during class initialisation, so it must be
     * declared before the first roster row, otherwise put() would hit a null map. Keys are profile
     * names; a second profile with the same name would replace the earlier Entry here, dropping it
     * from both loops.
     */
    public static final Map<String, Entry> MOBS = new LinkedHashMap<>();

    /** Per-type profile cache. */
    private static final Map<EntityType<?>, MobProfile> PROFILE_CACHE = new ConcurrentHashMap<>();

    // ===== The roster — each mob is entity + egg + spawn entries in one profile =====

    public static final Entry GLADE_SPRITE = mob(MobProfile.of("glade_sprite", MobProfile.Brain.FLYER)
            .size(0.4f, 0.6f).stats(6, 1.0, 0.25).xp(1)
            .sounds(SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM, SoundEvents.ALLAY_HURT, SoundEvents.ALLAY_DEATH)
            .trail(ModParticles.FAE_DUST)
            .egg(0xAAFFDC, 0xFFFFFF).spawn(ModBiomes.WHISPERING_GLADE, 20, 2, 4));

    /**
     * A profile with the ANIMAL brain becomes a FaeAnimal in mob(). It gets
     * Mob.createMobAttributes() as its attribute base and the default creature placement rule.
     */
    public static final Entry MOSS_STAG = mob(MobProfile.of("moss_stag", MobProfile.Brain.ANIMAL)
            .size(0.9f, 1.6f).stats(16, 2.0, 0.25)
            .sounds(SoundEvents.LLAMA_AMBIENT, SoundEvents.LLAMA_HURT, SoundEvents.LLAMA_DEATH)
            .food(() -> Items.WHEAT)
            .egg(0x608054, 0x96FFD2).spawn(ModBiomes.WHISPERING_GLADE, 10, 2, 3));

    /**
     * The first sounds argument is null here, as it is on several other rows; the hurt and death
     * sounds are still given.
     */
    public static final Entry THORNLING = mob(MobProfile.of("thornling", MobProfile.Brain.MONSTER)
            .size(0.6f, 1.1f).stats(16, 3.0, 0.26).traits(Trait.ROOT_ON_HIT)
            .sounds(null, SoundEvents.SWEET_BERRY_BUSH_BREAK, SoundEvents.GRASS_BREAK)
            .egg(0x46823C, 0xA03C50).spawn(ModBiomes.WHISPERING_GLADE, 80, 1, 3));

    /**
     * A profile can carry several spawn calls, each naming its own biome with its own three
     * numbers. This row spawns in two biomes.
     */
    public static final Entry WISP = mob(MobProfile.of("wisp", MobProfile.Brain.FLYER)
            .size(0.5f, 0.5f).stats(8, 1.0, 0.30).xp(2).traits(Trait.GUIDE)
            .sounds(SoundEvents.AMETHYST_BLOCK_CHIME, SoundEvents.AMETHYST_BLOCK_HIT, SoundEvents.AMETHYST_BLOCK_BREAK)
            .trail(ModParticles.FAE_DUST)
            .egg(0x78E6FF, 0xE6FFFF).spawn(ModBiomes.WHISPERING_GLADE, 8, 1, 1).spawn(ModBiomes.SUNPETAL_MEADOWS, 4, 1, 1));

    /**
     * The food item is given as a lambda, so ModBlocks.SUNPETAL.get() runs only when the supplier
     * is called, not while this class initialises. Calling get() on a deferred holder before its
     * block is registered fails.
     */
    public static final Entry POLLEN_PIXIE = mob(MobProfile.of("pollen_pixie", MobProfile.Brain.FLYER)
            .size(0.4f, 0.6f).stats(8, 2.0, 0.28).xp(2).traits(Trait.NEUTRAL, Trait.HEAL_ALLIES)
            .sounds(SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM, SoundEvents.ALLAY_HURT, SoundEvents.ALLAY_DEATH)
            .food(() -> ModBlocks.SUNPETAL.get().asItem())
            .trail(ModParticles.GLOW_POLLEN)
            .egg(0xFFE178, 0xFFFAC8).spawn(ModBiomes.SUNPETAL_MEADOWS, 16, 1, 3));

    /**
     * The MOUNT brain selects FaeMount in mob() and AbstractHorse.createBaseHorseAttributes() as
     * the base in attributes(). Its placement still falls through to the default ground creature
     * rule.
     */
    public static final Entry MEADOW_UNICORN = mob(MobProfile.of("meadow_unicorn", MobProfile.Brain.MOUNT)
            .size(1.3f, 1.6f).stats(30, 3.0, 0.30)
            .sounds(SoundEvents.HORSE_AMBIENT, SoundEvents.HORSE_HURT, SoundEvents.HORSE_DEATH)
            .trail(ModParticles.GLOW_POLLEN)
            .egg(0xF5F0EB, 0xFFC8DC).spawn(ModBiomes.SUNPETAL_MEADOWS, 3, 1, 2));

    /**
     * periodicDrop takes a supplier for the same reason as food: ModItems.BLOOM_PETAL is only
     * resolved when the drop is needed.
     */
    public static final Entry BLOOM_BEETLE = mob(MobProfile.of("bloom_beetle", MobProfile.Brain.ANIMAL)
            .size(0.6f, 0.45f).stats(8, 1.0, 0.20)
            .sounds(SoundEvents.BEE_LOOP, SoundEvents.BEE_HURT, SoundEvents.BEE_DEATH)
            .food(() -> ModBlocks.SUNPETAL.get().asItem())
            .periodicDrop(() -> ModItems.BLOOM_PETAL.get())
            .egg(0xE678AA, 0xFFEB8C).spawn(ModBiomes.SUNPETAL_MEADOWS, 12, 2, 4));

    /**
     * The PET brain maps to FaePet and, like every brain other than MONSTER and MOUNT, starts from
     * plain mob attributes.
     */
    public static final Entry HONEY_FOX = mob(MobProfile.of("honey_fox", MobProfile.Brain.PET)
            .size(0.6f, 0.7f).stats(14, 4.0, 0.30)
            .sounds(SoundEvents.FOX_AMBIENT, SoundEvents.FOX_HURT, SoundEvents.FOX_DEATH)
            .food(() -> Items.SWEET_BERRIES)
            .egg(0xEBA03C, 0xFAEBC8).spawn(ModBiomes.SUNPETAL_MEADOWS, 8, 1, 2));

    /**
     * The armor and knockbackResistance values set here feed the ARMOR and KNOCKBACK_RESISTANCE
     * attributes that attributes() adds on top of the monster base.
     */
    public static final Entry CRYSTAL_GOLEM = mob(MobProfile.of("crystal_golem", MobProfile.Brain.MONSTER)
            .size(1.4f, 2.6f).stats(60, 9.0, 0.22).armor(10).knockbackResistance(0.8).xp(15)
            .traits(Trait.REFLECT_ARROWS)
            .sounds(SoundEvents.IRON_GOLEM_STEP, SoundEvents.IRON_GOLEM_HURT, SoundEvents.IRON_GOLEM_DEATH)
            .egg(0x826EAA, 0xBE96FF).spawn(ModBiomes.AMETHYST_HIGHLANDS, 25, 1, 1));

    /**
     * SWARM is only a trait tag on the profile; spawn placement here is still chosen by brain, so
     * this mob gets the ON_GROUND monster rule.
     */
    public static final Entry SHARDLING = mob(MobProfile.of("shardling", MobProfile.Brain.MONSTER)
            .size(0.5f, 0.8f).stats(8, 2.0, 0.32).xp(3).traits(Trait.SWARM)
            .sounds(SoundEvents.AMETHYST_CLUSTER_STEP, SoundEvents.AMETHYST_CLUSTER_HIT, SoundEvents.AMETHYST_CLUSTER_BREAK)
            .egg(0xAA8CE6, 0xFFFFFF).spawn(ModBiomes.AMETHYST_HIGHLANDS, 80, 3, 5));

    /**
     * A vanilla item can be given directly in the supplier, since Items constants exist before mod
     * registration.
     */
    public static final Entry GEM_HOG = mob(MobProfile.of("gem_hog", MobProfile.Brain.ANIMAL)
            .size(0.9f, 0.9f).stats(14, 2.0, 0.24)
            .sounds(SoundEvents.PIG_AMBIENT, SoundEvents.PIG_HURT, SoundEvents.PIG_DEATH)
            .food(() -> Items.CARROT).periodicDrop(() -> Items.AMETHYST_SHARD)
            .egg(0x967882, 0xBE96FF).spawn(ModBiomes.AMETHYST_HIGHLANDS, 10, 2, 3));

    /**
     * Single-spawn rows like this use 1, 1 for the last two spawn numbers.
     */
    public static final Entry BOG_WITCH = mob(MobProfile.of("bog_witch", MobProfile.Brain.MONSTER)
            .size(0.6f, 1.95f).stats(26, 2.0, 0.25).xp(8).traits(Trait.THROWS_POTIONS)
            .sounds(SoundEvents.WITCH_AMBIENT, SoundEvents.WITCH_HURT, SoundEvents.WITCH_DEATH)
            .egg(0x3C3250, 0x78966E).spawn(ModBiomes.MOONLIT_MARSH, 40, 1, 1));

    /**
     * JUMPY is a trait on an ANIMAL brain; it changes neither the entity class nor the placement
     * rule chosen in this class.
     */
    public static final Entry MARSH_TOADLING = mob(MobProfile.of("marsh_toadling", MobProfile.Brain.ANIMAL)
            .size(0.6f, 0.5f).stats(8, 1.0, 0.22).traits(Trait.JUMPY)
            .sounds(SoundEvents.FROG_AMBIENT, SoundEvents.FROG_HURT, SoundEvents.FROG_DEATH)
            .food(() -> Items.SLIME_BALL)
            .egg(0x5A8C46, 0xFFDC50).spawn(ModBiomes.MOONLIT_MARSH, 12, 2, 4));

    /**
     * Though its trait suggests water, this mob uses the ground monster placement rule, because
     * only the name reef_stalker gets the in-water rule in registerSpawnPlacements.
     */
    public static final Entry MIRE_LURKER = mob(MobProfile.of("mire_lurker", MobProfile.Brain.MONSTER)
            .size(0.7f, 1.8f).stats(28, 6.0, 0.25).xp(8).traits(Trait.AMBUSH_WATER)
            .sounds(SoundEvents.DROWNED_AMBIENT, SoundEvents.DROWNED_HURT, SoundEvents.DROWNED_DEATH)
            .egg(0x324B3C, 0xB4FF8C).spawn(ModBiomes.MOONLIT_MARSH, 70, 1, 2));

    /**
     * FLYING is a trait, not a brain, so this mob is still built as FaeMonster with ground monster
     * placement rather than the flyer rule.
     */
    public static final Entry WISP_LURE = mob(MobProfile.of("wisp_lure", MobProfile.Brain.MONSTER)
            .size(0.5f, 0.5f).stats(14, 4.0, 0.30).xp(6).traits(Trait.FLYING, Trait.POISON_ON_HIT)
            .sounds(SoundEvents.AMETHYST_BLOCK_CHIME, SoundEvents.VEX_HURT, SoundEvents.VEX_DEATH)
            .trail(ModParticles.MARSH_WISP)
            .egg(0x96FFAA, 0xFF3C3C).spawn(ModBiomes.MOONLIT_MARSH, 50, 1, 2));

    /**
     * Several traits can be passed at once; here a PET also carries NEUTRAL and FREEZE_ON_HIT.
     */
    public static final Entry FROST_WOLF = mob(MobProfile.of("frost_wolf", MobProfile.Brain.PET)
            .size(0.7f, 0.9f).stats(20, 5.0, 0.32).traits(Trait.NEUTRAL, Trait.FREEZE_ON_HIT)
            .sounds(SoundEvents.WOLF_AMBIENT, SoundEvents.WOLF_HURT, SoundEvents.WOLF_DEATH)
            .food(() -> Items.RABBIT)
            .egg(0xE1F0FA, 0x50C8FF).spawn(ModBiomes.FROSTVEIL_TUNDRA, 8, 2, 4));

    /**
     * Another MONSTER with the FLYING trait; like wisp_lure, it keeps the ON_GROUND monster
     * placement.
     */
    public static final Entry ICE_WRAITH = mob(MobProfile.of("ice_wraith", MobProfile.Brain.MONSTER)
            .size(0.7f, 1.7f).stats(24, 5.0, 0.30).xp(8).traits(Trait.FLYING, Trait.FREEZE_ON_HIT)
            .sounds(SoundEvents.PHANTOM_AMBIENT, SoundEvents.PHANTOM_HURT, SoundEvents.PHANTOM_DEATH)
            .trail(ModParticles.ICE_GLITTER)
            .egg(0xBEE6FA, 0xFFFFFF).spawn(ModBiomes.FROSTVEIL_TUNDRA, 70, 1, 2));

    /**
     * Carrots are reused as food here and for gem_hog; food items are not unique per mob.
     */
    public static final Entry SNOW_HARE = mob(MobProfile.of("snow_hare", MobProfile.Brain.ANIMAL)
            .size(0.4f, 0.5f).stats(6, 1.0, 0.38).traits(Trait.JUMPY)
            .sounds(SoundEvents.RABBIT_AMBIENT, SoundEvents.RABBIT_HURT, SoundEvents.RABBIT_DEATH)
            .food(() -> Items.CARROT)
            .egg(0xF5F8FA, 0xD7E1EB).spawn(ModBiomes.FROSTVEIL_TUNDRA, 12, 2, 3));

    /**
     * trail and food can be chained in any order on the profile builder; this row places trail
     * after food.
     */
    public static final Entry AURORA_ELK = mob(MobProfile.of("aurora_elk", MobProfile.Brain.ANIMAL)
            .size(1.1f, 1.9f).stats(24, 3.0, 0.26)
            .sounds(SoundEvents.LLAMA_AMBIENT, SoundEvents.LLAMA_HURT, SoundEvents.LLAMA_DEATH)
            .food(() -> Items.WHEAT).trail(ModParticles.ICE_GLITTER)
            .egg(0xBED7EB, 0x8CFFC8).spawn(ModBiomes.FROSTVEIL_TUNDRA, 8, 1, 3));

    /**
     * fireImmune() on the profile makes register() call fireImmune() on the entity type builder as
     * well.
     */
    public static final Entry EMBER_IMP = mob(MobProfile.of("ember_imp", MobProfile.Brain.MONSTER)
            .size(0.5f, 1.1f).stats(14, 3.0, 0.28).xp(6).fireImmune().traits(Trait.FIREBALLS)
            .sounds(SoundEvents.BLAZE_AMBIENT, SoundEvents.BLAZE_HURT, SoundEvents.BLAZE_DEATH)
            .trail(ModParticles.EMBER)
            .egg(0xBE3C28, 0xFFE664).spawn(ModBiomes.EMBER_WASTES, 70, 1, 3));

    /**
     * Uses two traits together, FIRE_TRAIL and BURN_ON_HIT, and is marked fire immune like the
     * other ember-waste monsters.
     */
    public static final Entry MAGMA_SALAMANDER = mob(MobProfile.of("magma_salamander", MobProfile.Brain.MONSTER)
            .size(1.0f, 0.55f).stats(22, 5.0, 0.28).xp(6).fireImmune().traits(Trait.FIRE_TRAIL, Trait.BURN_ON_HIT)
            .sounds(SoundEvents.STRIDER_AMBIENT, SoundEvents.STRIDER_HURT, SoundEvents.STRIDER_DEATH)
            .egg(0x3C2828, 0xFF781E).spawn(ModBiomes.EMBER_WASTES, 60, 1, 2));

    /**
     * RESURRECT is a trait; nothing in this class treats it specially.
     */
    public static final Entry ASH_REVENANT = mob(MobProfile.of("ash_revenant", MobProfile.Brain.MONSTER)
            .size(0.6f, 1.95f).stats(30, 6.0, 0.24).xp(10).fireImmune().traits(Trait.RESURRECT, Trait.BURN_ON_HIT)
            .sounds(SoundEvents.WITHER_SKELETON_AMBIENT, SoundEvents.WITHER_SKELETON_HURT, SoundEvents.WITHER_SKELETON_DEATH)
            .egg(0x6E6969, 0xFF6E1E).spawn(ModBiomes.EMBER_WASTES, 50, 1, 1));

    /**
     * A PET can be fire immune too; register() applies that flag regardless of brain.
     */
    public static final Entry DRAKE_HATCHLING = mob(MobProfile.of("drake_hatchling", MobProfile.Brain.PET)
            .size(0.7f, 0.8f).stats(18, 5.0, 0.30).fireImmune().traits(Trait.NEUTRAL, Trait.BURN_ON_HIT)
            .sounds(SoundEvents.ENDER_DRAGON_AMBIENT, SoundEvents.GENERIC_HURT, SoundEvents.GENERIC_DEATH)
            .food(() -> Items.MAGMA_CREAM)
            .egg(0xBE462D, 0xF0B45A).spawn(ModBiomes.EMBER_WASTES, 5, 1, 1));

    /**
     * Silent ambient slot again; HIDDEN is carried by the profile only.
     */
    public static final Entry SAND_SERPENT = mob(MobProfile.of("sand_serpent", MobProfile.Brain.MONSTER)
            .size(1.0f, 0.6f).stats(30, 7.0, 0.30).xp(10).traits(Trait.HIDDEN)
            .sounds(null, SoundEvents.SILVERFISH_HURT, SoundEvents.SILVERFISH_DEATH)
            .egg(0xCDB478, 0xFF5A28).spawn(ModBiomes.STARFALL_DESERT, 50, 1, 1));

    /**
     * Has the largest group numbers in the roster, 4 and 6, for a SWARM monster.
     */
    public static final Entry SCARAB_SWARM = mob(MobProfile.of("scarab_swarm", MobProfile.Brain.MONSTER)
            .size(0.5f, 0.35f).stats(6, 2.0, 0.36).xp(2).traits(Trait.SWARM)
            .sounds(SoundEvents.SILVERFISH_AMBIENT, SoundEvents.SILVERFISH_HURT, SoundEvents.SILVERFISH_DEATH)
            .egg(0xD2AA32, 0x28FFDC).spawn(ModBiomes.STARFALL_DESERT, 80, 4, 6));

    /**
     * Both a periodic drop and a particle trail on a FLYER; the drop supplier defers
     * ModItems.STAR_DUST until it is used.
     */
    public static final Entry STAR_WISP = mob(MobProfile.of("star_wisp", MobProfile.Brain.FLYER)
            .size(0.4f, 0.4f).stats(6, 1.0, 0.30).xp(2)
            .sounds(SoundEvents.AMETHYST_BLOCK_CHIME, SoundEvents.AMETHYST_BLOCK_HIT, SoundEvents.AMETHYST_BLOCK_BREAK)
            .periodicDrop(() -> ModItems.STAR_DUST.get())
            .trail(ModParticles.STAR_MOTE)
            .egg(0xFFF5BE, 0xFFFFFF).spawn(ModBiomes.STARFALL_DESERT, 16, 1, 3));

    /**
     * Shares the HIDDEN trait and the 50, 1, 1 spawn row with sand_serpent in the same biome.
     */
    public static final Entry MIRAGE_STALKER = mob(MobProfile.of("mirage_stalker", MobProfile.Brain.MONSTER)
            .size(0.6f, 2.0f).stats(26, 7.0, 0.30).xp(10).traits(Trait.HIDDEN)
            .sounds(null, SoundEvents.HUSK_HURT, SoundEvents.HUSK_DEATH)
            .egg(0xD7C396, 0x50DCFF).spawn(ModBiomes.STARFALL_DESERT, 50, 1, 1));

    /**
     * A FLYER with NEUTRAL and POISON_ON_HIT; it still gets the flyer placement rule, because that
     * rule is chosen by brain.
     */
    public static final Entry SPORE_PIXIE = mob(MobProfile.of("spore_pixie", MobProfile.Brain.FLYER)
            .size(0.4f, 0.7f).stats(8, 2.0, 0.28).xp(2).traits(Trait.NEUTRAL, Trait.POISON_ON_HIT)
            .sounds(SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM, SoundEvents.ALLAY_HURT, SoundEvents.ALLAY_DEATH)
            .trail(ModParticles.SPORE)
            .egg(0xD7AAF0, 0xC864E6).spawn(ModBiomes.GLIMMERCAP_HOLLOW, 16, 1, 3));

    /**
     * The TRADER brain maps to FaeTrader. It falls into the default branches for both attributes
     * and spawn placement.
     */
    public static final Entry MUSHROOM_FOLK = mob(MobProfile.of("mushroom_folk", MobProfile.Brain.TRADER)
            .size(0.6f, 1.3f).stats(20, 1.0, 0.30)
            .sounds(SoundEvents.VILLAGER_AMBIENT, SoundEvents.VILLAGER_HURT, SoundEvents.VILLAGER_DEATH)
            .egg(0xEBE1D2, 0xC864E6).spawn(ModBiomes.GLIMMERCAP_HOLLOW, 6, 1, 2));

    /**
     * EXPLODE_SPORES is a profile trait; this class passes it along without reading it.
     */
    public static final Entry PUFFCAP = mob(MobProfile.of("puffcap", MobProfile.Brain.MONSTER)
            .size(0.65f, 0.9f).stats(12, 1.0, 0.25).xp(5).traits(Trait.EXPLODE_SPORES)
            .sounds(null, SoundEvents.SLIME_HURT_SMALL, SoundEvents.SLIME_DEATH_SMALL)
            .egg(0xBE96DC, 0xFF5050).spawn(ModBiomes.GLIMMERCAP_HOLLOW, 80, 1, 3));

    /**
     * A TRADER on the shore: it uses the default ON_GROUND creature rule, not a water rule.
     */
    public static final Entry MERFOLK = mob(MobProfile.of("merfolk", MobProfile.Brain.TRADER)
            .size(0.6f, 1.9f).stats(24, 1.0, 0.30)
            .sounds(SoundEvents.DOLPHIN_AMBIENT, SoundEvents.DOLPHIN_HURT, SoundEvents.DOLPHIN_DEATH)
            .egg(0x5ABEBE, 0x3C8CAA).spawn(ModBiomes.TIDEHAVEN_SHORES, 4, 1, 2));

    /**
     * The WATER_AMBIENT brain maps to FaeWaterSprite and is the only brain that gets the IN_WATER,
     * OCEAN_FLOOR, waterAmbient placement.
     */
    public static final Entry SEA_SPRITE = mob(MobProfile.of("sea_sprite", MobProfile.Brain.WATER_AMBIENT)
            .size(0.4f, 0.4f).stats(4, 0.0, 0.5).xp(1)
            .sounds(null, SoundEvents.TROPICAL_FISH_HURT, SoundEvents.TROPICAL_FISH_DEATH)
            .trail(ModParticles.SEA_SPARKLE)
            .egg(0x5AC8FF, 0xFFFFFF).spawn(ModBiomes.TIDEHAVEN_SHORES, 25, 2, 5));

    /**
     * armor(6) on an ANIMAL adds armor on top of plain mob attributes, since only MONSTER and
     * MOUNT change the base.
     */
    public static final Entry PEARL_CRAB = mob(MobProfile.of("pearl_crab", MobProfile.Brain.ANIMAL)
            .size(0.7f, 0.45f).stats(10, 2.0, 0.20).armor(6)
            .sounds(null, SoundEvents.TURTLE_HURT, SoundEvents.TURTLE_DEATH)
            .food(() -> Items.KELP)
            .egg(0xF0E6EB, 0xE6968C).spawn(ModBiomes.TIDEHAVEN_SHORES, 10, 2, 4));

    /**
     * registerSpawnPlacements matches this mob by the literal string "reef_stalker" to give it
     * in-water placement. Renaming this profile without changing that string would silently move
     * it onto the ground rule.
     */
    public static final Entry REEF_STALKER = mob(MobProfile.of("reef_stalker", MobProfile.Brain.MONSTER)
            .size(0.6f, 1.95f).stats(28, 6.0, 0.26).xp(8).traits(Trait.AMBUSH_WATER)
            .sounds(SoundEvents.DROWNED_AMBIENT_WATER, SoundEvents.DROWNED_HURT_WATER, SoundEvents.DROWNED_DEATH_WATER)
            .egg(0x286E78, 0xFFF078).spawn(ModBiomes.TIDEHAVEN_SHORES, 60, 1, 2));

    /**
     * The wool drop goes through ModBlocks.CLOUD_WOOL.get().asItem() inside the lambda, so the
     * block holder is resolved only when the drop happens.
     */
    public static final Entry CLOUD_SHEEP = mob(MobProfile.of("cloud_sheep", MobProfile.Brain.ANIMAL)
            .size(0.9f, 1.2f).stats(10, 1.0, 0.23)
            .sounds(SoundEvents.SHEEP_AMBIENT, SoundEvents.SHEEP_HURT, SoundEvents.SHEEP_DEATH)
            .food(() -> Items.WHEAT).periodicDrop(() -> ModBlocks.CLOUD_WOOL.get().asItem())
            .egg(0xF4F8FF, 0xBFD8FF).spawn(ModBiomes.SKYBLOOM_ISLES, 12, 2, 3));

    /**
     * SKY_MOUNT is a trait on top of the MOUNT brain; the horse attribute base and FaeMount class
     * come from the brain.
     */
    public static final Entry GRIFFIN = mob(MobProfile.of("griffin", MobProfile.Brain.MOUNT)
            .size(1.3f, 1.5f).stats(40, 6.0, 0.30).traits(Trait.SKY_MOUNT)
            .sounds(SoundEvents.HORSE_BREATHE, SoundEvents.HORSE_HURT, SoundEvents.HORSE_DEATH)
            .food(() -> Items.RABBIT)
            .egg(0xC8A064, 0xF5F0E6).spawn(ModBiomes.SKYBLOOM_ISLES, 3, 1, 1));

    // ===================== Cave, Empyrean and Infernum mobs ======================
    // Cave dwellers spawn under every land biome listed below; the rest spawn in the
    // Empyrean and Infernum biomes named on each row.

    private static final List<ResourceKey<Biome>> LAND = List.of(
            ModBiomes.WHISPERING_GLADE, ModBiomes.SUNPETAL_MEADOWS, ModBiomes.AMETHYST_HIGHLANDS,
            ModBiomes.MOONLIT_MARSH, ModBiomes.FROSTVEIL_TUNDRA, ModBiomes.EMBER_WASTES,
            ModBiomes.STARFALL_DESERT, ModBiomes.GLIMMERCAP_HOLLOW, ModBiomes.TIDEHAVEN_SHORES);

    /**
     * spawnIn takes the whole LAND list instead of one biome. LAND is declared just above, so it
     * is already set when this initializer runs. underground() makes registerSpawnPlacements give
     * this mob the cave rule before its brain is checked.
     */
    public static final Entry CAVE_SKITTER = mob(MobProfile.of("cave_skitter", MobProfile.Brain.MONSTER)
            .size(0.9f, 0.6f).stats(14, 3.0, 0.36).xp(5).underground().traits(Trait.CLIMBER)
            .sounds(SoundEvents.SPIDER_AMBIENT, SoundEvents.SPIDER_HURT, SoundEvents.SPIDER_DEATH)
            .egg(0x3A3F58, 0x7CE8D0).spawnIn(LAND, 70, 1, 3));
    /**
     * underground() takes precedence over the FLYING trait and the MONSTER brain, so this mob gets
     * the cave placement rule.
     */
    public static final Entry GLOOM_BAT = mob(MobProfile.of("gloom_bat", MobProfile.Brain.MONSTER)
            .size(0.6f, 0.6f).stats(10, 3.0, 0.30).xp(4).underground().traits(Trait.FLYING)
            .sounds(SoundEvents.BAT_AMBIENT, SoundEvents.BAT_HURT, SoundEvents.BAT_DEATH)
            .egg(0x2B2238, 0xB06CFF).spawnIn(LAND, 55, 1, 3));
    /**
     * Cave mob with armor and HIDDEN; placement comes from the underground flag alone.
     */
    public static final Entry STONE_LURKER = mob(MobProfile.of("stone_lurker", MobProfile.Brain.MONSTER)
            .size(0.8f, 1.9f).stats(30, 6.0, 0.24).armor(6).xp(10).underground().traits(Trait.HIDDEN)
            .sounds(null, SoundEvents.STONE_BREAK, SoundEvents.DEEPSLATE_BREAK)
            .egg(0x6A7088, 0x9FE0FF).spawnIn(LAND, 30, 1, 1));
    /**
     * An ANIMAL brain, so it is built as FaeAnimal with plain mob attributes, but category() puts
     * the entity type in MobCategory.MONSTER, and underground() gives it the cave placement rule.
     */
    public static final Entry GLOW_GRUB = mob(MobProfile.of("glow_grub", MobProfile.Brain.ANIMAL)
            .size(0.5f, 0.35f).stats(6, 0.0, 0.18).xp(1).underground().category(MobCategory.MONSTER)
            .sounds(null, SoundEvents.SLIME_HURT_SMALL, SoundEvents.SLIME_DEATH_SMALL)
            .food(() -> ModBlocks.GLIMMERCAP.get().asItem())
            .egg(0xE8F6C0, 0x8CFFC8).spawnIn(LAND, 45, 2, 4));

    /**
     * Chained spawn calls list three Empyrean biomes through the aliases declared near the top of
     * the class.
     */
    public static final Entry CHERUB = mob(MobProfile.of("cherub", MobProfile.Brain.FLYER)
            .size(0.5f, 0.7f).stats(10, 1.0, 0.28).xp(2)
            .sounds(SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM, SoundEvents.ALLAY_HURT, SoundEvents.ALLAY_DEATH)
            .trail(ModParticles.GLOW_POLLEN)
            .egg(0xFFF4D6, 0xFFD27F).spawn(E_FIELDS, 14, 1, 3).spawn(E_GROVE, 14, 1, 3).spawn(E_TERRACE, 8, 1, 2));
    /**
     * Here egg() and the spawn calls follow food() on the same line; the profile builder calls can
     * be chained freely.
     */
    public static final Entry SUNLAMB = mob(MobProfile.of("sunlamb", MobProfile.Brain.ANIMAL)
            .size(0.8f, 0.9f).stats(10, 1.0, 0.24)
            .sounds(SoundEvents.SHEEP_AMBIENT, SoundEvents.SHEEP_HURT, SoundEvents.SHEEP_DEATH)
            .food(() -> Items.WHEAT).egg(0xFFF9E8, 0xFFC850).spawn(E_FIELDS, 14, 2, 4).spawn(E_TERRACE, 10, 2, 3).spawn(E_GROVE, 6, 1, 2));
    /**
     * Spawns in all four Empyrean aliases, with the highest number on the shelf row.
     */
    public static final Entry FALLEN_SENTINEL = mob(MobProfile.of("fallen_sentinel", MobProfile.Brain.MONSTER)
            .size(0.7f, 2.0f).stats(36, 8.0, 0.27).armor(6).xp(12)
            .sounds(SoundEvents.WITHER_SKELETON_AMBIENT, SoundEvents.WITHER_SKELETON_HURT, SoundEvents.WITHER_SKELETON_DEATH)
            .egg(0x8C7A46, 0x3A2A2A).spawn(E_FIELDS, 50, 1, 2).spawn(E_GROVE, 60, 1, 2).spawn(E_TERRACE, 60, 1, 2).spawn(E_SHELF, 70, 1, 3));
    /**
     * A MONSTER with no FLYING trait, using phantom sounds; it gets the ground monster rule.
     */
    public static final Entry STORM_HARPY = mob(MobProfile.of("storm_harpy", MobProfile.Brain.MONSTER)
            .size(0.7f, 1.6f).stats(26, 6.0, 0.33).xp(10)
            .sounds(SoundEvents.PHANTOM_AMBIENT, SoundEvents.PHANTOM_HURT, SoundEvents.PHANTOM_DEATH)
            .egg(0x5A6688, 0xC8D8FF).spawn(E_SHELF, 80, 1, 3).spawn(E_TERRACE, 30, 1, 2));

    /**
     * SWARM monster spanning three Empyrean biomes, with its second and third spawn numbers
     * ranging from 1 to 4.
     */
    public static final Entry GLOOMWISP = mob(MobProfile.of("gloomwisp", MobProfile.Brain.MONSTER)
            .size(0.5f, 0.6f).stats(12, 4.0, 0.34).xp(6).traits(Trait.SWARM)
            .sounds(SoundEvents.VEX_AMBIENT, SoundEvents.VEX_HURT, SoundEvents.VEX_DEATH)
            .trail(ModParticles.MARSH_WISP)
            .egg(0x2A2238, 0x9A6CFF).spawn(E_GROVE, 50, 2, 4).spawn(E_SHELF, 60, 2, 4).spawn(E_FIELDS, 25, 1, 3));

    /**
     * Five Infernum spawn rows. Fire immunity is set on the profile, so register() makes the
     * entity type fire immune.
     */
    public static final Entry CINDER_HOUND = mob(MobProfile.of("cinder_hound", MobProfile.Brain.MONSTER)
            .size(0.9f, 0.9f).stats(28, 7.0, 0.34).xp(8).fireImmune().traits(Trait.SWARM, Trait.BURN_ON_HIT)
            .sounds(SoundEvents.WOLF_GROWL, SoundEvents.WOLF_HURT, SoundEvents.WOLF_DEATH)
            .trail(ModParticles.EMBER)
            .egg(0x2A1A16, 0xFF6A1E).spawn(I_CINDER, 70, 2, 4).spawn(I_ASH, 60, 2, 3).spawn(I_BONE, 60, 2, 4).spawn(I_MAGMA, 40, 1, 3).spawn(I_BRIMSTONE, 40, 1, 2));
    /**
     * Six Infernum biomes including the lava sea. Its FLYING trait does not change the monster
     * placement rule.
     */
    public static final Entry ASH_WRAITH = mob(MobProfile.of("ash_wraith", MobProfile.Brain.MONSTER)
            .size(0.7f, 1.9f).stats(30, 7.0, 0.30).xp(10).fireImmune()
            .traits(Trait.FLYING, Trait.BURN_ON_HIT)
            .sounds(SoundEvents.PHANTOM_AMBIENT, SoundEvents.PHANTOM_HURT, SoundEvents.PHANTOM_DEATH)
            .egg(0x6E6A6A, 0xE8E0D8).spawn(I_ASH, 60, 1, 2).spawn(I_SOUL, 70, 1, 2).spawn(I_OBSIDIAN, 50, 1, 2).spawn(I_BONE, 40, 1, 2).spawn(I_BASALT, 40, 1, 2).spawn(I_SEA, 30, 1, 1));
    /**
     * Monster base attributes, raised by armor(10) and knockbackResistance(0.8), and one spawn row
     * in each of five Infernum biomes.
     */
    public static final Entry MAGMA_BRUTE = mob(MobProfile.of("magma_brute", MobProfile.Brain.MONSTER)
            .size(1.2f, 2.2f).stats(70, 12.0, 0.22).armor(10).knockbackResistance(0.8).xp(18)
            .fireImmune().traits(Trait.BURN_ON_HIT)
            .sounds(SoundEvents.HOGLIN_AMBIENT, SoundEvents.HOGLIN_HURT, SoundEvents.HOGLIN_DEATH)
            .egg(0x241414, 0xFF9A1E).spawn(I_MAGMA, 35, 1, 1).spawn(I_BASALT, 30, 1, 1).spawn(I_OBSIDIAN, 25, 1, 1).spawn(I_BRIMSTONE, 20, 1, 1).spawn(I_CINDER, 15, 1, 1));

    /**
     * Same FIREBALLS trait as ember_imp but spread over five Infernum biomes.
     */
    public static final Entry SOOT_IMP = mob(MobProfile.of("soot_imp", MobProfile.Brain.MONSTER)
            .size(0.5f, 1.0f).stats(16, 4.0, 0.32).xp(6).fireImmune().traits(Trait.FIREBALLS)
            .sounds(SoundEvents.VEX_AMBIENT, SoundEvents.VEX_HURT, SoundEvents.VEX_DEATH)
            .egg(0x1A1A1E, 0xFFD23C).spawn(I_THICKET, 70, 2, 4).spawn(I_BRIMSTONE, 60, 2, 3).spawn(I_SOUL, 40, 1, 3).spawn(I_CINDER, 40, 1, 3).spawn(I_BONE, 30, 1, 2));
    /**
     * A FLYER spawning in every Infernum alias. The flyer rule uses the MOTION_BLOCKING heightmap,
     * unlike the NO_LEAVES maps of the ground rules.
     */
    public static final Entry EMBER_MOTH = mob(MobProfile.of("ember_moth", MobProfile.Brain.FLYER)
            .size(0.5f, 0.4f).stats(6, 1.0, 0.30).xp(1).fireImmune()
            .sounds(SoundEvents.BAT_AMBIENT, SoundEvents.BAT_HURT, SoundEvents.BAT_DEATH)
            .trail(ModParticles.EMBER)
            .egg(0xFF8A2A, 0xFFE9A0).spawn(I_THICKET, 20, 2, 4).spawn(I_ASH, 10, 1, 3).spawn(I_CINDER, 8, 1, 2).spawn(I_BRIMSTONE, 8, 1, 2).spawn(I_SOUL, 8, 1, 2).spawn(I_MAGMA, 8, 1, 2).spawn(I_OBSIDIAN, 8, 1, 2).spawn(I_BONE, 8, 1, 2).spawn(I_BASALT, 8, 1, 2).spawn(I_SEA, 6, 1, 2));

    // ============================== Gate guardians =================================

    public static final DeferredHolder<EntityType<?>, EntityType<GatekeeperEntity>> GATEKEEPER =
            ENTITIES.register("gatekeeper", () -> EntityType.Builder
                    .<GatekeeperEntity>of(GatekeeperEntity::new, MobCategory.MISC)
                    .sized(0.7f, 2.1f).clientTrackingRange(10)
                    .build("faerithia:gatekeeper"));
    /**
     * Both gate guardians are registered straight on ENTITIES rather than through mob(), so they
     * are not in MOBS, get no spawn egg or placement rule here, and have their attributes put
     * explicitly in registerAttributes. Their tracking ranges are set individually instead of the
     * 8 that register() uses.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GateDemonEntity>> GATE_DEMON =
            ENTITIES.register("gate_demon", () -> EntityType.Builder
                    .<GateDemonEntity>of(GateDemonEntity::new, MobCategory.MONSTER)
                    .sized(2.2f, 4.2f).fireImmune().clientTrackingRange(12)
                    .build("faerithia:gate_demon"));

    /**
     * Creates a mob + its spawn egg from one profile. The entity class comes from the
     * profile's brain, the category from the profile itself.
     */
    @SuppressWarnings("unchecked")
    private static Entry mob(MobProfile p) {
        // The switch expression must cover every Brain constant; adding a brain without a case
        // here will not compile. Each builder is cast to the raw EntityType.Builder, so one
        // generic register() call accepts all seven entity classes; this is what the unchecked
        // warning suppression covers.
        DeferredHolder<EntityType<?>, ? extends EntityType<? extends Mob>> type = switch (p.brain) {
            case MONSTER -> register(p, (EntityType.Builder) EntityType.Builder.of(FaeMonster::new, p.category));
            case ANIMAL -> register(p, (EntityType.Builder) EntityType.Builder.of(FaeAnimal::new, p.category));
            case FLYER -> register(p, (EntityType.Builder) EntityType.Builder.of(FaeFlyer::new, p.category));
            case PET -> register(p, (EntityType.Builder) EntityType.Builder.of(FaePet::new, p.category));
            case MOUNT -> register(p, (EntityType.Builder) EntityType.Builder.of(FaeMount::new, p.category));
            case TRADER -> register(p, (EntityType.Builder) EntityType.Builder.of(FaeTrader::new, p.category));
            case WATER_AMBIENT -> register(p, (EntityType.Builder) EntityType.Builder.of(FaeWaterSprite::new, p.category));
        };
        // The egg's registry name is the profile name plus "_spawn_egg", for example
        // "moss_stag_spawn_egg". The egg is given the type holder itself, so the entity type does
        // not need to exist when this line runs.
        DeferredItem<DeferredSpawnEggItem> egg = ModItems.ITEMS.register(p.name + "_spawn_egg",
                () -> new DeferredSpawnEggItem(type, p.eggBackground, p.eggSpots, new Item.Properties()));
        // The profile, type holder and egg holder are bundled so the later event handlers and
        // profile() can reach all three by name.
        Entry e = new Entry(p, type, egg);
        MOBS.put(p.name, e);
        return e;
    }

    /**
     * Configures the builder now, while the class initialises, but defers build() into the
     * registration supplier. The builder is captured by that lambda and built once the registry
     * asks for it.
     */
    private static <T extends Mob> DeferredHolder<EntityType<?>, EntityType<T>> register(MobProfile p, EntityType.Builder<T> b) {
        // Every profile mob gets its size from the profile and the same client tracking range of
        // 8.
        b.sized(p.width, p.height).clientTrackingRange(8);
        // Fire immunity is opt-in; a profile that never called fireImmune() leaves the builder
        // unchanged.
        if (p.fireImmune) b.fireImmune();
        // The registry path and the id passed to build() both come from p.name. For example,
        // "wisp" registers as "wisp" and builds with "faerithia:wisp".
        return ENTITIES.register(p.name, () -> b.build("faerithia:" + p.name));
    }

    /** The profile behind an entity type (cached); falls back to the boss profiles. */
    public static MobProfile profile(EntityType<?> type) {
        // The first call for a type runs the lookup and stores its result; later calls return the
        // stored profile. If the lookup throws, ConcurrentHashMap stores nothing, so the next call
        // tries again.
        return PROFILE_CACHE.computeIfAbsent(type, t -> {
            // Only the path of the registry key is used, so "faerithia:gem_hog" is looked up as
            // "gem_hog".
            String name = BuiltInRegistries.ENTITY_TYPE.getKey(t).getPath();
            Entry e = MOBS.get(name);
            if (e != null) {
                return e.profile();
            }
            // Types missing from MOBS, which covers anything not made by mob(), are tried against
            // the boss profiles by the same path.
            MobProfile boss = ModBosses.profileByName(name);
            if (boss == null) {
                // Neither table knows the name, so asking for a profile here is treated as a setup
                // error rather than returning null.
                throw new IllegalStateException("No Faerithia mob profile for " + name);
            }
            return boss;
        });
    }

    /** Wires each mob's profile-driven attribute builder, plus the bosses and gate guardians. */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // e.type().get() resolves the deferred holder, so this must run after entity types have
        // been registered, as it does when the attribute event fires.
        for (Entry e : MOBS.values()) {
            event.put(e.type().get(), attributes(e.profile()).build());
        }
        // Bosses and gate guardians are not in MOBS, so their attributes must be added separately
        // here or their entities would have none registered.
        ModBosses.registerAttributes(event);
        event.put(GATEKEEPER.get(), GatekeeperEntity.attributes().build());
        event.put(GATE_DEMON.get(), GateDemonEntity.attributes().build());
    }

    /** The attribute builder for a profile — base by brain, then the profile's values. */
    public static AttributeSupplier.Builder attributes(MobProfile p) {
        // Picks the vanilla starting set: monster attributes for MONSTER, horse attributes for
        // MOUNT, and the plain mob set for every other brain, including ANIMAL, FLYER, PET, TRADER
        // and WATER_AMBIENT.
        AttributeSupplier.Builder b = switch (p.brain) {
            case MONSTER -> Monster.createMonsterAttributes();
            case MOUNT -> AbstractHorse.createBaseHorseAttributes();
            default -> Mob.createMobAttributes();
        };
        // Each add sets one attribute from the profile, replacing any base value for the same
        // attribute. FLYING_SPEED and SCALE are added for every mob, fliers or not.
        return b.add(Attributes.MAX_HEALTH, p.health)
                .add(Attributes.MOVEMENT_SPEED, p.speed)
                .add(Attributes.ATTACK_DAMAGE, p.damage)
                .add(Attributes.ARMOR, p.armor)
                .add(Attributes.FOLLOW_RANGE, p.followRange)
                .add(Attributes.KNOCKBACK_RESISTANCE, p.knockbackResistance)
                .add(Attributes.FLYING_SPEED, p.flyingSpeed)
                .add(Attributes.SCALE, p.scale);
    }

    /**
     * Declares each mob's spawn placement: cave dwellers, fliers, water mobs, monsters and
     * ground creatures each get their own rule, replacing any existing one.
     */
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Each mob gets exactly one placement rule, and REPLACE overrides any rule already
        // registered for that type.
        for (Entry e : MOBS.values()) {
            MobProfile p = e.profile();
            // The raw EntityType lets the loop pass each mob's type to event.register without
            // matching its generic parameter.
            EntityType type = e.type().get();
            // The underground check comes first and ends the iteration with continue, so cave mobs
            // never reach the brain switch. This is why gloom_bat and glow_grub use the cave rule
            // despite their brains.
            if (p.underground) {
                event.register(type, SpawnPlacementTypes.ON_GROUND,
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, FaeSpawnRules::cave,
                        RegisterSpawnPlacementsEvent.Operation.REPLACE);
                continue;
            }
            // Remaining mobs are placed by brain: FLYER and WATER_AMBIENT have their own rules,
            // MONSTER splits on the name check, and ANIMAL, PET, MOUNT and TRADER share the
            // default creature rule.
            switch (p.brain) {
                // Fliers use MOTION_BLOCKING, which counts leaves, so they can be placed on top of
                // tree canopies.
                case FLYER -> event.register(type, SpawnPlacementTypes.ON_GROUND,
                        Heightmap.Types.MOTION_BLOCKING, FaeSpawnRules::flyer,
                        RegisterSpawnPlacementsEvent.Operation.REPLACE);
                // Water sprites are placed in water measured from the ocean floor heightmap, using
                // the waterAmbient check.
                case WATER_AMBIENT -> event.register(type, SpawnPlacementTypes.IN_WATER,
                        Heightmap.Types.OCEAN_FLOOR, FaeSpawnRules::waterAmbient,
                        RegisterSpawnPlacementsEvent.Operation.REPLACE);
                case MONSTER -> {
                    // The reef stalker spawns in water, not on the shore.
                    if (p.name.equals("reef_stalker")) {
                        event.register(type, SpawnPlacementTypes.IN_WATER,
                                Heightmap.Types.OCEAN_FLOOR, FaeSpawnRules::waterMonster,
                                RegisterSpawnPlacementsEvent.Operation.REPLACE);
                    } else {
                        // All other non-underground monsters, including those with the FLYING
                        // trait, spawn on the ground under the monster check.
                        event.register(type, SpawnPlacementTypes.ON_GROUND,
                                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, FaeSpawnRules::monster,
                                RegisterSpawnPlacementsEvent.Operation.REPLACE);
                    }
                }
                // The creature check on solid ground covers every brain not handled above.
                default -> event.register(type, SpawnPlacementTypes.ON_GROUND,
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, FaeSpawnRules::creature,
                        RegisterSpawnPlacementsEvent.Operation.REPLACE);
            }
        }
    }
}
