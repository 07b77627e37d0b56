// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGeneratorStructureState: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public class ChunkGeneratorStructureState {
    private final long levelSeed;
    private final RegistryAccess registries;

    public ChunkGeneratorStructureState(long levelSeed, RegistryAccess registries) {
        this.levelSeed = levelSeed;
        this.registries = registries;
    }

    public long getLevelSeed() { return levelSeed; }

    /**
     * Scans the whole structure-set registry on each call with no biome check, whereas Minecraft
     * keeps only sets that can occur in the biome source.
     */
    public List<StructurePlacement> getPlacementsForStructure(Holder<Structure> structure) {
        List<StructurePlacement> out = new ArrayList<>();
        for (StructureSet set : registries.registryOrThrow(Registries.STRUCTURE_SET)) {
            if (set.structures().stream().anyMatch(e -> e.structure().value() == structure.value())) out.add(set.placement());
        }
        return out;
    }
}
