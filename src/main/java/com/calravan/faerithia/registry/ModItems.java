/*
 * Declares the mod's inventory items on one DeferredRegister for the "faerithia" namespace and
 * sorts most of them into FLAT or HANDHELD. Fields run in textual order during class
 * initialization. The helpers simple, flat, handheld and offering each register an item and append
 * its holder to a list, so ITEMS and both lists must stay declared above the first item field or
 * the first append would hit a null list. After the fields, the static block adds a BlockItem for
 * each block in ModBlocks.BLOCKS that is not listed in ModBlocks.NO_ITEM.
 */
package com.calravan.faerithia.registry;

import com.calravan.faerithia.item.ChampionTrophyItem;
import com.calravan.faerithia.item.FaeSparkItem;
import com.calravan.faerithia.item.FieldItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PlaceOnWaterBlockItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.SimpleTier;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Inventory items: reagents, Fae drops, summons, foods, field gear, and the Fae Spark. */
public final class ModItems {
    private ModItems() {}

    /**
     * Every holder below comes from this register, and registering one name twice on it throws.
     * Hand-made items and the auto-made block items must therefore never share a name.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("faerithia");

    /** Items shown flat in the inventory. */
    public static final List<DeferredItem<? extends Item>> FLAT = new ArrayList<>();
    /** Items rendered in hand like tools. */
    public static final List<DeferredItem<? extends Item>> HANDHELD = new ArrayList<>();

    // -- The Fae Spark --
    public static final DeferredItem<FaeSparkItem> FAE_SPARK = flat("fae_spark",
            FaeSparkItem::new, new Item.Properties().rarity(Rarity.UNCOMMON));

    // -- Reagents --
    public static final DeferredItem<Item> FAE_SHARD = simple("fae_shard");
    public static final DeferredItem<Item> STAR_DUST = simple("star_dust");

    // -- Summoning offerings --
    public static final DeferredItem<Item> HEARTWOOD_SEED = offering("heartwood_seed");
    /**
     * Like the seed above, these go through offering(), so each is rare, stacks to 16 and is fire
     * resistant.
     */
    public static final DeferredItem<Item> PRISM_CORE = offering("prism_core");
    public static final DeferredItem<Item> CURSED_EFFIGY = offering("cursed_effigy");
    public static final DeferredItem<Item> EMBER_HEART = offering("ember_heart");
    public static final DeferredItem<Item> ABYSSAL_PEARL = offering("abyssal_pearl");
    public static final DeferredItem<Item> ROYAL_SUMMONS = offering("royal_summons");
    public static final DeferredItem<Item> STORM_SIGIL = offering("storm_sigil");
    /**
     * Built with simple rather than offering: epic rarity instead of rare, with the same stack of
     * 16 and fire resistance.
     */
    public static final DeferredItem<Item> EMPYREAN_GEM = simple("empyrean_gem", new Item.Properties()
            .rarity(Rarity.EPIC).stacksTo(16).fireResistant());

    // -- Materials & foods --
    public static final DeferredItem<Item> FAE_CRYSTAL = simple("fae_crystal");
    public static final DeferredItem<Item> LUNARITE = simple("lunarite", new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final DeferredItem<ItemNameBlockItem> GLOWBERRIES = flat("glowberries",
            p -> new ItemNameBlockItem(ModBlocks.GLOWBERRY_BUSH.get(), p),
            new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.2f)
                    .fast().effect(() -> new MobEffectInstance(MobEffects.NIGHT_VISION, 200, 0), 0.5f).build()));
    public static final DeferredItem<Item> PEARLFIN = simple("pearlfin",
            new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1f).build()));
    /**
     * Cooking raises nutrition from 2 to 6. Saturation is nutrition × modifier × 2, so it goes
     * from 2 × 0.1 × 2 = 0.4 to 6 × 0.7 × 2 = 8.4.
     */
    public static final DeferredItem<Item> COOKED_PEARLFIN = simple("cooked_pearlfin",
            new Item.Properties().food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.7f).build()));
    /**
     * A chance of 1.0 means raw glowfin gives Night Vision every time, for 300 ticks (15 seconds).
     */
    public static final DeferredItem<Item> GLOWFIN = simple("glowfin", new Item.Properties().rarity(Rarity.UNCOMMON)
            .food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1f)
                    .effect(() -> new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0), 1.0f).build()));
    public static final DeferredItem<Item> COOKED_GLOWFIN = simple("cooked_glowfin",
            new Item.Properties().rarity(Rarity.UNCOMMON)
                    .food(new FoodProperties.Builder().nutrition(7).saturationModifier(0.8f)
                            .effect(() -> new MobEffectInstance(MobEffects.NIGHT_VISION, 1800, 0), 1.0f)
                            .effect(() -> new MobEffectInstance(MobEffects.WATER_BREATHING, 1800, 0), 1.0f).build()));
    public static final DeferredItem<Item> HONEY_CAKE = simple("honey_cake", new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6f)
                    .effect(() -> new MobEffectInstance(MobEffects.REGENERATION, 100, 0), 1.0f).build()));
    public static final DeferredItem<Item> GLOWBERRY_TART = simple("glowberry_tart", new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.5f)
                    .effect(() -> new MobEffectInstance(MobEffects.NIGHT_VISION, 1200, 0), 1.0f).build()));
    /**
     * Stacks to one, and usingConvertsTo leaves an empty bowl in place of the eaten stew. Luck
     * lasts 2400 ticks (two minutes).
     */
    public static final DeferredItem<Item> GLIMMERCAP_STEW = simple("glimmercap_stew", new Item.Properties()
            .stacksTo(1).food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.7f)
                    .effect(() -> new MobEffectInstance(MobEffects.LUCK, 2400, 0), 1.0f)
                    .usingConvertsTo(Items.BOWL).build()));

    // -- Fae drops --
    public static final DeferredItem<Item> MOSS_ANTLER = simple("moss_antler");
    public static final DeferredItem<Item> BLOOM_PETAL = simple("bloom_petal");
    public static final DeferredItem<Item> FROST_FANG = simple("frost_fang");
    public static final DeferredItem<Item> EMBER_SCALE = simple("ember_scale",
            new Item.Properties().fireResistant());
    public static final DeferredItem<Item> GLIMMER_SPORE = simple("glimmer_spore");
    public static final DeferredItem<Item> TIDE_PEARL = simple("tide_pearl");
    public static final DeferredItem<Item> EMBER_SHARD = simple("ember_shard",
            new Item.Properties().fireResistant());
    public static final DeferredItem<Item> DEMON_HORN = simple("demon_horn", new Item.Properties()
            .rarity(Rarity.UNCOMMON).fireResistant());

    // -- Boss trophies --
    public static final DeferredItem<ChampionTrophyItem> CHAMPION_TROPHY = flat("champion_trophy",
            ChampionTrophyItem::new, new Item.Properties().rarity(Rarity.RARE));

    /**
     * SimpleTier arguments in order: the blocks it cannot mine for drops (the iron set), 420
     * durability, mining speed 6.0, attack bonus 2.0, enchantability 16, and frost fang as the
     * repair item. The ingredient supplier is lazy.
     */
    public static final Tier FROSTFANG_TIER = new SimpleTier(
            BlockTags.INCORRECT_FOR_IRON_TOOL, 420, 6.0f, 2.0f, 16, () -> Ingredient.of(FROST_FANG));
    /**
     * createAttributes adds the tier bonus to the given damage, giving an attack damage modifier
     * of 2 + 2.0 = 4. Attack speed becomes 4.0 − 1.2 = 2.8 hits per second. The attributes are set
     * on the properties before the dagger is built, and the holder goes into HANDHELD.
     */
    public static final DeferredItem<FieldItems.FrostfangDagger> FROSTFANG_DAGGER = handheld("frostfang_dagger",
            p -> new FieldItems.FrostfangDagger(FROSTFANG_TIER,
                    p.attributes(SwordItem.createAttributes(FROSTFANG_TIER, 2, -1.2f))),
            new Item.Properties());

    // -- Field gear --
    public static final DeferredItem<FieldItems.EmberCharm> EMBER_CHARM = flat("ember_charm",
            FieldItems.EmberCharm::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON).fireResistant());
    public static final DeferredItem<FieldItems.TideFlask> TIDE_FLASK = flat("tide_flask", FieldItems.TideFlask::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
    public static final DeferredItem<FieldItems.PetalPoultice> PETAL_POULTICE = flat("petal_poultice",
            FieldItems.PetalPoultice::new, new Item.Properties().stacksTo(16));
    public static final DeferredItem<FieldItems.SporePouch> SPORE_POUCH = flat("spore_pouch",
            FieldItems.SporePouch::new, new Item.Properties().stacksTo(16));
    /**
     * Registered straight on ITEMS instead of through a helper, so it is in neither FLAT nor
     * HANDHELD. Block items made by the static block below join neither list either.
     */
    public static final DeferredItem<PlaceOnWaterBlockItem> GLOW_LILY = ITEMS.registerItem("glow_lily",
            p -> new PlaceOnWaterBlockItem(ModBlocks.GLOW_LILY.get(), p), new Item.Properties());

    /**
     * Auto-register a BlockItem behind every block not listed in ModBlocks.NO_ITEM,
     * so new blocks pick up their item automatically.
     */
    static {
        // Reading ModBlocks here initializes that class first, so getEntries already holds its
        // registered blocks. Each block item is named after its block's id path.
        ModBlocks.BLOCKS.getEntries().forEach(block -> {
            // Blocks are matched by registry id, and the whole NO_ITEM list is scanned once per
            // block.
            if (ModBlocks.NO_ITEM.stream().anyMatch(b -> b.getId().equals(block.getId()))) return;
            String path = block.getId().getPath();
            // Suffix test on the id path: "ember_altar" gets a fire-resistant item, but a path of
            // just "altar" does not end with "_altar" and gets the default properties.
            if (path.endsWith("_trophy") || path.endsWith("_altar")) {
                // Trophies and altars are fire resistant
                ITEMS.registerSimpleBlockItem(block, new Item.Properties().fireResistant());
            } else {
                ITEMS.registerSimpleBlockItem(block);
            }
        });
    }

    public static DeferredItem<Item> simple(String name) {
        return simple(name, new Item.Properties());
    }

    /**
     * registerSimpleItem builds a bare Item from props, and the holder is appended to FLAT in
     * declaration order.
     */
    public static DeferredItem<Item> simple(String name, Item.Properties props) {
        var item = ITEMS.registerSimpleItem(name, props);
        FLAT.add(item);
        return item;
    }

    /**
     * The factory receives props when the register creates the item and returns the custom item
     * class.
     */
    public static <I extends Item> DeferredItem<I> flat(String name,
                                                        Function<Item.Properties, I> factory, Item.Properties props) {
        var item = ITEMS.registerItem(name, factory, props);
        FLAT.add(item);
        return item;
    }

    public static <I extends Item> DeferredItem<I> handheld(String name,
                                                            Function<Item.Properties, I> factory, Item.Properties props) {
        var item = ITEMS.registerItem(name, factory, props);
        HANDHELD.add(item);
        return item;
    }

    private static DeferredItem<Item> offering(String name) {
        return simple(name, new Item.Properties().rarity(Rarity.RARE).stacksTo(16).fireResistant());
    }
}
