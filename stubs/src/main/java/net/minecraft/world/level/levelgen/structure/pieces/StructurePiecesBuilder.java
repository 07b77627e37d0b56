// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) {
        pieces.add(piece);
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    public BoundingBox getBoundingBox() {
        return pieces.stream().map(StructurePiece::getBoundingBox).reduce(BoundingBox::encapsulate)
                .orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }

    public PiecesContainer build() {
        return new PiecesContainer(List.copyOf(pieces));
    }
}
