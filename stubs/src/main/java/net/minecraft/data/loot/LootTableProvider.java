// Stand-in for Minecraft's net.minecraft.data.loot.LootTableProvider: builds the sub providers' tables and writes them through LootTable's codec.
package net.minecraft.data.loot;

import com.mojang.serialization.JavaOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootTableProvider implements DataProvider {
    private final PackOutput.PathProvider path;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables, List<SubProviderEntry> subProviders,
            CompletableFuture<HolderLookup.Provider> registries) {
        this.path = output.createRegistryElementsPathProvider(Registries.LOOT_TABLE);
        this.requiredTables = requiredTables;
        this.subProviders = subProviders;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenAccept(provider -> {
            Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();
            for (SubProviderEntry entry : subProviders) {
                entry.provider().apply(provider).generate((key, builder) -> {
                    if (tables.putIfAbsent(key.location(), builder.setParamSet(entry.paramSet()).build()) != null)
                        throw new IllegalStateException("Duplicate loot table " + key.location());
                });
            }
            // Only duplicate and required tables are checked here. Minecraft's provider also
            // validates each table against its parameter set and fails the run on any problem.
            for (ResourceKey<LootTable> key : requiredTables)
                if (!tables.containsKey(key.location())) throw new IllegalStateException("Missing required loot table " + key.location());
            tables.forEach((id, table) -> DataProvider.saveStable(output,
                    LootTable.DIRECT_CODEC.encodeStart(JavaOps.INSTANCE, table).getOrThrow(), path.json(id)));
        });
    }

    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider, LootContextParamSet paramSet) {
    }
}
