package com.calravan.faerithia.world.feature;

import com.mojang.serialization.Codec;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.ModEmpyrean;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/**
 * Sky islands and cloud puffs over the void, one attempt per chunk. Islands are sized to leave room
 * around the cloud structures, and the area around the Gate stays open. Storm cloud is used in the
 * Tempest Shelf.
 */
public class CloudIsleFeature extends Feature<NoneFeatureConfiguration> {
    public CloudIsleFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /** Gently rolling island top height around the Gate's level. */
    public static int landHeight(int x, int z) {
        // Two sine waves of amplitude 3 keep the top within 6 blocks of the Gate's Y. At (0, 0)
        // this is round(3·sin 1) ≈ round(2.52), so 3 above it.
        return EmpyreanGate.ORIGIN.getY() + (int) Math.round(3.0 * Math.sin(x / 97.0) + 3.0 * Math.sin(z / 83.0 + 1.0));
    }

    public static boolean nearGate(int x, int z) {
        // The bounds are exclusive and not centred on z: x lies in (-150, 150) and z in (-235,
        // 105).
        return x > -150 && x < 150 && z > -235 && z < 105;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        final WorldGenLevel level = context.level();
        final RandomSource random = context.random();
        // Snaps to the centre of the chunk. & ~15 floors to a multiple of 16 even for negatives,
        // so 37 becomes 40 and -5 becomes -8.
        final int originX = (context.origin().getX() & ~15) + 8;
        final int originZ = (context.origin().getZ() & ~15) + 8;
        if (nearGate(originX, originZ)) return false;

        // The biome is read at the Gate's height, not at the feature origin's height.
        final boolean storm = level.getBiome(new BlockPos(originX, EmpyreanGate.ORIGIN.getY(), originZ)).is(ModEmpyrean.TEMPEST_SHELF);
        final BlockState cloud = (storm ? ModBlocks.STORM_CLOUD : ModBlocks.CLOUD_BLOCK).get().defaultBlockState();
        final BlockState sod = ModBlocks.SKY_GRASS.get().defaultBlockState();

        // distance from this column to the edge of the nearest cloud structure
        final int gap = roomToStructure(level, originX, originZ);
        boolean placed = false;
        // islands are likelier close to a structure
        final float chance = gap < 48 ? 0.80F : 0.20F;
        if (random.nextFloat() < chance) {
            // Radius is 9..22, capped at gap + 2, so a gap of 10 allows at most 12. Below 6
            // nothing is placed, which rules out gaps under 4, including columns inside a
            // footprint.
            final int radius = Math.min(9 + random.nextInt(14), gap + 2); // reaches at most just past the structure's edge
            if (radius >= 6) {
                // Gate level near structures, rolling height in the open
                final int top = gap < 64 ? EmpyreanGate.ORIGIN.getY() : landHeight(originX, originZ);
                island(level, random, originX, top, originZ, radius, cloud, sod);
                placed = true;
            }
        }

        // Puffs appear only away from structures, in 1 of 5 chunks, 18..47 blocks above or 22..51
        // below the Gate. They are shifted up to 4 blocks sideways and have radius 4..9.
        if (gap > 30 && random.nextInt(5) == 0) {
            final int puffY = EmpyreanGate.ORIGIN.getY() + (random.nextBoolean() ? 18 + random.nextInt(30) : -(22 + random.nextInt(30)));
            puff(level, random, originX + random.nextInt(9) - 4, puffY, originZ + random.nextInt(9) - 4, 4 + random.nextInt(6), cloud);
            placed = true;
        }
        return placed;
    }

    /** A lobed dome: grass crown, thickest at the centre, thinning toward the rim. */
    private static void island(WorldGenLevel level, RandomSource random, int cx, int top, int cz, int radius, BlockState cloud, BlockState grass) {
        final double wobble = random.nextDouble() * Math.PI * 2;
        final int lobes = 3 + random.nextInt(3);
        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                final double dist = Math.sqrt(dx * dx + dz * dz);
                // The rim swings between 0.64 and 1.0 of the radius, in 3 to 5 lobes.
                final double edge = radius * (0.82 + 0.18 * Math.sin(Math.atan2(dz, dx) * lobes + wobble));
                if (dist > edge) continue;
                final double t = 1.0 - dist / edge; // 1 at the centre, 0 at the rim
                // A radius-20 island is 16 or 17 blocks deep in the middle and 2 or 3 blocks deep
                // at the rim.
                final int thickness = 2 + (int) (t * radius * 0.7) + random.nextInt(2);
                for (int dy = top - thickness; dy < top; dy++) {
                    cursor.set(cx + dx, dy, cz + dz);
                    // Only air is filled, so existing blocks are never overwritten.
                    if (level.getBlockState(cursor).isAir()) level.setBlock(cursor, cloud, Block.UPDATE_CLIENTS);
                }
                // the crown reads as grass where it faces the open sky, cloud where something sits just above
                cursor.set(cx + dx, top, cz + dz);
                if (level.getBlockState(cursor).isAir())
                    level.setBlock(cursor, level.getBlockState(cursor.above()).isAir() ? grass : cloud, Block.UPDATE_CLIENTS);
                // grass directly below the crown becomes cloud
                cursor.set(cx + dx, top - 1, cz + dz);
                if (level.getBlockState(cursor).is(grass.getBlock())) level.setBlock(cursor, cloud, Block.UPDATE_CLIENTS);
            }
        }
    }

    private static void puff(WorldGenLevel level, RandomSource random, int cx, int cy, int cz, int radius, BlockState cloud) {
        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The vertical half-axis is never below 2.
        final int half = Math.max(2, radius / 2);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -half; dy <= half; dy++) {
                    // Normalised ellipsoid distance. The cutoff varies per block between 0.85 and
                    // 1.05.
                    final double d = (dx * dx + dz * dz) / (double) (radius * radius) + (dy * dy) / (double) (half * half);
                    if (d > 0.85 + random.nextDouble() * 0.2) continue; // the rim breaks into soft wisps
                    cursor.set(cx + dx, cy + dy, cz + dz);
                    if (level.getBlockState(cursor).isAir()) level.setBlock(cursor, cloud, Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /** Blocks from (x, z) to the edge of the nearest cloud structure, checking the surrounding 3x3 spread cells; 1000 when none. */
    private static int roomToStructure(WorldGenLevel level, int x, int z) {
        final ServerLevel server = level.getLevel();
        final Registry<Structure> registry = server.registryAccess().registryOrThrow(Registries.STRUCTURE);
        final ChunkGeneratorStructureState placements = server.getChunkSource().getGeneratorState();
        int room = 1000;
        for (ModStructures.Def def : ModStructures.CLOUD_DEFS) {
            final Optional<Holder.Reference<Structure>> holder = registry.getHolder(def.key());
            if (holder.isEmpty()) continue;
            for (StructurePlacement placement : placements.getPlacementsForStructure(holder.get())) {
                if (!(placement instanceof RandomSpreadStructurePlacement spread)) continue;
                for (int rx = -1; rx <= 1; rx++) {
                    for (int rz = -1; rz <= 1; rz++) {
                        // Neighbouring spread cells are sampled one spacing apart. >> 4 floors to
                        // chunk coordinates for negatives too.
                        final ChunkPos spot = spread.getPotentialStructureChunk(placements.getLevelSeed(), (x >> 4) + rx * spread.spacing(), (z >> 4) + rz * spread.spacing());
                        final int half = ModStructures.cloudHalfWidth(def);
                        final int dx = Math.abs(x - (spot.getMinBlockX() + half));
                        final int dz = Math.abs(z - (spot.getMinBlockZ() + half));
                        // For example, x = 100 with chunk corner 64 and half 16 gives centre 80
                        // and dx 20. With dz 5, the room is 20 - 16 = 4.
                        room = Math.min(room, Math.max(dx, dz) - half); // negative = inside the structure's footprint
                    }
                }
            }
        }
        return room;
    }
}
