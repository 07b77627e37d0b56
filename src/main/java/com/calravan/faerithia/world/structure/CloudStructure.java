package com.calravan.faerithia.world.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.calravan.faerithia.world.feature.CloudIsleFeature;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/**
 * Places one element of the start pool at a fixed height {@code y}, at the
 * chunk's minimum corner. With {@code slot >= 0}, space is tiled into cells of
 * {@code spacing} chunks and each cell is assigned one of {@code slots} slots;
 * the structure only starts in cells matching its own slot. A negative slot
 * disables this.
 */
public class CloudStructure extends Structure {
    public static final MapCodec<CloudStructure> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
        settingsCodec(inst),
        StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
        Codec.INT.fieldOf("y").forGetter(s -> s.y),
        Codec.INT.optionalFieldOf("slot", -1).forGetter(s -> s.slot),
        Codec.INT.optionalFieldOf("slots", 1).forGetter(s -> s.slots),
        Codec.INT.optionalFieldOf("spacing", 1).forGetter(s -> s.spacing)
    ).apply(inst, CloudStructure::new));

    private final Holder<StructureTemplatePool> startPool;
    private final int y;
    /** This structure's slot within the cell tiling; negative to place everywhere. */
    private final int slot;
    /** Number of slots the cells cycle through. */
    private final int slots;
    /** Cell size in chunks. */
    private final int spacing;

    public CloudStructure(Structure.StructureSettings settings, Holder<StructureTemplatePool> startPool,
                          int y, int slot, int slots, int spacing) {
        super(settings);
        this.startPool = startPool;
        this.y = y;
        this.slot = slot;
        // Both are clamped to at least 1 so floorDiv and floorMod below never divide by zero. A
        // slot at or above slots matches no cell.
        this.slots = Math.max(1, slots);
        this.spacing = Math.max(1, spacing);
    }

    @Override
    protected Optional<Structure.GenerationStub> findGenerationPoint(GenerationContext ctx) {
        ChunkPos chunkPos = ctx.chunkPos();

        if (slot >= 0) {
            // Cell's slot from its coordinates, shifted by the world seed.
            int cellX = Math.floorDiv(chunkPos.x, spacing);
            int cellZ = Math.floorDiv(chunkPos.z, spacing);
            // floorMod keeps the shift between 0 and slots - 1 even for a negative seed, so one
            // seed always gives the same tiling.
            int shift = Math.floorMod(ctx.seed(), slots);
            // For example, with spacing 4, slots 3, shift 1 and chunk (9, -5), the cell is (2,
            // -2). Then 2 - 4 + 1 = -1, which floorMod turns into slot 2. One cell along x
            // advances the slot by 1, and one along z by 2.
            int occupant = Math.floorMod(cellX + 2 * cellZ + shift, slots);
            if (occupant != slot) return Optional.empty();
        }

        // Skip if any corner of the 48x48 footprint is near a gate.
        if (CloudIsleFeature.nearGate(chunkPos.getMinBlockX(), chunkPos.getMinBlockZ())
                || CloudIsleFeature.nearGate(chunkPos.getMinBlockX() + 47, chunkPos.getMinBlockZ() + 47)
                || CloudIsleFeature.nearGate(chunkPos.getMinBlockX() + 47, chunkPos.getMinBlockZ())
                || CloudIsleFeature.nearGate(chunkPos.getMinBlockX(), chunkPos.getMinBlockZ() + 47)) {
            return Optional.empty();
        }

        // The y is fixed and no heightmap is used, so the piece sits at the chunk's minimum corner
        // whatever the terrain.
        BlockPos origin = new BlockPos(chunkPos.getMinBlockX(), y, chunkPos.getMinBlockZ());
        StructurePoolElement startElement = startPool.value().getRandomTemplate(ctx.random());
        BoundingBox startBb = startElement.getBoundingBox(ctx.structureTemplateManager(), origin, Rotation.NONE);
        // This is a single piece with no jigsaw expansion. Rotation stays NONE so the piece
        // matches the box computed above.
        PoolElementStructurePiece piece = new PoolElementStructurePiece(
            ctx.structureTemplateManager(), startElement, origin,
            startElement.getGroundLevelDelta(), Rotation.NONE, startBb, LiquidSettings.IGNORE_WATERLOGGING
        );
        return Optional.of(new Structure.GenerationStub(
            origin, builder -> builder.addPiece(piece)
        ));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.CLOUD_TYPE.get();
    }
}
