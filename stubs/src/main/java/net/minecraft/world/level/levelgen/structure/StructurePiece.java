// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructurePiece: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;

    protected StructurePiece(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
