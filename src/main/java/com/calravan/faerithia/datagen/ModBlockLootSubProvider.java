/*
 * Builds the block loot tables: self-drops for the DROP_SELF group, then tables for slabs, leaves,
 * ores, a berry bush and a crystal cluster. getKnownBlocks decides which registered blocks must
 * have a table. The base provider fails generation when a known block was given none, so the
 * blocks filtered out there may legitimately lack one.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModItems;

import java.util.Set;

import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

public class ModBlockLootSubProvider extends BlockLootSubProvider {

    public ModBlockLootSubProvider(HolderLookup.Provider lookupProvider) {
        // The empty set exempts no item from explosion decay, and enabling all feature flags keeps
        // every block in scope.
        super(Set.of(), FeatureFlags.REGISTRY.allFlags(), lookupProvider);
    }

    @Override
    protected void generate() {
        ModBlocks.DROP_SELF.forEach(b -> dropSelf(b.get()));

        // createSlabItemTable drops two slabs when a double slab is broken and one otherwise.
        add(ModBlocks.GLOWBLOOM_SLAB.get(), this::createSlabItemTable);
        add(ModBlocks.RUNESTONE_BRICK_SLAB.get(), this::createSlabItemTable);

        // Shears or silk touch drop the leaves themselves. Otherwise the sapling drops at the
        // fortune-scaled NORMAL_LEAVES_SAPLING_CHANCES, and sticks may drop too.
        add(ModBlocks.GLOWBLOOM_LEAVES.get(), b ->
                createLeavesDrops(b, ModBlocks.GLOWBLOOM_SAPLING.get(), NORMAL_LEAVES_SAPLING_CHANCES));
        add(ModBlocks.EMBERWOOD_LEAVES.get(), b ->
                createLeavesDrops(b, ModBlocks.EMBERWOOD_SAPLING.get(), NORMAL_LEAVES_SAPLING_CHANCES));

        // createOreDrop gives the ore block under silk touch. Otherwise it gives the item with the
        // fortune ore bonus and explosion decay, a pattern repeated for the other ores below.
        add(ModBlocks.FAE_CRYSTAL_ORE.get(), b -> createOreDrop(b, ModItems.FAE_SHARD.get()));

        // Shears or silk touch drop the leaves, and otherwise an 8% chance yields a stick that an
        // explosion can still remove. The extra pool is attached to the whole table, so its 1%
        // golden apple roll happens whatever tool is used.
        add(ModBlocks.HALO_LEAVES.get(), b -> createSilkTouchOrShearsDispatchTable(b,
                        applyExplosionCondition(b, LootItem.lootTableItem(Items.STICK))
                                .when(LootItemRandomChanceCondition.randomChance(0.08f)))
                .withPool(LootPool.lootPool()
                        .when(LootItemRandomChanceCondition.randomChance(0.01f))
                        .add(LootItem.lootTableItem(Items.GOLDEN_APPLE))));

        add(ModBlocks.LUNARITE_ORE.get(), b -> createOreDrop(b, ModItems.LUNARITE.get()));
        add(ModBlocks.DEEP_FAE_CRYSTAL_ORE.get(), b -> createOreDrop(b, ModItems.FAE_SHARD.get()));
        add(ModBlocks.DEEP_LUNARITE_ORE.get(), b -> createOreDrop(b, ModItems.LUNARITE.get()));

        add(ModBlocks.WILLOW_LEAVES.get(), b ->
                createLeavesDrops(b, ModBlocks.WILLOW_SAPLING.get(), NORMAL_LEAVES_SAPLING_CHANCES));

        // Only ripe states drop berries: age 3 gives 2–3 and age 2 gives 1–2. The two pools' age
        // conditions exclude each other, so at most one fires, and ages 0 and 1 drop nothing at
        // all. Explosion decay wraps the whole table and can lower either count.
        add(ModBlocks.GLOWBERRY_BUSH.get(), b -> applyExplosionDecay(b, LootTable.lootTable()
                .withPool(LootPool.lootPool()
                        .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                                .setProperties(StatePropertiesPredicate.Builder.properties()
                                        .hasProperty(SweetBerryBushBlock.AGE, 3)))
                        .add(LootItem.lootTableItem(ModItems.GLOWBERRIES.get()))
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(2, 3))))
                .withPool(LootPool.lootPool()
                        .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                                .setProperties(StatePropertiesPredicate.Builder.properties()
                                        .hasProperty(SweetBerryBushBlock.AGE, 2)))
                        .add(LootItem.lootTableItem(ModItems.GLOWBERRIES.get()))
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(1, 2))))));

        add(ModBlocks.FALLEN_STAR_ORE.get(), b -> createOreDrop(b, ModItems.STAR_DUST.get()));

        // Silk touch drops the cluster block. Otherwise it drops 2–4 shards with no fortune bonus,
        // and explosion decay can reduce them.
        add(ModBlocks.FAE_CRYSTAL_CLUSTER.get(), b -> createSilkTouchDispatchTable(b,
                applyExplosionDecay(b, LootItem.lootTableItem(ModItems.FAE_SHARD.get())
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(2, 4))))));
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Gate, portal, updraft and socket blocks are excluded, so they need no table. Every other
        // entry in BLOCKS must be covered in generate() or the data run fails.
        return ModBlocks.BLOCKS.getEntries().stream()
                .map(entry -> entry.value())
                .filter(b -> b != ModBlocks.RIFT_GATE.get()
                        && b != ModBlocks.UPDRAFT.get()
                        && b != ModBlocks.CORRUPTED_PORTAL.get()
                        && b != ModBlocks.EMPYREAN_PORTAL.get()
                        && b != ModBlocks.GEM_SOCKET.get()
                        && b != ModBlocks.PEARL_GATE.get())
                .toList();
    }
}
