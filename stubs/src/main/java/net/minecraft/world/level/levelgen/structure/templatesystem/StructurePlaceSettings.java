// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BoundingBox boundingBox;

    public StructurePlaceSettings setRotation(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * The flag is dropped here, unlike Minecraft, which stores it for placement.
     */
    public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) {
        return this;
    }

    public StructurePlaceSettings setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
        return this;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
