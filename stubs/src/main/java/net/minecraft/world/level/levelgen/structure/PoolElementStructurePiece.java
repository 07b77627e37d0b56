// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Stores placement data but places no blocks; the template manager and liquid settings passed in
 * are dropped, whereas Minecraft's piece keeps both.
 */
public class PoolElementStructurePiece extends StructurePiece {
    private final StructurePoolElement element;
    private final BlockPos position;
    private final int groundLevelDelta;
    private final Rotation rotation;
    private final List<JigsawJunction> junctions = new ArrayList<>();

    public PoolElementStructurePiece(StructureTemplateManager templates, StructurePoolElement element, BlockPos position,
                                     int groundLevelDelta, Rotation rotation, BoundingBox box, LiquidSettings liquidSettings) {
        super(box);
        this.element = element;
        this.position = position;
        this.groundLevelDelta = groundLevelDelta;
        this.rotation = rotation;
    }

    public StructurePoolElement getElement() {
        return element;
    }

    public BlockPos getPosition() {
        return position;
    }

    public int getGroundLevelDelta() {
        return groundLevelDelta;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public List<JigsawJunction> getJunctions() {
        return junctions;
    }

    public void addJunction(JigsawJunction junction) {
        junctions.add(junction);
    }
}
