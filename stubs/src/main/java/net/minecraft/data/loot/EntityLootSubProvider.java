// Stand-in for Minecraft's net.minecraft.data.loot.EntityLootSubProvider: entity loot tables under <ns>:entities/<name>.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class EntityLootSubProvider implements LootTableSubProvider {
    protected final HolderLookup.Provider registries;
    private final Map<EntityType<?>, LootTable.Builder> tables = new LinkedHashMap<>();

    protected EntityLootSubProvider(FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.registries = registries;
    }

    public abstract void generate();

    protected abstract Stream<EntityType<?>> getKnownEntityTypes();

    protected void add(EntityType<?> type, LootTable.Builder table) {
        tables.put(type, table);
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        generate();
        getKnownEntityTypes().forEach(type -> {
            LootTable.Builder table = tables.remove(type);
            // A known type with no table is skipped silently here. Minecraft's provider throws for
            // a type that can have a loot table when its default table was not added.
            if (table != null) output.accept(ResourceKey.create(Registries.LOOT_TABLE,
                    BuiltInRegistries.ENTITY_TYPE.getKey(type).withPrefix("entities/")), table);
        });
        if (!tables.isEmpty()) throw new IllegalStateException("Loot tables for unknown entity types: " + tables.keySet());
    }
}
