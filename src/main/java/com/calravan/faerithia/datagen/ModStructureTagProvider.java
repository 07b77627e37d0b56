/*
 * Generates the structure tags under the faerithia namespace: one treasure-map tag for each
 * structure in MAP_TARGETS, and a FAERITHIA tag that groups structures. The tags provider calls
 * addTags once the registry lookup is ready.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.registry.ModTags;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.StructureTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Structure tags: treasure-map targets and the set of Faerithia structures. */
public class ModStructureTagProvider extends StructureTagsProvider {

    /** structures that each get their own treasure-map tag */
    public static final List<ModStructures.Def> MAP_TARGETS = List.of(
            ModStructures.ELVEN_RUINS, ModStructures.DWARVEN_FORGE, ModStructures.SUNKEN_TEMPLE,
            ModStructures.DRAKE_NEST, ModStructures.FAE_COURT);

    public ModStructureTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                                   ExistingFileHelper existingFileHelper) {
        // The "faerithia" string is the namespace under which these tag files are written.
        super(output, lookupProvider, "faerithia", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Each map target gets its own tag, named from the structure's name and holding only that
        // structure's key.
        for (ModStructures.Def def : MAP_TARGETS)
            tag(ModTags.Structures.onTreasureMap(def.name())).add(def.key());
        // every structure in Faerithia except the buried ones
        var all = tag(ModTags.Structures.FAERITHIA);
        // Only structures that pass inFaerithia and are not in BURIED join the FAERITHIA tag.
        for (ModStructures.Def def : ModStructures.ALL)
            if (ModStructures.inFaerithia(def) && !ModStructures.BURIED.contains(def)) all.add(def.key());
    }
}
