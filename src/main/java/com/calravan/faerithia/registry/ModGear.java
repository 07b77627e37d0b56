/*
 * Declares the mod's equipment: tool tiers, armor materials, and the Fae Crystal, Lunarite and
 * boss tools and armor, all registered through deferred holders when the class is first
 * initialized. Armor materials go through material() into ARMOR_MATERIALS. Items are built by
 * small helpers that call ModItems and then add the result to shared lists: ARMOR for armor pieces
 * made by the helpers, per-set lists for the crafted sets, and ModBossLoot.UNIQUE_GEAR keyed by
 * boss name for drops. Because everything runs in static initializers, textual order matters: each
 * list and material must be initialized before the first field that passes it to a helper.
 */
package com.calravan.faerithia.registry;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.datagen.ModBossLoot;
import com.calravan.faerithia.item.CursedStaffItem;
import com.calravan.faerithia.item.ScytheItem;
import com.calravan.faerithia.item.ShardbladeItem;
import com.calravan.faerithia.item.StormSpearItem;
import com.calravan.faerithia.item.StormwingElytraItem;
import com.calravan.faerithia.item.TideTridentItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.SimpleTier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Materials, tools and armor.
 */
public final class ModGear {
    /**
     * Static-only holder; never instantiated.
     */
    private ModGear() {
    }

    /**
     * Each material() call adds one entry here, and that entry's ArmorMaterial is only built when
     * the register runs its suppliers.
     */
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
        DeferredRegister.create(Registries.ARMOR_MATERIAL, "faerithia");

    /** All armor pieces. */
    public static final List<DeferredItem<ArmorItem>> ARMOR = new ArrayList<>();

    /**
     * faeArmor() fills this with the four Fae Crystal pieces in declaration order, helmet first;
     * the same items also go into ARMOR.
     */
    public static final List<DeferredItem<ArmorItem>> FAE_CRYSTAL_ARMOR = new ArrayList<>();
    /**
     * tool() fills this. It must be initialized above the first tool() call, or add() would hit a
     * null list during class initialization.
     */
    public static final List<DeferredItem<? extends Item>> FAE_CRYSTAL_TOOLS = new ArrayList<>();

    /**
     * Mines what diamond tools can mine, with 1900 uses, speed 8.5, a +3.5 damage bonus and
     * enchantability 18. The repair ingredient is a supplier, so ModItems.FAE_CRYSTAL is only read
     * when a repair is checked, not during this class's initialization.
     */
    public static final Tier FAE_CRYSTAL_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL,
        1900, 8.5F, 3.5F, 18, () -> Ingredient.of(ModItems.FAE_CRYSTAL.get()));

    /** Tier of the boss weapons. */
    public static final Tier BOSS_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
        2400, 9.0F, 4.5F, 20, () -> Ingredient.of(ModItems.FAE_SPARK.get()));

    /**
     * Parameters come in boots, chest, legs, helmet order, which differs from the order the map is
     * filled, so a swapped argument silently changes a defense value. Example: fae_crystal passes
     * 3, 8, 6, 3, giving boots 3, chestplate 8, leggings 6 and helmet 3. The single layer's
     * texture id is built from the same name.
     */
    private static DeferredHolder<ArmorMaterial, ArmorMaterial> material(
        String name, int boots, int chest, int legs, int helmet, int enchant,
        Holder<SoundEvent> sound, float toughness, float knockback, java.util.function.Supplier<Ingredient> repair
    ) {
        // The holder comes back at once, but the ArmorMaterial is built later by this supplier
        // from the captured parameters.
        return ARMOR_MATERIALS.register(name, () -> new ArmorMaterial(
            Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
                map.put(ArmorItem.Type.BOOTS, boots);
                map.put(ArmorItem.Type.LEGGINGS, legs);
                map.put(ArmorItem.Type.CHESTPLATE, chest);
                map.put(ArmorItem.Type.HELMET, helmet);
                // BODY shares the chestplate value.
                map.put(ArmorItem.Type.BODY, chest);
            }),
            enchant, sound, repair,
            List.of(new ArmorMaterial.Layer(Faerithia.id(name))),
            toughness, knockback
        ));
    }

    /**
     * Total defense is 3 + 8 + 6 + 3 = 20, with toughness 2.5 and no knockback resistance.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> FAE_CRYSTAL_ARMOR_MATERIAL =
        material("fae_crystal", 3, 8, 6, 3, 18, SoundEvents.ARMOR_EQUIP_DIAMOND, 2.5F, 0.0F,
            () -> Ingredient.of(ModItems.FAE_CRYSTAL.get()));

    /**
     * Of the three boss materials, treant bark has the highest chestplate defense (9) and the most
     * knockback resistance (0.2). All three repair with Fae Spark.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> TREANT_BARK_MATERIAL =
        material("treant_bark", 3, 9, 6, 3, 15, SoundEvents.ARMOR_EQUIP_LEATHER, 3.0F, 0.2F,
            () -> Ingredient.of(ModItems.FAE_SPARK.get()));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> DRAKESCALE_MATERIAL =
        material("drakescale", 3, 8, 7, 3, 15, SoundEvents.ARMOR_EQUIP_NETHERITE, 3.0F, 0.1F,
            () -> Ingredient.of(ModItems.FAE_SPARK.get()));

    /**
     * Enchantability 25 is the highest of the materials here, and boots get 4 instead of 3.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> QUEENS_MATERIAL =
        material("queens", 4, 8, 6, 3, 25, SoundEvents.ARMOR_EQUIP_GOLD, 3.0F, 0.1F,
            () -> Ingredient.of(ModItems.FAE_SPARK.get()));

    // --- Lunarite tools & armor ---

    public static final Tier LUNARITE_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
        2600, 9.5F, 4.5F, 20, () -> Ingredient.of(ModItems.LUNARITE.get()));

    /**
     * Total defense is 4 + 9 + 7 + 4 = 24, with toughness 3.5, the strongest material declared
     * here.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> LUNARITE_ARMOR_MATERIAL =
        material("lunarite", 4, 9, 7, 4, 20, SoundEvents.ARMOR_EQUIP_NETHERITE, 3.5F, 0.1F,
            () -> Ingredient.of(ModItems.LUNARITE.get()));

    /**
     * lunariteTool() fills this with the five Lunarite tools in declaration order.
     */
    public static final List<DeferredItem<? extends Item>> LUNARITE_TOOLS = new ArrayList<>();
    /**
     * lunariteArmor() fills this with the four Lunarite pieces; they are also in ARMOR.
     */
    public static final List<DeferredItem<ArmorItem>> LUNARITE_ARMOR = new ArrayList<>();

    /**
     * Every Lunarite tool gets uncommon rarity and is recorded in LUNARITE_TOOLS after ModItems
     * creates it.
     */
    private static <I extends Item> DeferredItem<I> lunariteTool(String name, java.util.function.Function<Item.Properties, I> factory) {
        DeferredItem<I> item = ModItems.handheld(name, factory, new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON));
        LUNARITE_TOOLS.add(item);
        return item;
    }

    /**
     * Rarity is set inside the factory on the properties it receives. Durability passes 42 as the
     * multiplier for ArmorItem.Type.getDurability, above the Fae Crystal set's 36, so each
     * Lunarite piece outlasts the Fae Crystal piece for the same slot. LUNARITE_ARMOR_MATERIAL is
     * read when the factory runs.
     */
    private static DeferredItem<ArmorItem> lunariteArmor(String name, ArmorItem.Type type) {
        DeferredItem<ArmorItem> item = ModItems.flat(name,
            p -> new ArmorItem(LUNARITE_ARMOR_MATERIAL, type, p.durability(type.getDurability(42)).rarity(net.minecraft.world.item.Rarity.UNCOMMON)),
            new Item.Properties());
        ARMOR.add(item);
        LUNARITE_ARMOR.add(item);
        return item;
    }

    /**
     * createAttributes adds the tier's damage bonus to the given value: 3 + 4.5 = 7.5 on top of
     * the player's base 1. An attack speed of -2.4 against the base of 4 leaves 1.6 attacks per
     * second.
     */
    public static final DeferredItem<SwordItem> LUNARITE_SWORD = lunariteTool("lunarite_sword", p -> new SwordItem(LUNARITE_TIER, p.attributes(SwordItem.createAttributes(LUNARITE_TIER, 3, -2.4F))));
    public static final DeferredItem<PickaxeItem> LUNARITE_PICKAXE = lunariteTool("lunarite_pickaxe", p -> new PickaxeItem(LUNARITE_TIER, p.attributes(PickaxeItem.createAttributes(LUNARITE_TIER, 1.0F, -2.8F))));
    public static final DeferredItem<net.minecraft.world.item.AxeItem> LUNARITE_AXE = lunariteTool("lunarite_axe", p -> new net.minecraft.world.item.AxeItem(LUNARITE_TIER, p.attributes(net.minecraft.world.item.AxeItem.createAttributes(LUNARITE_TIER, 5.0F, -3.0F))));
    public static final DeferredItem<ShovelItem> LUNARITE_SHOVEL = lunariteTool("lunarite_shovel", p -> new ShovelItem(LUNARITE_TIER, p.attributes(ShovelItem.createAttributes(LUNARITE_TIER, 1.5F, -3.0F))));
    /**
     * The damage value is -4 + 4.5 = 0.5, and a speed modifier of 0 keeps the base speed.
     */
    public static final DeferredItem<HoeItem> LUNARITE_HOE = lunariteTool("lunarite_hoe", p -> new HoeItem(LUNARITE_TIER, p.attributes(HoeItem.createAttributes(LUNARITE_TIER, -4.0F, 0.0F))));

    public static final DeferredItem<ArmorItem> LUNARITE_HELMET = lunariteArmor("lunarite_helmet", ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> LUNARITE_CHESTPLATE = lunariteArmor("lunarite_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> LUNARITE_LEGGINGS = lunariteArmor("lunarite_leggings", ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> LUNARITE_BOOTS = lunariteArmor("lunarite_boots", ArmorItem.Type.BOOTS);

    /**
     * Created directly through ModItems.flat, so it is in neither ARMOR nor a set list. The static
     * block below must come after this field because it reads it; computeIfAbsent creates the
     * "storm_wyrm" list on first use, and WYRMFANG_SPEAR later appends to the same list, so the
     * elytra comes first.
     */
    public static final DeferredItem<StormwingElytraItem> STORMWING_ELYTRA =
        ModItems.flat("stormwing_elytra", StormwingElytraItem::new,
            new Item.Properties().durability(1000).rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant());
    // Register Stormwing Elytra as unique gear of its boss.
    static { ModBossLoot.UNIQUE_GEAR.computeIfAbsent("storm_wyrm", k -> new java.util.ArrayList<>()).add(STORMWING_ELYTRA); }

    // --- Fae Crystal tools & armor ---

    public static final DeferredItem<SwordItem> FAE_CRYSTAL_SWORD = tool("fae_crystal_sword", p -> new SwordItem(FAE_CRYSTAL_TIER, p.attributes(SwordItem.createAttributes(FAE_CRYSTAL_TIER, 3, -2.4F))));
    public static final DeferredItem<PickaxeItem> FAE_CRYSTAL_PICKAXE = tool("fae_crystal_pickaxe", p -> new PickaxeItem(FAE_CRYSTAL_TIER, p.attributes(PickaxeItem.createAttributes(FAE_CRYSTAL_TIER, 1.0F, -2.8F))));
    public static final DeferredItem<AxeItem> FAE_CRYSTAL_AXE = tool("fae_crystal_axe", p -> new AxeItem(FAE_CRYSTAL_TIER, p.attributes(AxeItem.createAttributes(FAE_CRYSTAL_TIER, 5.0F, -3.0F))));
    public static final DeferredItem<ShovelItem> FAE_CRYSTAL_SHOVEL = tool("fae_crystal_shovel", p -> new ShovelItem(FAE_CRYSTAL_TIER, p.attributes(ShovelItem.createAttributes(FAE_CRYSTAL_TIER, 1.5F, -3.0F))));
    /**
     * A value of -3 with this tier's 3.5 bonus gives the same 0.5 damage as the Lunarite hoe's -4
     * with 4.5.
     */
    public static final DeferredItem<HoeItem> FAE_CRYSTAL_HOE = tool("fae_crystal_hoe", p -> new HoeItem(FAE_CRYSTAL_TIER, p.attributes(HoeItem.createAttributes(FAE_CRYSTAL_TIER, -3.0F, 0.0F))));

    /**
     * Unlike the Lunarite helper, this one applies no rarity.
     */
    private static <I extends Item> DeferredItem<I> tool(String name, java.util.function.Function<Item.Properties, I> factory) {
        DeferredItem<I> item = ModItems.handheld(name, factory, new Item.Properties());
        FAE_CRYSTAL_TOOLS.add(item);
        return item;
    }

    /**
     * Uses a durability multiplier of 36 and no rarity, and adds each piece to both ARMOR and
     * FAE_CRYSTAL_ARMOR.
     */
    private static DeferredItem<ArmorItem> faeArmor(String name, ArmorItem.Type type) {
        DeferredItem<ArmorItem> item = ModItems.flat(name,
            p -> new ArmorItem(FAE_CRYSTAL_ARMOR_MATERIAL, type, p.durability(type.getDurability(36))),
            new Item.Properties());
        ARMOR.add(item);
        FAE_CRYSTAL_ARMOR.add(item);
        return item;
    }

    public static final DeferredItem<ArmorItem> FAE_CRYSTAL_HELMET = faeArmor("fae_crystal_helmet", ArmorItem.Type.HELMET);
    public static final DeferredItem<ArmorItem> FAE_CRYSTAL_CHESTPLATE = faeArmor("fae_crystal_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> FAE_CRYSTAL_LEGGINGS = faeArmor("fae_crystal_leggings", ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> FAE_CRYSTAL_BOOTS = faeArmor("fae_crystal_boots", ArmorItem.Type.BOOTS);

    // --- Boss gear ---

    public static final DeferredItem<ArmorItem> TREANT_BARK_CHESTPLATE = bossArmor(
        "treant_bark_chestplate", TREANT_BARK_MATERIAL, ArmorItem.Type.CHESTPLATE, 40, "ancient_treant");

    /**
     * With BOSS_TIER the damage is 4 + 4.5 = 8.5, and -2.6 leaves 1.4 attacks per second.
     */
    public static final DeferredItem<ShardbladeItem> COLOSSUS_SHARDBLADE = bossItem(
        "colossus_shardblade", p -> new ShardbladeItem(BOSS_TIER, p.attributes(
            SwordItem.createAttributes(BOSS_TIER, 4, -2.6F))), "crystal_colossus");

    /**
     * No tier is involved; durability 400 is set directly on the properties the factory receives.
     */
    public static final DeferredItem<CursedStaffItem> HAGS_CURSED_STAFF = bossItem(
        "hags_cursed_staff", p -> new CursedStaffItem(p.durability(400)), "bog_hag_matriarch");

    /**
     * The material is passed as an argument and read now, so DRAKESCALE_MATERIAL must already be
     * initialized above; the treant chestplate relies on the same ordering.
     */
    public static final DeferredItem<ArmorItem> DRAKESCALE_LEGGINGS =
        bossArmor("drakescale_leggings", DRAKESCALE_MATERIAL, ArmorItem.Type.LEGGINGS, 40, "ember_drake");

    /**
     * The damage is 5 + 4.5 = 9.5, and -2.8 leaves 1.2 attacks per second.
     */
    public static final DeferredItem<TideTridentItem> LEVIATHAN_TRIDENT = bossItem("leviathan_trident",
        p -> new TideTridentItem(BOSS_TIER, p.attributes(SwordItem.createAttributes(BOSS_TIER, 5, -2.8F))), "leviathan");

    /**
     * A multiplier of 45 makes this the most durable of the boss armor pieces.
     */
    public static final DeferredItem<ArmorItem> QUEENS_CROWN = bossArmor(
        "queens_crown", QUEENS_MATERIAL, ArmorItem.Type.HELMET, 45, "fae_queen");

    /**
     * Uses LUNARITE_TIER rather than BOSS_TIER, and becomes the second "storm_wyrm" entry after
     * the elytra.
     */
    public static final DeferredItem<StormSpearItem> WYRMFANG_SPEAR = bossItem("wyrmfang_spear",
        p -> new StormSpearItem(LUNARITE_TIER, p.attributes(SwordItem.createAttributes(LUNARITE_TIER, 4, -2.7F))), "storm_wyrm");

    /** Not registered as boss loot. */
    public static final DeferredItem<ScytheItem> GATEKEEPERS_SCYTHE = ModItems.handheld(
        "gatekeepers_scythe", p -> new ScytheItem(LUNARITE_TIER, p.attributes(SwordItem.createAttributes(LUNARITE_TIER, 7, -2.8F))),
        new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant());

    /** Ember Tyrant drop: every hit sets the target on fire. */
    public static final Tier CINDER_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
        3000, 10.0F, 5.5F, 22, () -> Ingredient.of(ModItems.EMBER_SHARD.get()));

    /**
     * CINDER_TIER is initialized just above. The damage is 4 + 5.5 = 9.5 at 1.6 attacks per
     * second. An anonymous SwordItem subclass adds the burn.
     */
    public static final DeferredItem<SwordItem> CINDER_BLADE = bossItem(
        "cinder_blade", p -> new SwordItem(CINDER_TIER, p.attributes(
            SwordItem.createAttributes(CINDER_TIER, 4, -2.4F))) {
            // Sets the target on fire first, then defers to SwordItem so its normal hit handling
            // and return value are kept.
            @Override
            public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
                target.igniteForSeconds(6.0F); // burns for 6 seconds
                return super.hurtEnemy(stack, target, attacker);
            }
        }, "ember_tyrant");

    /**
     * The durability multiplier is given per call (40 or 45), and every piece is epic and fire
     * resistant. Each piece goes into ARMOR and into the boss's UNIQUE_GEAR list, which is created
     * the first time that boss name is seen; it never enters a set list.
     */
    private static DeferredItem<ArmorItem> bossArmor(String name, Holder<ArmorMaterial> material, ArmorItem.Type type, int durability, String boss) {
        DeferredItem<ArmorItem> item = ModItems.flat(name,
            p -> new ArmorItem(material, type, p.durability(type.getDurability(durability)).rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant()),
            new Item.Properties());
        ARMOR.add(item);
        ModBossLoot.UNIQUE_GEAR.computeIfAbsent(boss, k -> new java.util.ArrayList<>()).add(item);
        return item;
    }

    /**
     * Files the item under the boss name like bossArmor does, but not in ARMOR.
     */
    private static <I extends Item> DeferredItem<I> bossItem(String name, java.util.function.Function<Item.Properties, I> factory, String boss) {
        DeferredItem<I> item = ModItems.handheld(name, factory, new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant());
        ModBossLoot.UNIQUE_GEAR.computeIfAbsent(boss, k -> new java.util.ArrayList<>()).add(item);
        return item;
    }

    /**
     * Does nothing itself; calling it makes sure this class is initialized, which runs every
     * static registration above.
     */
    public static void init() {
    }
}
