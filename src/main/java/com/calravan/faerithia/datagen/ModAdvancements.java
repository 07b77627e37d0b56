/*
 * Declares the whole Faerithia advancement tree by calling one builder, add, in
 * parent-before-child order, and records each advancement's lang title and description as it goes.
 * generate runs the build with the data generator's registry lookup and saver. collectText and
 * declaredOrder run it on a fresh instance that has neither, so add only records ids and text and
 * returns null instead of saving. The static TEXT map and ORDER list are shared by every run:
 * ORDER is cleared at the start of each build, while a rerun puts the same TEXT keys again,
 * replacing their values and keeping their first insertion order. Location criteria are looked up
 * in the registries, and a tick criterion stands in during dry runs.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.advancement.CounterTrigger;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModBosses;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModDimensions;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.ChangeDimensionTrigger;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.LocationPredicate;
import net.minecraft.advancements.critereon.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.data.AdvancementProvider;

/**
 * The advancement tree, as pure data: every entry is a call to {@link #add}. Titles and
 * descriptions are stored in {@link #TEXT} under their lang keys, so the lang output can be
 * taken from this table instead of keeping a second copy.
 *
 * Triggers come from the stock ones (inventory, changed_dimension, location, tame_animal)
 * and Faerithia's counters via {@link CounterTrigger}.
 */
public class ModAdvancements implements AdvancementProvider.AdvancementGenerator {

    /** Lang output, filled during generation. */
    public static final Map<String, String> TEXT = new LinkedHashMap<>();

    /** Advancement ids in the order they were declared. */
    private static final List<String> ORDER = new ArrayList<>();

    /** Loot table granted on first stepping through the rift into Faerithia. */
    public static final ResourceKey<LootTable> CODEX_REWARD =
            ResourceKey.create(Registries.LOOT_TABLE, Faerithia.id("gameplay/codex"));

    /**
     * Null on a dry-run instance; inBiome and inStructure check it to decide between a real
     * location criterion and a placeholder.
     */
    private HolderLookup.Provider registries;
    /**
     * Null on a dry-run instance; add checks it to decide whether to build and save an advancement
     * or only record its id and text.
     */
    private Consumer<AdvancementHolder> saver;
    private net.neoforged.neoforge.common.data.ExistingFileHelper files;

    /**
     * Entry point used by the NeoForge advancement provider: the three arguments are kept in
     * fields so that build, add and the trigger helpers can reach them without passing them
     * through every call.
     */
    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver,
                         net.neoforged.neoforge.common.data.ExistingFileHelper existingFileHelper) {
        // Must be set before build runs, because inBiome and inStructure read it while the
        // criteria maps are being assembled.
        this.registries = registries;
        this.saver = saver;
        this.files = existingFileHelper;
        // Every advancement is saved from inside build through add, so nothing is returned here.
        build();
    }

    /** Dry run: fills TEXT without saving any advancement. */
    public static void collectText(java.util.function.BiConsumer<String, String> out) {
        // A fresh instance has null registries and saver, so build records ids and text and
        // returns null holders instead of saving anything.
        ModAdvancements dry = new ModAdvancements();
        // The dry build fills the shared static TEXT, so the entries handed to out below come from
        // this run together with any earlier run, all under the same keys.
        dry.build();
        // LinkedHashMap iteration gives each title and description pair in the order its key was
        // first added.
        TEXT.forEach(out);
    }

    /** The advancement ids in declaration order. */
    public static synchronized List<String> declaredOrder() {
        // The list is filled only on first use or after it has been emptied; a dry build fills it
        // as a side effect of each add call.
        if (ORDER.isEmpty()) {
            // A dry build here also rewrites TEXT, with the same keys and values as any earlier
            // build.
            new ModAdvancements().build();
        }
        // Returns an unmodifiable snapshot, so callers cannot change the shared list and later
        // builds do not change a list already returned.
        return List.copyOf(ORDER);
    }

    /**
     * Builds the tree top-down: each add returns the holder that later calls pass as parent, so a
     * child must always be declared after its parent. In a dry run every holder is null, which is
     * harmless because add never reads the parent there.
     */
    private void build() {
        // Without this clear, a second build on any instance would append every id a second time.
        ORDER.clear();

        // ── THE STORY ────────────────────────────────────────────────────────
        AdvancementHolder root = add("root", null, ModItems.FAE_SPARK.get(), AdvancementType.TASK, false,
                "A Strange Spark", "Get a Fae Spark. Something far away is calling.", 0,
                Map.of("spark", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.FAE_SPARK.get())));

        // The criterion needs the player to stand inside the Rift Shrine structure; inStructure
        // resolves it through the registry lookup.
        AdvancementHolder shrine = add("main/ruins_of_another_world", root, ModBlocks.RUNESTONE_BRICKS.get(),
                AdvancementType.TASK, false, "Ruins of Another World", "Find a Rift Shrine in the Overworld.", 0,
                Map.of("shrine", inStructure(ModStructures.RIFT_SHRINE)));

        // The only call that passes a loot table, so this page grants CODEX_REWARD on top of the
        // standard rewards; add still gives it an AND requirement.
        AdvancementHolder rift = add("main/through_the_rift", shrine, ModBlocks.FAE_STONE.get(),
                AdvancementType.TASK, false, "Through the Rift", "Step through a Rift Gate into Faerithia.", 0,
                Map.of("entered", ChangeDimensionTrigger.TriggerInstance.changedDimensionTo(
                        ModDimensions.FANTASY_LEVEL)),
                CODEX_REWARD);

        // A counter criterion: it completes once the player's "rift_arrivals" count reaches 1.
        AdvancementHolder welcome = add("main/welcome_to_wonderland", rift, ModBlocks.WAYGATE.get(),
                AdvancementType.GOAL, false, "Welcome to Wonderland", "Arrive at the Ancient Waygate.", 50,
                Map.of("arrived", CounterTrigger.reached("rift_arrivals", 1)));

        // Requires a change from the Faerithia level to the Overworld specifically; entering the
        // Overworld from any other dimension does not count.
        AdvancementHolder home = add("main/home_again", welcome, Items.RED_BED,
                AdvancementType.TASK, false, "Home Again", "Return to the Overworld.", 0,
                Map.of("home", ChangeDimensionTrigger.TriggerInstance.changedDimension(
                        ModDimensions.FANTASY_LEVEL, Level.OVERWORLD)));

        // ── SECRETS: FALLING ─────────────────────────────────────────────────
        AdvancementHolder wrongTurn = add("secret/wrong_turn", home, Items.FEATHER,
                AdvancementType.TASK, true, "Wrong Turn",
                "Fall a very, very long way out of the sky of Faerithia.", 25,
                Map.of("fell", CounterTrigger.reached("wrong_turn", 1)));

        // Hidden page chained under Wrong Turn and granting no experience, so add gives it no
        // rewards block.
        add("empyrean/icarus", wrongTurn, Items.PHANTOM_MEMBRANE,
                AdvancementType.TASK, true, "Icarus", "Fall off the clouds of the Empyrean.", 0,
                Map.of("fell", CounterTrigger.reached("empyrean_fell", 1)));

        // ── WAYGATES ─────────────────────────────────────────────────────────
        AdvancementHolder attuned = add("waygate/attuned", root, Items.RECOVERY_COMPASS,
                AdvancementType.TASK, false, "Attuned", "Attune to a Waygate in Faerithia.", 0,
                Map.of("count", CounterTrigger.reached("waygates_attuned", 1)));

        // Same counter as Attuned with a higher threshold: both complete on the same count, at 1
        // and at 5.
        AdvancementHolder pathfinder = add("waygate/pathfinder", attuned, Items.ENDER_PEARL,
                AdvancementType.GOAL, false, "Pathfinder", "Attune to five Waygates.", 50,
                Map.of("count", CounterTrigger.reached("waygates_attuned", 5)));

        // Completes when the "waygate_biomes" counter reaches 8.
        AdvancementHolder network = add("waygate/network_complete", pathfinder, Items.ENDER_EYE,
                AdvancementType.CHALLENGE, false, "Network Complete",
                "Attune to a Waygate in every land biome.", 200,
                Map.of("count", CounterTrigger.reached("waygate_biomes", 8)));

        // Parented to Network Complete, so it appears in the tree only under that challenge.
        add("waygate/frequent_flyer", network, Items.ELYTRA,
                AdvancementType.GOAL, false, "Frequent Flyer",
                "Travel by Waygate fifty times.", 100,
                Map.of("count", CounterTrigger.reached("waygate_trips", 50)));

        // ── EXPLORATION ──────────────────────────────────────────────────────
        // Each biome: the title of its page and its icon.
        Map<ResourceKey<Biome>, Object[]> biomes = new LinkedHashMap<>();
        // Each value holds the page title at index 0 and the icon at index 1; the loop below casts
        // them back to String and ItemLike, so the order inside each array must be kept.
        biomes.put(ModBiomes.WHISPERING_GLADE, new Object[]{"Whispered Secrets", ModBlocks.GLOWBLOOM_SAPLING.get()});
        biomes.put(ModBiomes.SUNPETAL_MEADOWS, new Object[]{"Golden Hour", ModBlocks.SUNPETAL.get()});
        biomes.put(ModBiomes.AMETHYST_HIGHLANDS, new Object[]{"Shiny Things", ModBlocks.FAE_CRYSTAL_CLUSTER.get()});
        biomes.put(ModBiomes.MOONLIT_MARSH, new Object[]{"Things in the Mist", ModBlocks.GLOW_REED.get()});
        biomes.put(ModBiomes.FROSTVEIL_TUNDRA, new Object[]{"Cold Magic", ModBlocks.AURORA_ICE.get()});
        biomes.put(ModBiomes.EMBER_WASTES, new Object[]{"Scorched", ModBlocks.EMBER_STONE.get()});
        biomes.put(ModBiomes.STARFALL_DESERT, new Object[]{"Wish Upon a Star", ModItems.STAR_DUST.get()});
        biomes.put(ModBiomes.GLIMMERCAP_HOLLOW, new Object[]{"Do Not Eat the Mushrooms", ModBlocks.GLIMMERCAP.get()});
        biomes.put(ModBiomes.TIDEHAVEN_SHORES, new Object[]{"Sea Legs", ModBlocks.PEARL_SAND.get()});
        biomes.put(ModBiomes.SKYBLOOM_ISLES, new Object[]{"Head in the Clouds", Items.FEATHER});

        // One location criterion per biome, keyed by the path of the biome's key; the cartographer
        // page uses the default AND strategy, so all ten must be met.
        Map<String, Criterion<?>> allBiomes = new LinkedHashMap<>();
        for (Map.Entry<ResourceKey<Biome>, Object[]> entry : biomes.entrySet()) {
            // Built once here and reused for each single-biome page below, where it is looked up
            // by the same path.
            allBiomes.put(entry.getKey().location().getPath(), inBiome(entry.getKey()));
        }
        // Granting no reward beyond its 200 experience, this page needs every biome criterion,
        // which is why the single-biome pages hang beside it rather than being its criteria
        // holders.
        AdvancementHolder cartographer = add("explore/cartographer_of_wonders", root, Items.FILLED_MAP,
                AdvancementType.CHALLENGE, false, "Cartographer of Wonders",
                "Visit every biome of Faerithia.", 200, allBiomes);

        // One hidden page per biome; every fifth biome starts a new row under the
        // cartographer challenge, so the pages wrap into rows of five.
        AdvancementHolder lastBiome = cartographer;
        // Counts pages so the row-wrap test can pick a parent; it starts at 0 so the first page
        // attaches to the cartographer.
        int biomeIndex = 0;
        // Iterates the same LinkedHashMap as above, so pages appear in insertion order.
        for (Map.Entry<ResourceKey<Biome>, Object[]> entry : biomes.entrySet()) {
            // The key path serves as the id suffix, the criterion lookup key and the text behind
            // the title-cased description.
            String name = entry.getKey().location().getPath();
            // Parent choice traced: index 0 goes under the cartographer, indexes 1 to 4 each under
            // the page before, index 5 under the cartographer again and 6 to 9 chained after it,
            // giving two rows of five for the ten biomes. The post-increment means the test reads
            // the index before it advances.
            lastBiome = add("explore/" + name,
                    biomeIndex++ % 5 == 0 ? cartographer : lastBiome, (ItemLike) entry.getValue()[1],
                    AdvancementType.TASK, true, (String) entry.getValue()[0],
                    "Visit the " + ModLangProvider.titleCase(name) + ".", 0,
                    Map.of("visit", allBiomes.get(name)));
        }

        // ── STRUCTURES ───────────────────────────────────────────────────────
        AdvancementHolder ruins = add("structure/archaeologist", root, Items.MOSSY_STONE_BRICKS,
                AdvancementType.TASK, false, "Archaeologist", "Find Elven Ruins in Faerithia.", 0,
                Map.of("found", inStructure(ModStructures.ELVEN_RUINS)));

        // The places treasure maps lead to: any one of them, then all of them.
        Map<String, Criterion<?>> mapTargets = new LinkedHashMap<>();
        // Names from the structure tag provider's list become criterion keys, so each name must be
        // unique within the list or later entries replace earlier ones.
        for (ModStructures.Def def : ModStructureTagProvider.MAP_TARGETS) {
            mapTargets.put(def.name(), inStructure(def));
        }
        // The OR strategy makes any one destination enough for this page.
        AdvancementHolder xMarks = add("map/x_marks_the_spot", ruins, Items.MAP,
                AdvancementType.TASK, false, "X Marks the Spot",
                "Reach a place that treasure maps lead to.", 0, mapTargets,
                net.minecraft.advancements.AdvancementRequirements.Strategy.OR);
        // Reuses the same criteria map with the default AND strategy, so every destination is
        // required; the description's count of five holds only while the map holds five entries.
        add("map/master_explorer", xMarks, Items.COMPASS,
                AdvancementType.CHALLENGE, false, "Master Explorer",
                "Reach all five treasure map destinations.", 200, mapTargets);

        // Every Faerithia structure except the Celestial Gate and the buried ones.
        Map<String, Criterion<?>> allStructures = new LinkedHashMap<>();
        // Filters to structures in Faerithia, dropping the Celestial Gate and every buried one;
        // the rest are all required at once.
        for (ModStructures.Def def : ModStructures.ALL) {
            if (ModStructures.inFaerithia(def) && def != ModStructures.CELESTIAL_GATE
                    && !ModStructures.BURIED.contains(def)) {
                // Keyed by structure name; a repeated name would keep only the last criterion.
                allStructures.put(def.name(), inStructure(def));
            }
        }
        // The criteria set follows ModStructures, so adding a Faerithia structure there changes
        // what this challenge requires without any change here.
        add("structure/structure_hunter", ruins, Items.SPYGLASS,
                AdvancementType.CHALLENGE, false, "Structure Hunter",
                "Find every kind of structure in Faerithia.", 300, allStructures);

        // The villages, one after another.
        AdvancementHolder tree = add("structure/tree_dweller", ruins, ModBlocks.GLOWBLOOM_LOG.get(),
                AdvancementType.TASK, true, "Tree Dweller", "Climb into a Giant Treehouse.", 0,
                Map.of("found", inStructure(ModStructures.TREEHOUSE_VILLAGE)));
        // Chained after Tree Dweller, so the villages unlock in a fixed display order while each
        // still completes on its own structure alone.
        AdvancementHolder caps = add("structure/among_the_caps", tree, ModBlocks.GLIMMERCAP_BLOCK.get(),
                AdvancementType.TASK, true, "Among the Caps", "Visit a village of the Mushroom Folk.", 0,
                Map.of("found", inStructure(ModStructures.MUSHROOM_VILLAGE)));
        // Hidden and without experience, so add attaches no rewards block.
        add("structure/sea_market", caps, ModBlocks.PEARL_SAND.get(),
                AdvancementType.TASK, true, "Sea Market", "Visit a village of the Merfolk.", 0,
                Map.of("found", inStructure(ModStructures.MERFOLK_VILLAGE)));

        // The great structures, in order.
        AdvancementHolder forge = add("structure/forged_in_fire", ruins, Items.BLAST_FURNACE,
                AdvancementType.GOAL, true, "Forged in Fire", "Enter the Dwarven Forge Halls.", 50,
                Map.of("found", inStructure(ModStructures.DWARVEN_FORGE)));
        // Second link of the forge, temple and court chain; display parentage does not require the
        // earlier structure to be found first.
        AdvancementHolder temple = add("structure/deep_dive", forge, Items.PRISMARINE_BRICKS,
                AdvancementType.GOAL, true, "Deep Dive", "Reach the Sunken Temple.", 50,
                Map.of("found", inStructure(ModStructures.SUNKEN_TEMPLE)));
        // Worth 100 experience rather than the 50 of the two before it.
        add("structure/the_court_awaits", temple, Items.QUARTZ_BRICKS,
                AdvancementType.GOAL, true, "The Court Awaits", "Reach the Fae Court Castle.", 100,
                Map.of("found", inStructure(ModStructures.FAE_COURT)));

        // Counter criterion: completes on the first "wishes_made" increment.
        AdvancementHolder wish = add("structure/make_a_wish", ruins, ModBlocks.WISHING_STONE.get(),
                AdvancementType.TASK, true, "Make a Wish",
                "Offer an emerald or a Fae Shard to a Wishing Stone.", 0,
                Map.of("wish", CounterTrigger.reached("wishes_made", 1)));

        // Hidden and chained under Make a Wish, granting 25 experience on entering a Fae Ring
        // structure.
        add("secret/fairy_ring", wish, Items.RED_MUSHROOM,
                AdvancementType.TASK, true, "Fairy Ring", "Step inside a Fae Ring.", 25,
                Map.of("ring", inStructure(ModStructures.FAE_RING)));

        // ── THE FAE BESTIARY: one page per creature ──────────────────────────
        AdvancementHolder bestiary = add("bestiary/root", root, Items.WRITABLE_BOOK,
                AdvancementType.TASK, false, "Fae Bestiary", "Meet or defeat your first creature of Faerithia.", 0,
                Map.of("any", CounterTrigger.reached("bestiary", 1)));
        // Hostile creatures are defeated, friendly ones are met.
        java.util.List<ModEntities.Entry> hostile = new java.util.ArrayList<>();
        // Every registered mob lands in exactly one list, according to its profile's hostility
        // flag.
        java.util.List<ModEntities.Entry> friendly = new java.util.ArrayList<>();
        // Iteration order of MOBS sets the page order and row wrapping in bestiaryRows.
        for (ModEntities.Entry entry : ModEntities.MOBS.values()) {
            (entry.profile().isHostile() ? hostile : friendly).add(entry);
        }

        // The threshold is the hostile list's size at generation time, so adding or removing a
        // hostile mob changes the required count in the generated file.
        AdvancementHolder hunter = add("bestiary/monster_hunter", bestiary, Items.DIAMOND_SWORD,
                AdvancementType.CHALLENGE, false, "Monster Hunter",
                "Defeat every kind of hostile creature in Faerithia.", 300,
                Map.of("all", CounterTrigger.reached("bestiary_hostile", hostile.size())));
        // Hangs one page per hostile creature under this challenge, with the verb "Defeat a " in
        // each description.
        bestiaryRows(hunter, hostile, "Defeat a ");

        // The threshold is the friendly list's size, counted the same way as the hostile one.
        AdvancementHolder friend = add("bestiary/friend_of_the_forest", bestiary, Items.POPPY,
                AdvancementType.GOAL, false, "Friend of the Forest",
                "Meet every kind of friendly creature in Faerithia (right-click one to meet it).", 150,
                Map.of("all", CounterTrigger.reached("bestiary_friendly", friendly.size())));
        // Same row layout as the hostile pages, with the verb "Meet a " in each description.
        bestiaryRows(friend, friendly, "Meet a ");

        // Taming.
        AdvancementHolder whisperer = add("secret/dragon_whisperer", bestiary, ModItems.EMBER_SCALE.get(),
                AdvancementType.GOAL, true, "Dragon Whisperer", "Befriend a Drake Hatchling.", 100,
                Map.of("tamed", net.minecraft.advancements.critereon.TameAnimalTrigger.TriggerInstance.tamedAnimal(
                        net.minecraft.advancements.critereon.EntityPredicate.Builder.entity()
                                .of(ModEntities.DRAKE_HATCHLING.type().get()))));
        // Same vanilla taming criterion as the hatchling page, matching the Griffin entity type
        // instead.
        add("main/sky_rider", whisperer, Items.SADDLE,
                AdvancementType.GOAL, true, "Sky Rider", "Tame a Griffin.", 100,
                Map.of("tamed", net.minecraft.advancements.critereon.TameAnimalTrigger.TriggerInstance.tamedAnimal(
                        net.minecraft.advancements.critereon.EntityPredicate.Builder.entity()
                                .of(ModEntities.GRIFFIN.type().get()))));

        // Two counter criteria under the default AND strategy, so both the hostile and the
        // friendly totals must be reached.
        Map<String, Criterion<?>> complete = new LinkedHashMap<>();
        // Reuses the exact counter and threshold of Monster Hunter.
        complete.put("hostile", CounterTrigger.reached("bestiary_hostile", hostile.size()));
        // Reuses the exact counter and threshold of Friend of the Forest.
        complete.put("friendly", CounterTrigger.reached("bestiary_friendly", friendly.size()));
        // Hung directly under the bestiary root, beside the two challenges it combines.
        add("bestiary/completionist", bestiary, Items.ENCHANTED_BOOK,
                AdvancementType.CHALLENGE, false, "Completionist",
                "Fill every page of the Fae Bestiary.", 500, complete);

        // ── CRYSTAL GEAR: any one piece, then the whole wardrobe ─────────────
        Map<String, Criterion<?>> anyTool = new LinkedHashMap<>();
        // One criterion per crystal tool, keyed by its registry path, each met by holding that
        // tool.
        ModGear.FAE_CRYSTAL_TOOLS.forEach(tool -> anyTool.put(tool.getId().getPath(),
                InventoryChangeTrigger.TriggerInstance.hasItems(tool.get())));
        // The OR strategy means holding any single crystal tool completes it.
        AdvancementHolder crystal = add("gear/crystal_clear", root, ModGear.FAE_CRYSTAL_PICKAXE.get(),
                AdvancementType.TASK, false, "Crystal Clear", "Make a Fae Crystal tool.", 0, anyTool,
                net.minecraft.advancements.AdvancementRequirements.Strategy.OR);

        // A single criterion listing four items; the vanilla inventory trigger matches it only
        // when all four pieces are in the inventory at the same time.
        AdvancementHolder dressed = add("gear/dressed_for_magic", crystal, ModGear.FAE_CRYSTAL_CHESTPLATE.get(),
                AdvancementType.GOAL, false, "Dressed for Magic", "Own a full set of Fae Crystal armor.", 100,
                Map.of("armor", InventoryChangeTrigger.TriggerInstance.hasItems(
                        ModGear.FAE_CRYSTAL_HELMET.get(), ModGear.FAE_CRYSTAL_CHESTPLATE.get(),
                        ModGear.FAE_CRYSTAL_LEGGINGS.get(), ModGear.FAE_CRYSTAL_BOOTS.get())));

        // Every Fae Crystal tool and armor piece, plus every Faerithia food.
        Map<String, Criterion<?>> everything = new LinkedHashMap<>(anyTool);
        // Starts from a copy of the tool criteria so the OR page's map is left as it was; armor
        // pieces are added one criterion each, keyed by registry path.
        ModGear.FAE_CRYSTAL_ARMOR.forEach(piece -> everything.put(piece.getId().getPath(),
                InventoryChangeTrigger.TriggerInstance.hasItems(piece.get())));
        // Food keys are plain strings, so one that matched a tool or armor path would replace that
        // criterion.
        everything.put("honey_cake", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.HONEY_CAKE.get()));
        everything.put("glowberry_tart", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.GLOWBERRY_TART.get()));
        everything.put("glimmercap_stew", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.GLIMMERCAP_STEW.get()));
        // Default AND: every tool, every armor piece and all three foods must each have been held.
        add("gear/master_artificer", dressed, Items.SMITHING_TABLE,
                AdvancementType.CHALLENGE, false, "Master Artificer",
                "Make every Fae Crystal tool and armor piece, and every Faerithia food.", 250, everything);

        // Lunarite: the rarest ore, then its own armor set.
        AdvancementHolder moon = add("gear/moonstruck", crystal, ModItems.LUNARITE.get(),
                AdvancementType.TASK, false, "Moonstruck",
                "Find Lunarite, the rarest ore in Faerithia.", 25,
                Map.of("lunarite", InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.LUNARITE.get())));
        // Same four-piece inventory check as the crystal armor set, here for Lunarite.
        add("gear/moonforged", moon, ModGear.LUNARITE_CHESTPLATE.get(),
                AdvancementType.CHALLENGE, false, "Moonforged", "Own a full set of Lunarite armor.", 200,
                Map.of("armor", InventoryChangeTrigger.TriggerInstance.hasItems(
                        ModGear.LUNARITE_HELMET.get(), ModGear.LUNARITE_CHESTPLATE.get(),
                        ModGear.LUNARITE_LEGGINGS.get(), ModGear.LUNARITE_BOOTS.get())));

        // ── CHAMPIONS ────────────────────────────────────────────────────────
        AdvancementHolder slayer = add("champion/giant_slayer", root, ModItems.CHAMPION_TROPHY.get(),
                AdvancementType.TASK, false, "Giant Slayer",
                "Defeat a Champion: a stronger monster with a name of its own.", 0,
                Map.of("count", CounterTrigger.reached("champions_slain", 1)));

        // Same counter as Giant Slayer with a threshold of 10.
        AdvancementHolder elite = add("champion/elite_hunter", slayer, Items.GOLDEN_SWORD,
                AdvancementType.GOAL, false, "Elite Hunter", "Defeat ten Champions.", 100,
                Map.of("count", CounterTrigger.reached("champions_slain", 10)));

        // A separate counter, "champion_affixes", must reach 8.
        AdvancementHolder affixed = add("champion/affixed", elite, Items.NETHER_STAR,
                AdvancementType.CHALLENGE, false, "Affixed",
                "Defeat a Champion with each of the eight affixes.", 250,
                Map.of("count", CounterTrigger.reached("champion_affixes", 8)));

        // ── BOSSES ───────────────────────────────────────────────────────────
        // The boss challenges hang off the champion line; the bosses themselves form one
        // chain from the root, each followed by its offering page when it has one.
        AdvancementHolder flawless = add("boss/flawless_victory", affixed, Items.TOTEM_OF_UNDYING,
                AdvancementType.CHALLENGE, true, "Flawless Victory",
                "Defeat a boss without taking any damage.", 300,
                Map.of("flawless", CounterTrigger.reached("boss_flawless", 1)));

        // Chained after Flawless Victory and shown as a hidden challenge.
        add("boss/against_all_odds", flawless, Items.LEATHER_CHESTPLATE,
                AdvancementType.CHALLENGE, true, "Against All Odds",
                "Defeat a boss while wearing no armor.", 300,
                Map.of("no_armor", CounterTrigger.reached("boss_no_armor", 1)));

        // Each row holds the boss id, page title and description; the id must be a key of
        // ModBosses.BOSSES, since its entry is dereferenced without a null check.
        String[][] bossText = {
                {"ancient_treant", "Rootbound", "Defeat the Ancient Treant."},
                {"crystal_colossus", "Shattered", "Defeat the Crystal Colossus."},
                {"bog_hag_matriarch", "Curse Breaker", "Defeat the Bog Hag Matriarch."},
                {"ember_drake", "Tamed Flame", "Defeat the Ember Drake."},
                {"leviathan", "Deep Trouble", "Defeat the Leviathan."},
                {"fae_queen", "Long Live the Queen", "Defeat the Fae Queen."},
                {"storm_wyrm", "Stormbreaker", "Follow the Storm Compass and defeat the Storm Wyrm."}};
        // The boss chain starts at the root; each page added below becomes the parent of the next.
        AdvancementHolder lastBoss = root;
        // Row order fixes the chain order, the position of the boss rush and where each offering
        // page falls.
        for (String[] boss : bossText) {
            // Supplies the trophy icon and the next offering for this boss.
            ModBosses.Entry entry = ModBosses.BOSSES.get(boss[0]);
            // Only these two ids become challenges worth 500 experience; every other boss is a
            // goal worth 150.
            boolean challenge = boss[0].equals("fae_queen") || boss[0].equals("storm_wyrm");
            // The criterion counter is "boss_" plus the id, for example "boss_leviathan".
            lastBoss = add("boss/" + boss[0], lastBoss, entry.spec().trophy().get(),
                    challenge ? AdvancementType.CHALLENGE : AdvancementType.GOAL, false, boss[1], boss[2],
                    challenge ? 500 : 150, Map.of("defeated", CounterTrigger.reached("boss_" + boss[0], 1)));
            // The boss rush follows the last boss of the chain.
            if (boss[0].equals("storm_wyrm")) {
                // Inserted right after the Storm Wyrm page and made the new chain head, so an
                // offering page for the Storm Wyrm would follow the rush.
                lastBoss = add("boss/boss_rush", lastBoss, Items.DRAGON_HEAD,
                        AdvancementType.CHALLENGE, false, "Boss Rush",
                        "Defeat every boss of Faerithia.", 500,
                        Map.of("count", CounterTrigger.reached("bosses_defeated", 7)));
            }

            // A hidden page for holding the offering this boss leads to, if any.
            java.util.function.Supplier<? extends net.minecraft.world.item.Item> next = entry.spec().nextOffering();
            // Bosses without a next offering add no page, and the chain continues from the boss
            // page itself.
            if (next != null) {
                // The item's registry path becomes the id suffix and, title-cased, the page title.
                String offering = BuiltInRegistries.ITEM.getKey(next.get()).getPath();
                // The Empyrean Gem gets the "key" wording; every other offering gets the altar
                // wording.
                boolean gem = next.get() == ModItems.EMPYREAN_GEM.get();
                // The offering page becomes the chain head, so the next boss hangs under it; it
                // completes on holding the item.
                lastBoss = add("boss/offering_" + offering, lastBoss, next.get(),
                        AdvancementType.TASK, true, ModLangProvider.titleCase(offering),
                        gem ? "Not an offering: a key. Somewhere in the sky a gate has a socket shaped for it."
                                : "An offering. Somewhere, an altar is waiting for it.", 0,
                        Map.of("held", InventoryChangeTrigger.TriggerInstance.hasItems(next.get())));
            }
        }
        // ── THE EMPYREAN ─────────────────────────────────────────────────────
        AdvancementHolder lit = add("empyrean/gate_awakens", root, ModItems.EMPYREAN_GEM.get(),
                AdvancementType.GOAL, true, "The Gate Awakens",
                "Set the Empyrean Gem into the socket of a Celestial Gate.", 100,
                Map.of("lit", CounterTrigger.reached("empyrean_gate_lit", 1)));
        // Chained under The Gate Awakens and completes when the "oriel_met" counter reaches 1.
        AdvancementHolder keeper = add("empyrean/sorry_to_wake_you", lit, Items.CLOCK,
                AdvancementType.TASK, true, "Sorry to Wake You",
                "Wake the old keeper at the top of the stairs.", 0,
                Map.of("met", CounterTrigger.reached("oriel_met", 1)));
        // Starts the Empyrean chain variable, which the five boss pages below extend.
        AdvancementHolder lastEmpyrean = add("empyrean/beyond_the_gate", keeper, ModBlocks.CLOUD_BLOCK.get(),
                AdvancementType.GOAL, true, "Beyond the Gate", "Watch Heaven's Gate open.", 100,
                Map.of("open", CounterTrigger.reached("empyrean_gate_open", 1)));
        // Ids here must also be keys of ModBosses.BOSSES, since their trophies are looked up
        // without a null check.
        String[][] empyreanBosses = {
                {"fallen_seraph", "Grounded", "Defeat the Fallen Seraph."},
                {"cloud_titan", "Clear Skies", "Defeat the Cloud Titan."},
                {"hollow_cantor", "Last Verse", "Defeat the Hollow Cantor."},
                {"tempest_roc", "Plucked", "Defeat the Tempest Roc."},
                {"dawn_serpent", "Daybreak", "Defeat the Dawn Serpent."}};
        // Each boss page becomes the parent of the next, so the five form one chain after Beyond
        // the Gate.
        for (String[] boss : empyreanBosses) {
            // All five are hidden goals worth 200 experience, unlike the main chain's split
            // between goals and challenges.
            lastEmpyrean = add("empyrean/" + boss[0], lastEmpyrean,
                    ModBosses.BOSSES.get(boss[0]).spec().trophy().get(),
                    AdvancementType.GOAL, true, boss[1], boss[2], 200,
                    Map.of("defeated", CounterTrigger.reached("boss_" + boss[0], 1)));
        }
        // Completes on its own "empyrean_cleansed" counter, not on the five boss counters above.
        AdvancementHolder mended = add("empyrean/heaven_mended", lastEmpyrean, Items.BELL,
                AdvancementType.CHALLENGE, true, "Heaven Mended",
                "Defeat all five and lift the curse on the Empyrean.", 1000,
                Map.of("cleansed", CounterTrigger.reached("empyrean_cleansed", 1)));

        // Chained under Heaven Mended, completing when the "oriel_scythe" counter reaches 1.
        AdvancementHolder gift = add("empyrean/keepers_gift", mended, ModGear.GATEKEEPERS_SCYTHE.get(),
                AdvancementType.CHALLENGE, true, "The Keeper's Gift",
                "Receive Oriel's scythe.", 100,
                Map.of("scythe", CounterTrigger.reached("oriel_scythe", 1)));

        // The id is "gatebreaker" while the title reads "Unwelcome Guest"; the lang key follows
        // the id.
        add("empyrean/gatebreaker", gift, ModBlocks.DEMON_TROPHY.get(),
                AdvancementType.CHALLENGE, true, "Unwelcome Guest",
                "Send Vorgath, the Gatebreaker, back down with his own fire.", 500,
                Map.of("beaten", CounterTrigger.reached("demon_defeated", 1)));

        // ── THE INFERNUM ─────────────────────────────────────────────────────
        AdvancementHolder descent = add("infernum/into_the_fire", root, ModBlocks.SCORCHSTONE.get(),
                AdvancementType.GOAL, true, "Into the Fire",
                "Step through the corrupted portal and come out in the Infernum.", 100,
                Map.of("entered", ChangeDimensionTrigger.TriggerInstance.changedDimensionTo(
                        ModDimensions.INFERNUM_LEVEL)));

        // First structure page of the Infernum chain, hung under the dimension-entry page.
        AdvancementHolder ash = add("infernum/ashes_to_ashes", descent, ModBlocks.ASH_BLOCK.get(),
                AdvancementType.TASK, true, "Ashes to Ashes", "Find an Ash Village.", 0,
                Map.of("found", inStructure(ModStructures.ASH_VILLAGE)));

        // Found by standing in the Basalt Citadel structure, resolved through inStructure.
        AdvancementHolder citadel = add("infernum/the_black_citadel", ash, ModBlocks.CINDER_BRICKS.get(),
                AdvancementType.TASK, true, "The Black Citadel", "Find a Basalt Citadel.", 0,
                Map.of("found", inStructure(ModStructures.BASALT_CITADEL)));

        // A goal worth 100 experience, chained after the citadel.
        AdvancementHolder throne = add("infernum/an_audience", citadel, ModBlocks.TYRANT_ALTAR.get(),
                AdvancementType.GOAL, true, "An Audience",
                "Follow the Tyrant's Compass to the Tyrant's Throne.", 100,
                Map.of("found", inStructure(ModStructures.TYRANTS_THRONE)));

        // Completes on the "boss_ember_tyrant" counter, using the same naming as the boss loops
        // above.
        AdvancementHolder tyrant = add("infernum/ember_tyrant", throne, ModBlocks.TYRANT_TROPHY.get(),
                AdvancementType.CHALLENGE, true, "Dethroned",
                "Defeat the Ember Tyrant.", 1000,
                Map.of("defeated", CounterTrigger.reached("boss_ember_tyrant", 1)));

        // ── THE TOP OF THE TREE ──────────────────────────────────────────────
        // Hangs off the Ember Tyrant and is granted once the credits have been seen.
        add("main/the_end_of_the_road", tyrant, Items.ENCHANTED_GOLDEN_APPLE,
                AdvancementType.CHALLENGE, true, "The End of the Road",
                "Finish the story of Faerithia: every boss beaten, both far dimensions done, "
                        + "the credits seen. Nothing further remains.", 1000,
                Map.of("credits", CounterTrigger.reached("credits_seen", 1)));


    }

    /** One hidden page per creature, with its spawn egg as icon; rows wrap every eight. */
    private void bestiaryRows(AdvancementHolder heading, java.util.List<ModEntities.Entry> creatures, String verb) {
        // The first page in each row attaches to the heading, later ones to the page before.
        AdvancementHolder last = heading;
        // Traced with twenty creatures: indexes 0, 8 and 16 hang under the heading and the rest
        // chain after them, giving rows of eight, eight and four.
        for (int i = 0; i < creatures.size(); i++) {
            ModEntities.Entry entry = creatures.get(i);
            // The profile name forms the id suffix, the counter suffix and, title-cased, the
            // title.
            String name = entry.profile().name;
            // The one name given a custom title; every other title comes from
            // ModLangProvider.titleCase.
            String nice = name.equals("scarab_swarm") ? "Scarab" : ModLangProvider.titleCase(name);
            // Each page completes when that creature's own "bestiary_" counter reaches 1; the verb
            // prefix makes the description, for example "Defeat a " plus the title.
            last = add("bestiary/" + name, i % 8 == 0 ? heading : last, entry.egg().get(),
                    AdvancementType.TASK, true, nice, verb + nice + ".", 0,
                    Map.of("seen", CounterTrigger.reached("bestiary_" + name, 1)));
        }
    }

    // ── trigger helpers ──────────────────────────────────────────────────────
    // Without registries (the dry run) a placeholder criterion stands in.
    private Criterion<?> inBiome(ResourceKey<Biome> biome) {
        // In a dry run there is no lookup to resolve the biome; the placeholder is never saved
        // because add returns before building anything.
        if (registries == null) {
            return PlayerTrigger.TriggerInstance.tick();
        }
        // getOrThrow fails generation if the biome key is not in the lookup, so every listed biome
        // must be registered in the data pack.
        return PlayerTrigger.TriggerInstance.located(LocationPredicate.Builder.inBiome(
                registries.lookupOrThrow(Registries.BIOME).getOrThrow(biome)));
    }

    /**
     * Same dry-run fallback as inBiome, for structures.
     */
    private Criterion<?> inStructure(ModStructures.Def def) {
        // A null lookup marks a dry run, where the returned criterion is never written out.
        if (registries == null) {
            return PlayerTrigger.TriggerInstance.tick();
        }
        // Resolves the structure from its definition's key; a key missing from the lookup throws
        // and stops generation.
        return PlayerTrigger.TriggerInstance.located(LocationPredicate.Builder.inStructure(
                registries.lookupOrThrow(net.minecraft.core.registries.Registries.STRUCTURE).getOrThrow(def.key())));
    }

    // ── the builder ──────────────────────────────────────────────────────────
    private AdvancementHolder add(String id, AdvancementHolder parent, ItemLike icon, AdvancementType frame,
                                  boolean hidden, String title, String description, int experience,
                                  Map<String, Criterion<?>> criteria) {
        // Shortest form: every criterion is required (AND) and no loot table is granted.
        return add(id, parent, icon, frame, hidden, title, description, experience, criteria,
                net.minecraft.advancements.AdvancementRequirements.Strategy.AND, null);
    }

    private AdvancementHolder add(String id, AdvancementHolder parent, ItemLike icon, AdvancementType frame,
                                  boolean hidden, String title, String description, int experience,
                                  Map<String, Criterion<?>> criteria, ResourceKey<LootTable> loot) {
        // Form for pages with a loot reward, still requiring every criterion.
        return add(id, parent, icon, frame, hidden, title, description, experience, criteria,
                net.minecraft.advancements.AdvancementRequirements.Strategy.AND, loot);
    }

    private AdvancementHolder add(String id, AdvancementHolder parent, ItemLike icon, AdvancementType frame,
                                  boolean hidden, String title, String description, int experience,
                                  Map<String, Criterion<?>> criteria,
                                  net.minecraft.advancements.AdvancementRequirements.Strategy strategy) {
        // Form for choosing the requirement strategy, for example OR to accept any one criterion,
        // with no loot.
        return add(id, parent, icon, frame, hidden, title, description, experience, criteria, strategy, null);
    }

    /**
     * Every add call ends here: it records the id and lang text, and only outside a dry run builds
     * and saves the advancement.
     */
    private AdvancementHolder add(String id, AdvancementHolder parent, ItemLike icon, AdvancementType frame,
                                  boolean hidden, String title, String description, int experience,
                                  Map<String, Criterion<?>> criteria,
                                  net.minecraft.advancements.AdvancementRequirements.Strategy strategy,
                                  ResourceKey<LootTable> loot) {
        // Slashes become dots, so "main/through_the_rift" gives
        // "advancement.faerithia.main.through_the_rift".
        String key = "advancement.faerithia." + id.replace('/', '.');
        // Recorded before the dry-run check, so dry and real builds list the same ids in the same
        // order.
        ORDER.add(id);
        // A repeated id would replace this text and add a second entry to ORDER.
        TEXT.put(key + ".title", title);
        TEXT.put(key + ".description", description);

        // A null saver marks a dry run, whose caller needs only ids and text.
        if (saver == null) {
            return null; // dry run for the lang table
        }

        // A fresh builder for each advancement.
        Advancement.Builder builder = Advancement.Builder.advancement();
        if (parent != null) {
            // The root alone passes a null parent; every other page is attached to a holder
            // returned by an earlier add.
            builder.parent(parent);
        }
        // The three booleans are show toast, announce to chat and hidden; chat announcements go to
        // goals and challenges only, never to tasks.
        builder.display(
                icon,
                Component.translatable(key + ".title"),
                Component.translatable(key + ".description"),
                // Only the root carries the tab background.
                parent == null ? net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                        "faerithia", "textures/gui/advancements/backgrounds/faerithia.png") : null,
                frame, true, frame != AdvancementType.TASK, hidden);
        // Criteria are added in the map's iteration order, which is insertion order for the
        // LinkedHashMap inputs.
        criteria.forEach(builder::addCriterion);
        // AND needs every criterion and OR any one, so the strategy changes what a shared criteria
        // map asks of the player.
        builder.requirements(strategy);
        // The experience amount is set even when zero; the builder is attached only if the check
        // below passes.
        net.minecraft.advancements.AdvancementRewards.Builder rewards =
                net.minecraft.advancements.AdvancementRewards.Builder.experience(experience);
        if (loot != null) {
            rewards.addLootTable(loot);
        }
        // Pages with no experience and no loot get no rewards, for example the hidden
        // zero-experience pages.
        if (experience > 0 || loot != null) {
            builder.rewards(rewards);
        }
        // The parent must already be saved, so the tree is built top-down throughout.
        return builder.save(saver, Faerithia.id(id).toString());
    }
}
