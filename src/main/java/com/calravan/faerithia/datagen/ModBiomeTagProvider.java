/*
 * Generates the biome tags for the "faerithia" namespace. One tag collects every biome in
 * ModBiomes.ALL. Each structure definition in ModStructures.ALL then fills its own biome tag from
 * that definition's biome list.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.registry.ModTags;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.BiomeTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModBiomeTagProvider extends BiomeTagsProvider {

    public ModBiomeTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                               ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "faerithia", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        TagsProvider.TagAppender<Biome> all = tag(ModTags.Biomes.IS_FAERITHIA);
        ModBiomes.ALL.forEach(all::add);

        // Each Def's biomeTag() receives that Def's biomes, so the biomes a structure can spawn in
        // are set by its Def rather than in this provider.
        for (ModStructures.Def def : ModStructures.ALL) {
            TagsProvider.TagAppender<Biome> tag = tag(def.biomeTag());
            def.biomes().forEach(tag::add);
        }
    }
}
