/*
 * Places a jigsaw structure near the surface, then vets the whole layout before accepting it.
 * findGenerationPoint asks JigsawPlacement for the pieces. It rejects the layout if any footprint
 * corner is near the arrival point. It also rejects it if the ground at any of five sample points
 * lies below ModInfernum.SEA_LEVEL. The surviving builder is passed on unchanged, so no pieces are
 * generated a second time.
 */
package com.calravan.faerithia.world.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.calravan.faerithia.world.ModInfernum;
import com.calravan.faerithia.world.feature.InfernalHillFeature;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

/**
 * Jigsaw structure started at {@code y_offset}, placed on the surface heightmap.
 * The layout is rejected whole if its footprint is near the arrival point or if
 * the ground under its center or four inner sample points lies below y 63.
 */
public class InfernumStructure extends Structure {
    public static final MapCodec<InfernumStructure> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
        settingsCodec(inst),
        StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
        Codec.INT.optionalFieldOf("y_offset", 0).forGetter(s -> s.yOffset)
    ).apply(inst, InfernumStructure::new));

    private final Holder<StructureTemplatePool> startPool;
    /**
     * The start height relative to the surface, because the placement is projected onto
     * WORLD_SURFACE_WG.
     */
    private final int yOffset;

    public InfernumStructure(Structure.StructureSettings settings, Holder<StructureTemplatePool> startPool, int yOffset) {
        super(settings);
        this.startPool = startPool;
        this.yOffset = yOffset;
    }

    @Override
    protected Optional<Structure.GenerationStub> findGenerationPoint(GenerationContext ctx) {
        ChunkPos chunkPos = ctx.chunkPos();
        BlockPos origin = new BlockPos(chunkPos.getMinBlockX(), yOffset, chunkPos.getMinBlockZ());
        // Depth 1 allows only one level of connected pieces, and 80 is the maximum horizontal
        // distance from the start. No start jigsaw name is given, and the expansion hack is off.
        Optional<Structure.GenerationStub> stub = JigsawPlacement.addPieces(
            ctx, startPool, Optional.empty(), 1, origin, false,
            Optional.of(Heightmap.Types.WORLD_SURFACE_WG), 80, PoolAliasLookup.EMPTY,
            JigsawStructure.DEFAULT_DIMENSION_PADDING, JigsawStructure.DEFAULT_LIQUID_SETTINGS
        );
        if (stub.isEmpty()) return stub;

        // Reject, not trim: skip the layout if any corner of its footprint is near the arrival point.
        StructurePiecesBuilder pieces = stub.get().getPiecesBuilder();
        // A footprint box exists only when at least one piece has been placed.
        if (pieces.isEmpty()) return Optional.empty();
        BoundingBox fp = pieces.getBoundingBox();
        // Only the four corners are tested, so the footprint's edges and interior are not checked
        // for nearness.
        if (InfernalHillFeature.nearArrival(fp.minX(), fp.minZ())
                || InfernalHillFeature.nearArrival(fp.maxX(), fp.maxZ())
                || InfernalHillFeature.nearArrival(fp.maxX(), fp.minZ())
                || InfernalHillFeature.nearArrival(fp.minX(), fp.maxZ())) return Optional.empty();

        // Sample the center and four points a quarter span from it.
        int cx = (fp.minX() + fp.maxX()) / 2;
        int cz = (fp.minZ() + fp.maxZ()) / 2;
        int qx = fp.getXSpan() / 4;
        int qz = fp.getZSpan() / 4;
        if (inLava(ctx, cx, cz) || inLava(ctx, cx - qx, cz - qz) || inLava(ctx, cx + qx, cz - qz)
                || inLava(ctx, cx - qx, cz + qz) || inLava(ctx, cx + qx, cz + qz)) return Optional.empty();

        // Either.right passes the already-built builder, so the generator is not run again.
        return Optional.of(new Structure.GenerationStub(stub.get().position(), Either.right(pieces)));
    }

    /**
     * Reports whether the first occupied height on OCEAN_FLOOR_WG at (x, z) is below
     * ModInfernum.SEA_LEVEL. Because it uses the floor heightmap, fluid above the ground does not
     * count as ground.
     */
    private static boolean inLava(GenerationContext ctx, int x, int z) {
        return ctx.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG,
            ctx.heightAccessor(), ctx.randomState()) < ModInfernum.SEA_LEVEL;
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.INFERNUM_TYPE.get();
    }
}
