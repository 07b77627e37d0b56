// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds only the block predicate for each type; Minecraft's Heightmap also stores and updates
 * column heights for a chunk.
 */
public class Heightmap {
    private static final Predicate<BlockState> NOT_AIR = s -> !s.isAir();
    private static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = BlockState::blocksMotion;
    private static final Predicate<BlockState> MOTION_BLOCKING = s -> s.blocksMotion() || !s.getFluidState().isEmpty();

    public enum Types {
        WORLD_SURFACE_WG(NOT_AIR),
        WORLD_SURFACE(NOT_AIR),
        OCEAN_FLOOR_WG(MATERIAL_MOTION_BLOCKING),
        OCEAN_FLOOR(MATERIAL_MOTION_BLOCKING),
        MOTION_BLOCKING(Heightmap.MOTION_BLOCKING),
        MOTION_BLOCKING_NO_LEAVES(s -> Heightmap.MOTION_BLOCKING.test(s) && !(s.getBlock() instanceof LeavesBlock));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() { return isOpaque; }
    }
}
