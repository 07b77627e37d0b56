/*
 * Builds every structure chest loot table and passes each to the output consumer under the key
 * returned by ModLootTables.chest for that structure name. generate is the only entry point: each
 * table either starts from a freshly built tier pool (common, medium or large) or from an empty
 * table, and structure pools are appended after it. The static helpers item, chance and mapPool
 * build the weighted entries and the one-roll "item or nothing" pools. enchantedBook is the one
 * helper that needs the registry lookup held by the instance. Several tables can drop a guided map
 * to another structure, which chains exploration from one structure to the next.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.registry.ModLootTables;
import com.calravan.faerithia.world.FaeMaps;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.functions.SetPotionFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Chest loot tables for the mod's structures. Most tables start from a shared tier base
 * ({@code common}, {@code medium} or {@code large}) and add structure-specific pools.
 */
public class ModChestLootSubProvider implements LootTableSubProvider {

    /**
     * Read only by enchantedBook, which needs it to resolve the enchantments that may be applied;
     * the static helpers never touch it.
     */
    private final HolderLookup.Provider registries;

    /**
     * The provider must be supplied here because generate can build enchanted book entries only
     * through this stored lookup.
     */
    public ModChestLootSubProvider(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /**
     * Yields one book per pick, since no count function is applied, and EnchantRandomlyFunction
     * turns the plain book into an enchanted book with a random applicable enchantment. The weight
     * is relative to the other entries in whatever pool it is added to: in elven_ruins it is 1 out
     * of 22.
     */
    private LootPoolSingletonContainer.Builder<?> enchantedBook(int weight) {
        return LootItem.lootTableItem(Items.BOOK)
                .setWeight(weight)
                .apply(EnchantRandomlyFunction.randomApplicableEnchantment(registries));
    }

    /**
     * Every tier call returns a new builder, so pools appended for one structure never leak into
     * another table. Each accept call produces exactly one finished table.
     */
    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        // Built without a tier base. The first pool's weights sum to 66, so each of its 3–5 rolls
        // gives a golden apple with chance 3/66. The second pool has a single entry and one roll,
        // so every chest holds exactly one fae spark.
        output.accept(ModLootTables.chest("rift_shrine"), LootTable.lootTable()
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(3.0F, 5.0F))
                        .add(item(ModItems.FAE_SHARD.get(), 2, 5, 10))
                        .add(item(Items.AMETHYST_SHARD, 2, 6, 10))
                        .add(item(Items.GLOWSTONE_DUST, 2, 5, 10))
                        .add(item(Items.ENDER_PEARL, 1, 2, 6))
                        .add(item(Items.EMERALD, 1, 3, 6))
                        .add(item(Items.BONE, 2, 6, 8))
                        .add(item(Items.MOSS_BLOCK, 1, 3, 8))
                        .add(item(Items.BOOK, 1, 2, 5))
                        .add(item(Items.GOLDEN_APPLE, 1, 1, 3)))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1))
                        .add(LootItem.lootTableItem(ModItems.FAE_SPARK.get()))));

        // chance(spark, 2, 1) is one roll over weights 2 and 1, so two thirds of these chests gain
        // an extra fae spark on top of the common pool.
        output.accept(ModLootTables.chest("waygate_shrine"),
                common().withPool(chance(ModItems.FAE_SPARK.get(), 2, 1)));

        // The extra pool's weights sum to 22 (6+6+3+6+1), so each of its two rolls gives an
        // enchanted book with chance 1/22. The seed appears in 1 of 4 chests, and a dwarven forge
        // map in 1 of 5.
        output.accept(ModLootTables.chest("elven_ruins"), common()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(2))
                        .add(item(ModBlocks.GLOWBLOOM_SAPLING.get(), 1, 2, 6))
                        .add(item(ModBlocks.GLOWBLOOM.get(), 1, 4, 6))
                        .add(item(Items.BOW, 1, 1, 3))
                        .add(item(Items.ARROW, 4, 12, 6))
                        .add(enchantedBook(1)))
                .withPool(chance(ModItems.HEARTWOOD_SEED.get(), 1, 3))
                .withPool(mapPool(ModStructures.DWARVEN_FORGE, 1, 4)));

        // Three rolls over weights totalling 28. The seed and an elven ruins map each appear in a
        // third of chests (weights 1 against 2).
        output.accept(ModLootTables.chest("treehouse_village"), common()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(3))
                        .add(item(Items.BREAD, 2, 5, 8))
                        .add(item(Items.HONEY_BOTTLE, 1, 3, 6))
                        .add(item(Items.SWEET_BERRIES, 3, 8, 6))
                        .add(item(ModBlocks.GLOWBLOOM_PLANKS.get(), 4, 12, 6))
                        .add(item(Items.LEATHER_BOOTS, 1, 1, 2)))
                .withPool(chance(ModItems.HEARTWOOD_SEED.get(), 1, 2))
                .withPool(mapPool(ModStructures.ELVEN_RUINS, 1, 2)));

        // Weights sum to 18, so each of the two rolls yields diamonds with chance 2/18. A dwarven
        // forge map appears in 1 of 3 chests.
        output.accept(ModLootTables.chest("crystal_obelisk"), common()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(2))
                        .add(item(Items.AMETHYST_SHARD, 3, 9, 8))
                        .add(item(ModBlocks.FAE_CRYSTAL_CLUSTER.get(), 1, 3, 6))
                        .add(item(Items.DIAMOND, 1, 2, 2))
                        .add(item(Items.SPYGLASS, 1, 1, 2)))
                .withPool(mapPool(ModStructures.DWARVEN_FORGE, 1, 2)));

        // Has no map or chance pool. The three rolls draw from weights totalling 38, so a brewing
        // stand comes up with chance 1/38 per roll.
        output.accept(ModLootTables.chest("witch_hut"), common()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(3))
                        .add(item(Items.GLASS_BOTTLE, 1, 4, 8))
                        .add(item(Items.SPIDER_EYE, 1, 3, 6))
                        .add(item(Items.REDSTONE, 2, 6, 6))
                        .add(item(Items.GLOWSTONE_DUST, 2, 6, 6))
                        .add(item(Items.NETHER_WART, 1, 4, 5))
                        .add(item(ModBlocks.GLOW_REED.get(), 2, 6, 6))
                        .add(item(Items.BREWING_STAND, 1, 1, 1))));

        // Two rolls over weights totalling 25, and diamonds take 2 of them.
        output.accept(ModLootTables.chest("frozen_shrine"), common()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(2))
                        .add(item(ModBlocks.AURORA_ICE.get(), 2, 6, 8))
                        .add(item(Items.PACKED_ICE, 4, 12, 6))
                        .add(item(Items.DIAMOND, 1, 2, 2))
                        .add(item(Items.RABBIT_FOOT, 1, 1, 3))
                        .add(item(Items.LAPIS_LAZULI, 3, 8, 6))));

        // Two rolls over weights totalling 24; star dust, at weight 10, is the most likely pick on
        // each roll.
        output.accept(ModLootTables.chest("star_crater"), common()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(2))
                        .add(item(ModItems.STAR_DUST.get(), 3, 8, 10))
                        .add(item(Items.GOLD_INGOT, 2, 5, 6))
                        .add(item(Items.IRON_INGOT, 2, 6, 6))
                        .add(item(Items.DIAMOND, 1, 2, 2))));

        // Uses the medium base. Its three rolls draw from weights totalling 35, so an anvil and
        // netherite scrap each have a 1/35 chance per roll. A sunken temple map appears in a third
        // of chests.
        output.accept(ModLootTables.chest("dwarven_forge"), medium()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(3))
                        .add(item(Items.IRON_INGOT, 3, 9, 10))
                        .add(item(Items.GOLD_INGOT, 2, 6, 8))
                        .add(item(Items.COAL, 4, 12, 8))
                        .add(item(Items.DIAMOND, 1, 3, 4))
                        .add(item(Items.IRON_PICKAXE, 1, 1, 3))
                        .add(item(Items.ANVIL, 1, 1, 1))
                        .add(item(Items.NETHERITE_SCRAP, 1, 1, 1)))
                .withPool(mapPool(ModStructures.SUNKEN_TEMPLE, 1, 2)));

        // Weights total 34, so each of the three rolls yields an enchanted book with chance 4/34.
        // A drake nest map appears in 1 of 3 chests.
        output.accept(ModLootTables.chest("mage_tower"), medium()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(3))
                        .add(item(Items.BOOK, 2, 5, 8))
                        .add(enchantedBook(4))
                        .add(item(Items.EXPERIENCE_BOTTLE, 2, 6, 6))
                        .add(item(Items.LAPIS_LAZULI, 4, 10, 6))
                        .add(item(ModBlocks.GLIMMERCAP.get(), 2, 6, 6))
                        .add(item(Items.ENDER_PEARL, 1, 3, 4)))
                .withPool(mapPool(ModStructures.DRAKE_NEST, 1, 2)));

        // Uses the large base plus four rolls over weights totalling 28. An ember heart appears in
        // a quarter of chests, and a fae court map in a third.
        output.accept(ModLootTables.chest("dragon_spine_fortress"), large()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(4))
                        .add(item(Items.GOLD_INGOT, 3, 9, 8))
                        .add(item(Items.DIAMOND, 1, 4, 5))
                        .add(item(Items.BLAZE_ROD, 1, 4, 5))
                        .add(item(Items.FIRE_CHARGE, 2, 6, 5))
                        .add(item(Items.ANCIENT_DEBRIS, 1, 1, 1))
                        .add(item(Items.ENCHANTED_GOLDEN_APPLE, 1, 1, 1))
                        .add(item(Items.SADDLE, 1, 1, 3)))
                .withPool(chance(ModItems.EMBER_HEART.get(), 1, 3))
                .withPool(mapPool(ModStructures.FAE_COURT, 1, 2)));

        // Common tier for the underground variant. Its three rolls draw from weights totalling 44,
        // so lunarite has only a 1/44 chance per roll.
        output.accept(ModLootTables.chest("underground_common"), common()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(3))
                        .add(item(Items.GLOWSTONE_DUST, 2, 6, 8))
                        .add(item(Items.STRING, 2, 6, 6))
                        .add(item(Items.BONE, 2, 5, 6))
                        .add(item(Items.AMETHYST_SHARD, 2, 6, 6))
                        .add(item(ModBlocks.FAE_LANTERN.get(), 1, 3, 6))
                        .add(item(ModItems.PETAL_POULTICE.get(), 1, 2, 5))
                        .add(item(ModItems.SPORE_POUCH.get(), 1, 2, 4))
                        .add(item(Items.IRON_PICKAXE, 1, 1, 2))
                        .add(item(ModItems.LUNARITE.get(), 1, 1, 1))));

        // Medium tier for the rarer underground chest. Weights total 39, so the ember charm and
        // the tide flask each have a 1/39 chance per roll. An elven ruins map appears in 1 of 4
        // chests.
        output.accept(ModLootTables.chest("underground_rare"), medium()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(3))
                        .add(item(ModItems.LUNARITE.get(), 1, 3, 6))
                        .add(item(ModItems.FAE_CRYSTAL.get(), 1, 2, 5))
                        .add(item(Items.DIAMOND, 1, 3, 5))
                        .add(item(Items.GOLD_INGOT, 3, 8, 8))
                        .add(item(ModBlocks.FAE_LANTERN.get(), 2, 4, 5))
                        .add(item(Items.ENDER_PEARL, 1, 2, 4))
                        .add(enchantedBook(4))
                        .add(item(ModItems.EMBER_CHARM.get(), 1, 1, 1))
                        .add(item(ModItems.TIDE_FLASK.get(), 1, 1, 1)))
                .withPool(mapPool(ModStructures.ELVEN_RUINS, 1, 3)));

        // Weights 1 against 1 give a heartwood seed in half of these chests, on top of the medium
        // pool.
        output.accept(ModLootTables.chest("heartwood_grove"),
                medium().withPool(chance(ModItems.HEARTWOOD_SEED.get(), 1, 1)));

        // Weights total 9, so each of the two rolls gives diamonds with chance 3/9, that is one in
        // three.
        output.accept(ModLootTables.chest("shard_cathedral"), medium()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(2))
                        .add(item(Items.AMETHYST_SHARD, 4, 12, 6))
                        .add(item(Items.DIAMOND, 1, 3, 3))));

        // Two rolls over weights totalling 12, so a ghast tear has a 2/12 chance per roll.
        output.accept(ModLootTables.chest("hags_hollow"), medium()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(2))
                        .add(item(Items.FERMENTED_SPIDER_EYE, 1, 3, 6))
                        .add(item(Items.GLISTERING_MELON_SLICE, 1, 3, 4))
                        .add(item(Items.GHAST_TEAR, 1, 1, 2))));

        // Large base plus three rolls over weights totalling 21, so a gold block has a 3/21 chance
        // per roll.
        output.accept(ModLootTables.chest("drake_nest"), large()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(3))
                        .add(item(Items.GOLD_BLOCK, 1, 2, 3))
                        .add(item(Items.GOLD_INGOT, 4, 12, 8))
                        .add(item(Items.EMERALD, 3, 9, 6))
                        .add(item(Items.DIAMOND, 1, 4, 4))));

        // Weights total 20, so the heart of the sea and the trident each have a 1/20 chance on
        // each of the three rolls.
        output.accept(ModLootTables.chest("sunken_temple"), large()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(3))
                        .add(item(Items.PRISMARINE_CRYSTALS, 3, 9, 8))
                        .add(item(Items.NAUTILUS_SHELL, 1, 2, 4))
                        .add(item(Items.HEART_OF_THE_SEA, 1, 1, 1))
                        .add(item(ModBlocks.GLOW_CORAL_BLOCK.get(), 2, 6, 6))
                        .add(item(Items.TRIDENT, 1, 1, 1))));

        // Six entries with weights totalling 24 across four rolls. The totem and the enchanted
        // golden apple are each 1/24 per roll, and this table has no map pool.
        output.accept(ModLootTables.chest("fae_court"), large()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(4))
                        .add(item(Items.DIAMOND, 2, 5, 6))
                        .add(item(Items.EMERALD, 4, 12, 6))
                        .add(item(Items.ENCHANTED_GOLDEN_APPLE, 1, 1, 1))
                        .add(item(Items.TOTEM_OF_UNDYING, 1, 1, 1))
                        .add(enchantedBook(4))
                        .add(item(ModItems.FAE_SPARK.get(), 2, 4, 6))));

        // UniformGenerator rolls are resolved to whole numbers, so the pool rolls 2 or 3 times
        // over weights totalling 33. An enchanted book is 1/33 per roll.
        output.accept(ModLootTables.chest("mushroom_village"), common()
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(2.0F, 3.0F))
                        .add(item(ModBlocks.GLIMMERCAP.get(), 2, 5, 8))
                        .add(item(ModItems.GLIMMER_SPORE.get(), 1, 4, 8))
                        .add(item(ModItems.GLOWBERRIES.get(), 2, 6, 6))
                        .add(item(Items.BROWN_MUSHROOM, 1, 4, 5))
                        .add(item(ModItems.FAE_SHARD.get(), 2, 5, 5))
                        .add(enchantedBook(1))));

        // Two or three rolls over weights totalling 26. A glowfin and a fishing rod are each 3/26
        // per roll.
        output.accept(ModLootTables.chest("merfolk_village"), common()
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(2.0F, 3.0F))
                        .add(item(ModItems.PEARLFIN.get(), 2, 5, 8))
                        .add(item(ModItems.GLOWFIN.get(), 1, 2, 3))
                        .add(item(ModItems.TIDE_PEARL.get(), 1, 2, 4))
                        .add(item(Items.PRISMARINE_CRYSTALS, 2, 6, 6))
                        .add(item(Items.FISHING_ROD, 1, 1, 3))
                        .add(item(Items.NAUTILUS_SHELL, 1, 1, 2))));

        // Medium base plus 2–3 rolls over weights totalling 29, so a golden apple is 2/29 per
        // roll.
        output.accept(ModLootTables.chest("empyrean_ruin"), medium()
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(2.0F, 3.0F))
                        .add(item(Items.GOLD_INGOT, 2, 6, 8))
                        .add(item(Items.GOLDEN_CARROT, 2, 5, 6))
                        .add(item(Items.FEATHER, 3, 8, 6))
                        .add(item(ModItems.LUNARITE.get(), 1, 2, 3))
                        .add(item(ModItems.FAE_SPARK.get(), 1, 2, 4))
                        .add(item(Items.GOLDEN_APPLE, 1, 1, 2))));

        // Large base plus three rolls over weights totalling 22. The totem and the enchanted
        // golden apple are each 1/22 per roll.
        output.accept(ModLootTables.chest("empyrean_arena"), large()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(3))
                        .add(item(ModItems.LUNARITE.get(), 2, 4, 6))
                        .add(item(Items.DIAMOND, 2, 5, 6))
                        .add(item(Items.GOLDEN_APPLE, 1, 3, 5))
                        .add(item(Items.GOLD_BLOCK, 1, 2, 3))
                        .add(item(Items.TOTEM_OF_UNDYING, 1, 1, 1))
                        .add(item(Items.ENCHANTED_GOLDEN_APPLE, 1, 1, 1))));

        // --- infernum ---------------------------------------------------------
        output.accept(ModLootTables.chest("infernum_common"), LootTable.lootTable()
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(4.0F, 6.0F))
                        .add(item(ModItems.EMBER_SHARD.get(), 1, 4, 10))
                        .add(item(Items.GOLD_NUGGET, 3, 9, 8))
                        .add(item(Items.GOLD_INGOT, 1, 3, 6))
                        .add(item(Items.COAL, 2, 6, 8))
                        .add(item(Items.BONE, 2, 5, 6))
                        .add(item(Items.BLAZE_POWDER, 1, 3, 6))
                        .add(item(Items.MAGMA_CREAM, 1, 3, 6))
                        .add(item(Items.COOKED_PORKCHOP, 2, 5, 8))
                        .add(item(Items.GOLDEN_CARROT, 1, 4, 6))
                        .add(item(Items.OBSIDIAN, 1, 4, 5))
                        .add(item(ModBlocks.EMBERWOOD_SAPLING.get(), 1, 2, 4))
                        .add(item(ModItems.FAE_SPARK.get(), 1, 1, 2)))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1))
                        .add(LootItem.lootTableItem(Items.POTION).setWeight(1)
                                .apply(SetPotionFunction.setPotion(Potions.FIRE_RESISTANCE)))
                        .add(EmptyLootItem.emptyItem().setWeight(2))));

        // The main extra pool's weights total 33, so netherite scrap is 2/33 per roll. The potion
        // pool has one roll and a single entry, so every chest also holds one long fire resistance
        // potion.
        output.accept(ModLootTables.chest("infernum_rare"), large()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(3))
                        .add(item(ModItems.EMBER_SHARD.get(), 3, 8, 8))
                        .add(item(ModItems.LUNARITE.get(), 1, 3, 5))
                        .add(item(Items.DIAMOND, 2, 4, 5))
                        .add(item(Items.GOLD_BLOCK, 1, 2, 3))
                        .add(item(Items.NETHERITE_SCRAP, 1, 1, 2))
                        .add(item(ModItems.DEMON_HORN.get(), 1, 1, 2))
                        .add(item(Items.GOLDEN_APPLE, 1, 3, 4))
                        .add(item(Items.ENCHANTED_GOLDEN_APPLE, 1, 1, 1))
                        .add(enchantedBook(3)))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1))
                        .add(LootItem.lootTableItem(Items.POTION)
                                .apply(SetPotionFunction.setPotion(Potions.LONG_FIRE_RESISTANCE)))));

        // Four equally weighted entries (6 each), so each of the two rolls picks any one of them
        // with chance 1/4.
        output.accept(ModLootTables.chest("sky_sanctum"), large()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(2))
                        .add(item(ModItems.LUNARITE.get(), 1, 3, 6))
                        .add(item(Items.DIAMOND, 2, 5, 6))
                        .add(item(Items.PHANTOM_MEMBRANE, 2, 5, 6))
                        .add(item(Items.FEATHER, 4, 12, 6))));
    }

    // --- tier bases ------------------------------------------------------------

    /** Base table for common chests: 3-5 rolls of basic supplies with a small fae spark chance. */
    private static LootTable.Builder common() {
        // Weights total 64: fae shard is 10/64 per roll, and the fae spark only 2/64. Every call
        // returns a new builder, so callers can append pools freely.
        return LootTable.lootTable().withPool(LootPool.lootPool()
                .setRolls(UniformGenerator.between(3.0F, 5.0F))
                .add(item(ModItems.FAE_SHARD.get(), 1, 4, 10))
                .add(item(Items.EMERALD, 1, 3, 6))
                .add(item(Items.IRON_INGOT, 1, 4, 8))
                .add(item(Items.GOLD_NUGGET, 3, 9, 8))
                .add(item(Items.BREAD, 1, 3, 8))
                .add(item(ModItems.GLOWBERRIES.get(), 2, 6, 8))
                .add(item(Items.TORCH, 2, 8, 8))
                .add(item(Items.STRING, 1, 4, 6))
                .add(item(ModItems.FAE_SPARK.get(), 1, 1, 2)));
    }

    /** Base table for medium chests: 4-6 rolls. */
    private static LootTable.Builder medium() {
        // Weights total 47. Each roll has a 10/47 chance of fae shards and a 2/47 chance of a
        // single diamond.
        return LootTable.lootTable().withPool(LootPool.lootPool()
                .setRolls(UniformGenerator.between(4.0F, 6.0F))
                .add(item(ModItems.FAE_SHARD.get(), 3, 8, 10))
                .add(item(ModItems.FAE_SPARK.get(), 1, 2, 5))
                .add(item(Items.EMERALD, 2, 6, 8))
                .add(item(Items.IRON_INGOT, 2, 6, 8))
                .add(item(Items.GOLD_INGOT, 1, 4, 6))
                .add(item(Items.GOLDEN_APPLE, 1, 1, 3))
                .add(item(Items.EXPERIENCE_BOTTLE, 1, 4, 5))
                .add(item(Items.DIAMOND, 1, 1, 2)));
    }

    /** Base table for large chests: 5-8 rolls. */
    private static LootTable.Builder large() {
        // Weights total 47. Fae shards come in stacks of 5–12, and diamonds have a 5/47 chance per
        // roll.
        return LootTable.lootTable().withPool(LootPool.lootPool()
                .setRolls(UniformGenerator.between(5.0F, 8.0F))
                .add(item(ModItems.FAE_SHARD.get(), 5, 12, 10))
                .add(item(ModItems.FAE_SPARK.get(), 1, 3, 6))
                .add(item(Items.EMERALD, 3, 9, 8))
                .add(item(Items.GOLD_INGOT, 2, 8, 8))
                .add(item(Items.DIAMOND, 1, 3, 5))
                .add(item(Items.GOLDEN_APPLE, 1, 2, 4))
                .add(item(Items.EXPERIENCE_BOTTLE, 3, 8, 6)));
    }

    // --- helpers -----------------------------------------------------------------

    static LootPoolSingletonContainer.Builder<?> item(ItemLike item, int min, int max, int weight) {
        // The stack size is drawn uniformly from min to max inclusive, so item(x, 2, 5, 10) gives
        // 2–5 items. When min equals max, as in (1, 1), the count is fixed. The weight only
        // matters relative to the other entries in the same pool.
        return LootItem.lootTableItem(item)
                .setWeight(weight)
                .apply(SetItemCountFunction.setCount(UniformGenerator.between(min, max)));
    }

    /**
     * One roll over two entries, so the item (count 1) appears with probability yes/(yes+no). For
     * example, chance(seed, 1, 3) gives a seed in 25% of chests; when no is 0, the drop is
     * certain.
     */
    static LootPool.Builder chance(ItemLike item, int yes, int no) {
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1))
                .add(LootItem.lootTableItem(item).setWeight(yes))
                .add(EmptyLootItem.emptyItem().setWeight(no));
    }

    /**
     * A plain map entry with default weight, carrying FaeMaps.GuidedMap configured with the target
     * structure's name.
     */
    static LootPoolSingletonContainer.Builder<?> treasureMap(ModStructures.Def target) {
        return LootItem.lootTableItem(Items.MAP).apply(FaeMaps.GuidedMap.to(target.name(), 100));
    }

    /**
     * Works like chance but offers a guided map instead. For example, mapPool(ELVEN_RUINS, 1, 3)
     * puts the map in 1 of 4 chests, and an empty pick leaves the chest without a map.
     */
    static LootPool.Builder mapPool(ModStructures.Def target, int yes, int no) {
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1))
                .add(treasureMap(target).setWeight(yes))
                .add(EmptyLootItem.emptyItem().setWeight(no));
    }
}
