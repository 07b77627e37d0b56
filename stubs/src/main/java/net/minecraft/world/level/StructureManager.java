// Stand-in for Minecraft's net.minecraft.world.level.StructureManager: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

// The stand-in generates no structures: a chunk holds a start only where one was recorded into it.
public class StructureManager {
    public StructureStart getStartForStructure(SectionPos pos, Structure structure, ChunkAccess chunk) {
        return chunk.getStartForStructure(structure);
    }

    public Map<Structure, Set<Long>> getAllStructuresAt(BlockPos pos) {
        return Map.of();
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        return StructureStart.INVALID_START;
    }
}
