// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
}
