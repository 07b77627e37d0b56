// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureStart: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));
    private final PiecesContainer pieces;

    /**
     * The structure, chunk position and reference count are dropped here, while Minecraft's start
     * keeps them.
     */
    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) {
        this.pieces = pieces;
    }

    public List<StructurePiece> getPieces() {
        return pieces.pieces();
    }

    public boolean isValid() {
        return !pieces.pieces().isEmpty();
    }

    public BoundingBox getBoundingBox() {
        return pieces.pieces().stream().map(StructurePiece::getBoundingBox).reduce(BoundingBox::encapsulate)
                .orElseThrow(() -> new IllegalStateException("Unable to get bounding box for an empty structure start"));
    }
}
