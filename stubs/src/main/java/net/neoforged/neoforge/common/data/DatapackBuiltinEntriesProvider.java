// Stand-in for NeoForge's net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider: writes the mod's worldgen registry entries through their codecs.
package net.neoforged.neoforge.common.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JavaOps;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
            RegistrySetBuilder builder, Set<String> modIds) {
        this.output = output;
        // The incoming lookup is discarded and the builder runs over the built-in registries
        // alone, whereas NeoForge patches the given lookup with the builder's entries.
        this.registries = registries.thenApply(base -> builder.build(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY)));
        this.modIds = modIds;
    }

    public CompletableFuture<HolderLookup.Provider> getRegistryProvider() {
        return registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Only these nine registries are written, with no registry context in the ops, whereas
        // NeoForge covers every worldgen and dimension registry.
        return registries.thenAccept(provider -> {
            write(cache, provider, Registries.DIMENSION_TYPE, DimensionType.DIRECT_CODEC);
            write(cache, provider, Registries.NOISE_SETTINGS, NoiseGeneratorSettings.DIRECT_CODEC);
            write(cache, provider, Registries.CONFIGURED_FEATURE, ConfiguredFeature.DIRECT_CODEC);
            write(cache, provider, Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC);
            write(cache, provider, Registries.BIOME, Biome.DIRECT_CODEC);
            write(cache, provider, Registries.TEMPLATE_POOL, StructureTemplatePool.DIRECT_CODEC);
            write(cache, provider, Registries.STRUCTURE, Structure.DIRECT_CODEC);
            write(cache, provider, Registries.STRUCTURE_SET, StructureSet.DIRECT_CODEC);
            write(cache, provider, Registries.LEVEL_STEM, LevelStem.CODEC);
        });
    }

    private <T> void write(CachedOutput cache, HolderLookup.Provider provider, ResourceKey<? extends Registry<T>> registry, Codec<T> codec) {
        PackOutput.PathProvider path = output.createRegistryElementsPathProvider(registry);
        provider.lookup(registry).ifPresent(lookup -> lookup.listElements()
                .filter(holder -> modIds.contains(holder.key().location().getNamespace()))
                .forEach(holder -> DataProvider.saveStable(cache, codec.encodeStart(JavaOps.INSTANCE, holder.value()).getOrThrow(),
                        path.json(holder.key().location()))));
    }
}
