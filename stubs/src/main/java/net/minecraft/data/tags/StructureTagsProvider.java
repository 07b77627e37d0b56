// Stand-in for Minecraft's net.minecraft.data.tags.StructureTagsProvider: structure tags.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class StructureTagsProvider extends TagsProvider<Structure> {
    public StructureTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId,
            ExistingFileHelper existingFileHelper) {
        super(output, Registries.STRUCTURE, lookupProvider, modId, existingFileHelper);
    }
}
