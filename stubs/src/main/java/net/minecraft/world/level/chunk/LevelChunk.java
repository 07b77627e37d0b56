// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos, BlockState fill, int fillTop) {
        super(pos, level, fill, fillTop);
        this.level = level;
    }

    public Level getLevel() { return level; }

    /**
     * Minecraft also updates heightmaps and lighting here and marks the chunk unsaved, but this
     * stub only records the state and runs the hooks and block-entity changes.
     */
    @Override
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean movedByPiston) {
        BlockState old = super.setBlockState(pos, state, movedByPiston);
        if (old == null) return null;
        pos = pos.immutable();
        if (!level.isClientSide) old.onRemove(level, pos, state, movedByPiston);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && (!state.hasBlockEntity() || !old.is(state.getBlock()))) {
            removeBlockEntity(pos);
            be = null;
        }
        if (!level.isClientSide) state.onPlace(level, pos, old, movedByPiston);
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock eb) {
            be = eb.newBlockEntity(pos, state);
            if (be != null) {
                be.setLevel(level);
                blockEntities.put(pos, be);
            }
        }
        return old;
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public Iterable<BlockEntity> blockEntities() { return java.util.List.copyOf(blockEntities.values()); }

    public Iterable<BlockPos> randomTickingPositions() { return java.util.List.copyOf(randomTicking); }
}
