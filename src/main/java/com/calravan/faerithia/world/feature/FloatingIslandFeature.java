/*
 * Builds a small floating island only where a chunk origin lies in a distance band around a
 * possible sky sanctum spot, and then only on a 1-in-8 roll. place first asks nearSanctum, which
 * reads the sanctum's random-spread placement from the generator's structure state. It then checks
 * that the column is open air and carves layers that taper downward. Afterwards it dresses the
 * grass top with plants and may add a tree, a water spring and an amethyst block below the lowest
 * layer. There is no shared state: every random choice comes from the context's RandomSource.
 */
package com.calravan.faerithia.world.feature;

import com.mojang.serialization.Codec;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.world.ModConfiguredFeatures;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.material.Fluids;

/**
 * Small floating islands of grass, dirt and fae stone in a ring around sky sanctums, dressed with plants,
 * sometimes a glowbloom tree, a spring, or an amethyst block under the tip.
 */
public class FloatingIslandFeature extends Feature<NoneFeatureConfiguration> {
    /** Distance band from a sanctum spot and the chance of an island. */
    private static final int RING_INNER = 72;
    private static final int RING_OUTER = 150;
    private static final int ISLAND_CHANCE = 8; // 1 in N candidates in the ring

    public FloatingIslandFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /** Whether the origin lies within the ring band around a potential sky sanctum spot. */
    private static boolean nearSanctum(WorldGenLevel level, BlockPos origin) {
        final ServerLevel server = level.getLevel();
        final Optional<Holder.Reference<Structure>> holder = server.registryAccess()
                .registryOrThrow(Registries.STRUCTURE)
                .getHolder(ModStructures.SKY_SANCTUM.key());
        // When the sanctum structure is not in the registry, this returns false, so no island is
        // placed anywhere.
        if (holder.isEmpty()) return false;
        final ChunkGeneratorStructureState placements = server.getChunkSource().getGeneratorState();
        final int chunkX = origin.getX() >> 4;
        final int chunkZ = origin.getZ() >> 4;
        for (StructurePlacement placement : placements.getPlacementsForStructure(holder.get())) {
            if (!(placement instanceof RandomSpreadStructurePlacement spread)) continue;
            // Stepping by spread.spacing() reaches the neighbouring spread cells, so a spot in an
            // adjacent cell still counts. With spacing 32 this checks chunkX-32, chunkX and
            // chunkX+32.
            for (int rx = -1; rx <= 1; rx++)
                for (int rz = -1; rz <= 1; rz++) {
                    final ChunkPos spot = spread.getPotentialStructureChunk(placements.getLevelSeed(),
                            chunkX + rx * spread.spacing(), chunkZ + rz * spread.spacing());
                    // Distance is horizontal and taken to the spot chunk's minimum corner, not its
                    // centre. For example dx 90 and dz 60 give about 108, which is inside the 72
                    // to 150 band.
                    final double dx = origin.getX() - spot.getMinBlockX();
                    final double dz = origin.getZ() - spot.getMinBlockZ();
                    final double distance = Math.sqrt(dx * dx + dz * dz);
                    // Returns on the first cell whose spot falls in the band, even if another
                    // cell's spot lies closer than RING_INNER.
                    if (distance >= RING_INNER && distance <= RING_OUTER) return true;
                }
        }
        return false;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        final WorldGenLevel level = context.level();
        final RandomSource random = context.random();
        final BlockPos origin = context.origin();

        if (!nearSanctum(level, origin)) return false;
        if (random.nextInt(ISLAND_CHANCE) != 0) return false;

        // horizontal is 5 to 12 and vertical is horizontal plus 2 to 5, so vertical is 7 to 17.
        final int horizontal = 5 + random.nextInt(8);
        final int vertical = horizontal + 2 + random.nextInt(4);

        // must sit in open air
        for (int dy = -vertical; dy <= 8; dy += 2)
            if (!level.isEmptyBlock(origin.above(dy))) return false;
        // Keeps at least 8 blocks between the deepest possible layer and the minimum build height,
        // and 16 blocks above the origin below the maximum. The air check above only samples every
        // second block.
        if (origin.getY() - vertical < level.getMinBuildHeight() + 8 || origin.getY() + 16 > level.getMaxBuildHeight())
            return false;

        final BlockState grass = Blocks.GRASS_BLOCK.defaultBlockState();
        final BlockState dirt = Blocks.DIRT.defaultBlockState();
        final BlockState stone = ModBlocks.FAE_STONE.get().defaultBlockState();

        // carve: layers shrinking toward a point below, with a wavy outline
        final double warpA = random.nextDouble() * Math.PI * 2;
        final double warpB = random.nextDouble() * Math.PI * 2;
        int bottom = 0;
        for (int dy = 0; dy >= -vertical; dy--) {
            // The profile shrinks with depth. With horizontal 8 and vertical 12, at dy -6 the
            // value 0.5^0.75 is about 0.595, so layer is about 3.24 and reach is 4. At dy equal to
            // -vertical the profile is 0.
            final double profile = 1.0 - Math.pow((double) -dy / vertical, 0.75);
            final double layer = horizontal * profile;
            // Stops once a layer would be thinner than 0.6, and bottom keeps the last dy actually
            // carved.
            if (layer < 0.6) break;
            bottom = dy;
            final int reach = (int) Math.ceil(layer);
            for (int dx = -reach; dx <= reach; dx++)
                for (int dz = -reach; dz <= reach; dz++) {
                    final double angle = Math.atan2(dz, dx);
                    // The coast swings up to 20% around layer with angle. The loop only spans
                    // reach, so outward bulges are clipped by that square.
                    final double coast = layer * (1.0 + 0.12 * Math.sin(angle * 3 + warpA) + 0.08 * Math.sin(angle * 5 + warpB));
                    if (dx * dx + dz * dz > coast * coast) continue;
                    final BlockPos pos = origin.offset(dx, dy, dz);
                    // The top layer is grass, the next two are dirt and everything below is fae
                    // stone. Lunarite (1 in 140, below -3) is rolled before fae crystal (1 in 60,
                    // below -2).
                    BlockState state = dy == 0 ? grass : dy >= -2 ? dirt : stone;
                    if (dy < -3 && random.nextInt(140) == 0) state = ModBlocks.LUNARITE_ORE.get().defaultBlockState();
                    else if (dy < -2 && random.nextInt(60) == 0) state = ModBlocks.FAE_CRYSTAL_ORE.get().defaultBlockState();
                    setBlock(level, pos, state);
                }
        }

        // dress the crown
        for (int i = 0; i < horizontal * 3; i++) {
            // Samples cover the full square, so many fall off the island. The grass and open-air
            // test skips those.
            final int dx = random.nextInt(horizontal * 2 + 1) - horizontal;
            final int dz = random.nextInt(horizontal * 2 + 1) - horizontal;
            final BlockPos ground = origin.offset(dx, 0, dz);
            if (!level.getBlockState(ground).is(Blocks.GRASS_BLOCK) || !level.isEmptyBlock(ground.above())) continue;
            // pick 0 is glowbloom and 1 is sunpetal, so 4 of 6 picks give short grass.
            final int pick = random.nextInt(6);
            final BlockState plant = pick == 0 ? ModBlocks.GLOWBLOOM.get().defaultBlockState()
                    : pick == 1 ? ModBlocks.SUNPETAL.get().defaultBlockState()
                    : Blocks.SHORT_GRASS.defaultBlockState();
            setBlock(level, ground.above(), plant);
        }

        // Only islands with horizontal 8 or more get a tree roll. If the configured feature is not
        // registered, the tree is skipped.
        if (horizontal >= 8 && random.nextInt(2) == 0)
            level.registryAccess().registry(Registries.CONFIGURED_FEATURE)
                    .flatMap(registry -> registry.getHolder(ModConfiguredFeatures.GLOWBLOOM_TREE))
                    .ifPresent(tree -> tree.value().place(level, context.chunkGenerator(), random, origin.above()));

        if (horizontal >= 7 && random.nextInt(3) == 0) {
            final double angle = random.nextDouble() * Math.PI * 2;
            // The spring sits horizontal-2 blocks from the centre on the top layer, and only
            // replaces grass.
            final BlockPos spring = origin.offset((int) Math.round(Math.cos(angle) * (horizontal - 2)),
                    0, (int) Math.round(Math.sin(angle) * (horizontal - 2)));
            if (level.getBlockState(spring).is(Blocks.GRASS_BLOCK)) {
                setBlock(level, spring, Blocks.WATER.defaultBlockState());
                // A zero-delay fluid tick lets the placed water start flowing.
                level.scheduleTick(spring, Fluids.WATER, 0);
            }
        }

        if (random.nextInt(2) == 0) { // an amethyst block under the tip
            // The amethyst goes one below the lowest carved layer, which is the real tip.
            final BlockPos tip = origin.above(bottom);
            if (level.isEmptyBlock(tip.below())) setBlock(level, tip.below(), Blocks.AMETHYST_BLOCK.defaultBlockState());
        }
        // Reports success once the body is carved, whether or not any decoration was added.
        return true;
    }
}
