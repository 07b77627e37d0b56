/*
 * Builds LOOT_TABLE keys for chest tables: chest("x") gives the key whose id is
 * Faerithia.id("chests/x").
 */
package com.calravan.faerithia.registry;

import com.calravan.faerithia.Faerithia;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** Ids of the chest loot tables. */
public final class ModLootTables {
    private ModLootTables() {}

    public static ResourceKey<LootTable> chest(String name) {
        return ResourceKey.create(Registries.LOOT_TABLE,
                Faerithia.id("chests/" + name));
    }
}
