/*
 * Places a jigsaw structure whose start sits sunk_layers blocks lower than surface placement would
 * put it. It then rebuilds each pool piece with its ground-level delta raised by the same number
 * of layers. findGenerationPoint runs the jigsaw placement once and copies the result into a new
 * builder. Pieces that are not pool pieces are carried over unchanged.
 */
package com.calravan.faerithia.world.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

/**
 * Jigsaw structure started {@code sunk_layers} below y 0. Rebuilds the piece
 * list with each pool piece's ground-level delta raised by the same amount.
 */
public class SunkenStructure extends Structure {
    public static final MapCodec<SunkenStructure> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
        settingsCodec(inst),
        StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
        Codec.INT.fieldOf("sunk_layers").forGetter(s -> s.sunkLayers)
    ).apply(inst, SunkenStructure::new));

    private final Holder<StructureTemplatePool> startPool;
    /**
     * The number of blocks by which the start is lowered, and also the amount added to each pool
     * piece's ground-level delta.
     */
    private final int sunkLayers;

    public SunkenStructure(Structure.StructureSettings settings, Holder<StructureTemplatePool> startPool,
                           int sunkLayers) {
        super(settings);
        this.startPool = startPool;
        this.sunkLayers = sunkLayers;
    }

    @Override
    protected Optional<Structure.GenerationStub> findGenerationPoint(GenerationContext ctx) {
        ChunkPos chunkPos = ctx.chunkPos();
        // A y of -sunkLayers is added to the surface height by the heightmap projection below. For
        // example, a surface at 70 with sunkLayers 3 starts the structure at 67.
        BlockPos origin = new BlockPos(chunkPos.getMinBlockX(), -sunkLayers, chunkPos.getMinBlockZ());
        Optional<Structure.GenerationStub> stub = JigsawPlacement.addPieces(
            ctx, startPool, Optional.empty(), 1, origin, false,
            Optional.of(Heightmap.Types.WORLD_SURFACE_WG), 80, PoolAliasLookup.EMPTY,
            JigsawStructure.DEFAULT_DIMENSION_PADDING, JigsawStructure.DEFAULT_LIQUID_SETTINGS
        );
        if (stub.isEmpty()) return stub;

        StructurePiecesBuilder placed = stub.get().getPiecesBuilder();
        StructurePiecesBuilder out = new StructurePiecesBuilder();
        // The pieces keep the order in which the jigsaw placement produced them.
        for (StructurePiece p : placed.build().pieces()) {
            if (p instanceof PoolElementStructurePiece pe) {
                // Position, rotation and bounding box are copied, and only the delta changes: a
                // delta of 1 with sunkLayers 3 becomes 4. Liquid settings are set to the jigsaw
                // default rather than read from the original piece.
                PoolElementStructurePiece rebuilt = new PoolElementStructurePiece(
                    ctx.structureTemplateManager(), pe.getElement(), pe.getPosition(),
                    pe.getGroundLevelDelta() + sunkLayers, pe.getRotation(), pe.getBoundingBox(),
                    JigsawStructure.DEFAULT_LIQUID_SETTINGS
                );
                // Junctions are not passed through the constructor, so they are copied separately
                // to keep the connection data.
                pe.getJunctions().forEach(rebuilt::addJunction);
                out.addPiece(rebuilt);
            } else {
                out.addPiece(p);
            }
        }
        // If the rebuilt list is empty, no structure is produced.
        if (out.isEmpty()) return Optional.empty();
        // Keeps the original stub's position and hands over the rebuilt builder.
        return Optional.of(new Structure.GenerationStub(stub.get().position(), Either.right(out)));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.SUNKEN_TYPE.get();
    }
}
