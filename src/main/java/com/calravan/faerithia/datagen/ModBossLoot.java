/*
 * Builds one entity loot table per registered boss and hands each table to the given consumer.
 * Every table gets the same base pools, then extra pools depending on whether the boss has a next
 * offering, is in the Empyrean gate set, is one of two named bosses, or has entries in
 * UNIQUE_GEAR. All pools come from the always helper, so each adds one item stack with a random
 * count.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.registry.ModBosses;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.world.EmpyreanGate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Boss loot tables — a shared base for every boss (trophy, shards, sparks,
 * diamonds) plus an optional unique-gear hook keyed by boss name.
 */
public final class ModBossLoot {
    private ModBossLoot() {}

    /**
     * Maps a boss name to extra gear drops, each given as its own single-item pool. It is read
     * during addAll, so entries must be added before that runs, and a name with no entry adds
     * nothing.
     */
    public static final Map<String, List<Supplier<? extends ItemLike>>> UNIQUE_GEAR = new HashMap<>();

    public static void addAll(BiConsumer<EntityType<?>, LootTable.Builder> output, HolderLookup.Provider registries) {
        ModBosses.BOSSES.forEach((name, entry) -> {
            var table = LootTable.lootTable()
                    .withPool(always(entry.spec().trophy().get(), 1, 1))
                    .withPool(always(ModItems.FAE_SHARD.get(), 12, 24))
                    .withPool(always(ModItems.FAE_SPARK.get(), 2, 5))
                    .withPool(always(Items.DIAMOND, 2, 6));

            // Each boss drops the offering for the next summon, if it has one.
            if (entry.spec().nextOffering() != null) {
                table.withPool(always(entry.spec().nextOffering().get(), 1, 1));
            }

            // Pools only add, so a boss matched here and by a name check below gets both sets,
            // with lunarite and golden apples dropped as separate stacks.
            if (EmpyreanGate.BOSSES.contains(name)) {
                table.withPool(always(ModItems.LUNARITE.get(), 6, 10))
                        .withPool(always(Items.GOLDEN_APPLE, 2, 4));
            }
            if (name.equals("ember_tyrant")) {
                table.withPool(always(ModItems.LUNARITE.get(), 14, 22))
                        .withPool(always(ModItems.EMBER_SHARD.get(), 10, 18))
                        .withPool(always(ModItems.DEMON_HORN.get(), 2, 2))
                        .withPool(always(Items.GOLDEN_APPLE, 3, 5));
            }
            if (name.equals("storm_wyrm")) {
                table.withPool(always(ModItems.LUNARITE.get(), 10, 16));
            }
            for (var gear : UNIQUE_GEAR.getOrDefault(name, List.of())) {
                table.withPool(always(gear.get(), 1, 1));
            }
            // The table is keyed by the boss's entity type, not by its name.
            output.accept(entry.type().get(), table);
        });
    }

    /**
     * Uses one roll with a count drawn uniformly from min to max inclusive. For example, (2, 2)
     * for the demon horn always yields exactly two, and (12, 24) for fae shards yields anywhere
     * from 12 to 24.
     */
    private static LootPool.Builder always(ItemLike item, int min, int max) {
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1))
                .add(LootItem.lootTableItem(item)
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(min, max))));
    }
}
