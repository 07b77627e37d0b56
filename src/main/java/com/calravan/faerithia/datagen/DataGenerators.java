/*
 * Registers the mod's data-generation providers when the gather-data event fires. Client providers
 * write block states, item models, particles and language; server providers write the worldgen
 * registry entries, recipes, loot tables, tags and advancements. Each addProvider call passes the
 * event's includeClient or includeServer flag, so a provider is only run when its side is being
 * generated. Most server providers read the event's lookup. The biome and structure tag providers
 * and the advancement provider instead read the lookup returned by the built-in entries provider,
 * which adds the WORLDGEN registries, so that provider has to be created before them.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModConfiguredFeatures;
import com.calravan.faerithia.world.ModDimensionTypes;
import com.calravan.faerithia.world.ModLevelStems;
import com.calravan.faerithia.world.ModNoiseSettings;
import com.calravan.faerithia.world.ModPlacedFeatures;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Hooks every data provider of the mod into data generation: the client side writes the
 * assets, the server side the data pack.
 */
public final class DataGenerators {
    /**
     * Holds only static members; the private constructor keeps it from being instantiated.
     */
    private DataGenerators() {
    }

    /**
     * The worldgen registries, each from its bootstrap in world/. The Empyrean and Infernum parts
     * are called from inside these, so each is added once here.
     */
    private static final RegistrySetBuilder WORLDGEN = new RegistrySetBuilder()
            .add(Registries.DIMENSION_TYPE, ModDimensionTypes::bootstrap)
            .add(Registries.NOISE_SETTINGS, ModNoiseSettings::bootstrap)
            .add(Registries.CONFIGURED_FEATURE, ModConfiguredFeatures::bootstrap)
            .add(Registries.PLACED_FEATURE, ModPlacedFeatures::bootstrap)
            .add(Registries.BIOME, ModBiomes::bootstrap)
            .add(Registries.LEVEL_STEM, ModLevelStems::bootstrap)
            .add(Registries.TEMPLATE_POOL, ModStructures::bootstrapPools)
            .add(Registries.STRUCTURE, ModStructures::bootstrapStructures)
            .add(Registries.STRUCTURE_SET, ModStructures::bootstrapSets);

    /**
     * Reads the generator, pack output, existing-file helper and registry lookup from the event
     * once and hands them to every provider. Providers are only registered here; the generator
     * runs them afterwards.
     */
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        ExistingFileHelper files = event.getExistingFileHelper();
        CompletableFuture<HolderLookup.Provider> lookup = event.getLookupProvider();
        // These two flags decide which of the providers below are run in this generation pass.
        boolean client = event.includeClient();
        boolean server = event.includeServer();

        // Client side: assets only. The language provider needs no file helper.
        generator.addProvider(client, new ModBlockStateProvider(output, files));
        generator.addProvider(client, new ModItemModelProvider(output, files));
        generator.addProvider(client, new ModParticleProvider(output, files));
        generator.addProvider(client, new ModLangProvider(output));

        // Biome and structure tags and the advancements name worldgen entries, so they read the
        // lookup that holds them.
        CompletableFuture<HolderLookup.Provider> worldgen = generator.addProvider(server,
                new DatapackBuiltinEntriesProvider(output, lookup, WORLDGEN, Set.of(Faerithia.MODID)))
                .getRegistryProvider();
        // Recipes read the event's lookup, not the worldgen one.
        generator.addProvider(server, new ModRecipeProvider(output, lookup));
        // The empty set names no loot tables that must exist. Each sub-provider is built through
        // its constructor reference and checked against its parameter set: block, entity or chest.
        generator.addProvider(server, new LootTableProvider(output, Set.of(), List.of(
                new LootTableProvider.SubProviderEntry(ModBlockLootSubProvider::new, LootContextParamSets.BLOCK),
                new LootTableProvider.SubProviderEntry(ModEntityLootSubProvider::new, LootContextParamSets.ENTITY),
                new LootTableProvider.SubProviderEntry(ModChestLootSubProvider::new, LootContextParamSets.CHEST)),
                lookup));
        // Block and entity tags read the event's lookup, unlike the three providers below.
        generator.addProvider(server, new ModBlockTagProvider(output, lookup, files));
        generator.addProvider(server, new ModEntityTagProvider(output, lookup, files));
        generator.addProvider(server, new ModBiomeTagProvider(output, worldgen, files));
        generator.addProvider(server, new ModStructureTagProvider(output, worldgen, files));
        generator.addProvider(server, new AdvancementProvider(output, worldgen, files, List.of(new ModAdvancements())));
    }
}
