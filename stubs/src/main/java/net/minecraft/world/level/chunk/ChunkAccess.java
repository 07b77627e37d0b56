// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;
    private final LevelHeightAccessor heightAccessor;
    private final BlockState fill;
    private final int fillTop;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final Set<BlockPos> randomTicking = new HashSet<>();
    private final Map<Structure, StructureStart> starts = new HashMap<>();
    private int top = Integer.MIN_VALUE;

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor heightAccessor, BlockState fill, int fillTop) {
        this.chunkPos = chunkPos;
        this.heightAccessor = heightAccessor;
        this.fill = fill;
        this.fillTop = fill.isAir() ? getMinBuildHeight() : fillTop;
    }

    public ChunkPos getPos() { return chunkPos; }

    @Override
    public int getHeight() { return heightAccessor.getHeight(); }

    @Override
    public int getMinBuildHeight() { return heightAccessor.getMinBuildHeight(); }

    /**
     * Positions never set read as the single fill state below fillTop and as air above it, whereas
     * Minecraft stores every block in per-section palettes.
     */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        BlockState s = states.get(pos);
        return s != null ? s : pos.getY() < fillTop ? fill : Blocks.AIR.defaultBlockState();
    }

    public BlockState setBlockState(BlockPos pos, BlockState state, boolean movedByPiston) {
        BlockState old = getBlockState(pos);
        if (old == state) return null;
        pos = pos.immutable();
        states.put(pos, state);
        if (!state.isAir()) top = Math.max(top, pos.getY());
        if (state.isRandomlyTicking()) randomTicking.add(pos);
        else randomTicking.remove(pos);
        return old;
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        int bx = chunkPos.getMinBlockX() + (x & 15), bz = chunkPos.getMinBlockZ() + (z & 15);
        for (int y = Math.min(Math.max(top, fillTop - 1), getMaxBuildHeight() - 1); y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(bx, y, bz)))) return y;
        }
        return getMinBuildHeight() - 1;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public Set<BlockPos> getBlockEntitiesPos() { return Set.copyOf(blockEntities.keySet()); }

    // The structures whose start lies in this chunk, as world generation records them.
    public StructureStart getStartForStructure(Structure structure) { return starts.get(structure); }

    public void setStartForStructure(Structure structure, StructureStart start) { starts.put(structure, start); }
}
