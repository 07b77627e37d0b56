// Stand-in for Minecraft's net.minecraft.server.ReloadableServerRegistries: the loot tables (the runner registers them).
package net.minecraft.server;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    public static class Holder {
        /**
         * Starts empty and writable; Minecraft fills its loot tables from data packs on reload.
         */
        private final Registry<LootTable> lootTables = new MappedRegistry<>(Registries.LOOT_TABLE);

        public Registry<LootTable> lootTables() { return lootTables; }

        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOptional(key).orElse(LootTable.EMPTY); }
    }
}
