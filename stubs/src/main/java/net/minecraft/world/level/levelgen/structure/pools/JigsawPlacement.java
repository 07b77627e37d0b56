// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class JigsawPlacement {
    private JigsawPlacement() {
    }

    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
                                                               Optional<ResourceLocation> startJigsawName, int maxDepth, BlockPos pos,
                                                               boolean useExpansionHack, Optional<Heightmap.Types> projectStartToHeightmap,
                                                               int maxDistanceFromCenter, PoolAliasLookup aliasLookup,
                                                               DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        // Only the start piece is placed, always unrotated; Minecraft picks a random rotation,
        // follows jigsaws up to maxDepth and uses the start jigsaw name, aliases, padding and
        // distance limit, all ignored here.
        StructurePoolElement start = startPool.value().getRandomTemplate(context.random());
        int y = projectStartToHeightmap.map(type -> pos.getY() + 1 + context.chunkGenerator().getFirstOccupiedHeight(
                pos.getX(), pos.getZ(), type, context.heightAccessor(), context.randomState())).orElse(pos.getY());
        BlockPos origin = new BlockPos(pos.getX(), y, pos.getZ());
        BoundingBox box = start.getBoundingBox(context.structureTemplateManager(), origin, Rotation.NONE);
        PoolElementStructurePiece piece = new PoolElementStructurePiece(context.structureTemplateManager(), start, origin,
                start.getGroundLevelDelta(), Rotation.NONE, box, liquidSettings);
        return Optional.of(new Structure.GenerationStub(origin, builder -> builder.addPiece(piece)));
    }
}
