// Stand-in for Minecraft's net.minecraft.world.level.LevelReader: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    boolean hasChunk(int chunkX, int chunkZ);

    int getHeight(Heightmap.Types type, int x, int z);

    Holder<Biome> getBiome(BlockPos pos);

    int getSeaLevel();

    RegistryAccess registryAccess();

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    default boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    /**
     * Sky light is 15 or 0 by the height map, and block light is only the block's own emission;
     * the game spreads light.
     */
    default int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? (canSeeSky(pos) ? 15 : 0) : getBlockState(pos).getLightEmission();
    }

    default boolean hasChunksAt(int minX, int minZ, int maxX, int maxZ) {
        for (int x = minX >> 4; x <= maxX >> 4; x++) {
            for (int z = minZ >> 4; z <= maxZ >> 4; z++) {
                if (!hasChunk(x, z)) return false;
            }
        }
        return true;
    }
}
