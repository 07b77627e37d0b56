// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

public abstract class ChunkGenerator {
    /**
     * Writes every generator as minecraft:noise and reads every type as a noise generator, whereas
     * Minecraft dispatches by generator type, including flat and debug.
     */
    public static final Codec<ChunkGenerator> CODEC = Codec.STRING.dispatch(g -> "minecraft:noise", t -> NoiseBasedChunkGenerator.CODEC);
    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    public abstract BlockState plainFillBlock();

    public abstract int plainFillHeight();

    public Holder<Biome> plainBiome(int x, int z) {
        return biomeSource.plainBiome(x, z);
    }

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return plainFillBlock().isAir() ? level.getMinBuildHeight() - 1 : Math.max(plainFillHeight(), level.getMinBuildHeight()) - 1;
    }

    /**
     * Looks only in chunks the level already holds and ignores skipKnown, whereas Minecraft also
     * locates structures in chunks not yet generated.
     */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
                                                                     BlockPos pos, int searchRadius, boolean skipKnown) {
        Pair<BlockPos, Holder<Structure>> nearest = null;
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        for (int x = cx - searchRadius; x <= cx + searchRadius; x++) {
            for (int z = cz - searchRadius; z <= cz + searchRadius; z++) {
                if (!level.hasChunk(x, z)) continue;
                for (Holder<Structure> structure : structures) {
                    if (level.getChunk(x, z).getStartForStructure(structure.value()) == null) continue;
                    BlockPos at = new BlockPos(x * 16 + 8, 0, z * 16 + 8);
                    if (nearest == null || at.distSqr(pos) < nearest.getFirst().distSqr(pos)) nearest = Pair.of(at, structure);
                }
            }
        }
        return nearest;
    }
}
