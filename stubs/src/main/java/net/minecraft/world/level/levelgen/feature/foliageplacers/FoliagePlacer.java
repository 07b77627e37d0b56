// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer;

public abstract class FoliagePlacer {
    /**
     * Knows only four type names and throws on others; Minecraft's codec dispatches through the
     * foliage placer type registry.
     */
    public static final Codec<FoliagePlacer> CODEC = Codec.STRING.dispatch(FoliagePlacer::typeName, FoliagePlacer::codecFor);
    protected final IntProvider radius;
    protected final IntProvider offset;

    protected FoliagePlacer(IntProvider radius, IntProvider offset) {
        this.radius = radius;
        this.offset = offset;
    }

    /**
     * Takes a bare position, so no trunk radius offset or double-trunk widening applies as in
     * Minecraft's placers.
     */
    public void createFoliage(WorldGenLevel level, RandomSource random, TreeConfiguration config, BlockPos attachment) {
        placeFoliage(level, random, config, attachment, radius.sample(random), offset.sample(random));
    }

    protected abstract void placeFoliage(WorldGenLevel level, RandomSource random, TreeConfiguration config, BlockPos attachment, int radius, int offset);

    abstract String typeName();

    protected static List<BlockPos> placeLeavesRow(WorldGenLevel level, RandomSource random, TreeConfiguration config, BlockPos center,
                                                   int r, boolean round, float cornerChance, float holeChance) {
        List<BlockPos> placed = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                boolean corner = r > 0 && Math.abs(dx) == r && Math.abs(dz) == r;
                if (round && dx * dx + dz * dz > (r + 0.5) * (r + 0.5)
                        || corner && random.nextFloat() < cornerChance
                        || holeChance > 0 && random.nextFloat() < holeChance) {
                    continue;
                }
                BlockPos pos = center.offset(dx, 0, dz);
                if (tryPlaceLeaf(level, random, config, pos)) placed.add(pos);
            }
        }
        return placed;
    }

    /**
     * Sets the provider's state unchanged; Minecraft's also sets waterlogged from water there when
     * the state has it.
     */
    protected static boolean tryPlaceLeaf(WorldGenLevel level, RandomSource random, TreeConfiguration config, BlockPos pos) {
        if (!TrunkPlacer.isFree(level, pos)) return false;
        level.setBlock(pos, config.foliageProvider().getState(random, pos), 2);
        return true;
    }

    static <P extends FoliagePlacer> RecordCodecBuilder<P, IntProvider> radiusField() {
        return IntProvider.CODEC.fieldOf("radius").forGetter(p -> p.radius);
    }

    static <P extends FoliagePlacer> RecordCodecBuilder<P, IntProvider> offsetField() {
        return IntProvider.CODEC.fieldOf("offset").forGetter(p -> p.offset);
    }

    private static MapCodec<? extends FoliagePlacer> codecFor(String type) {
        return switch (type) {
            case "minecraft:blob_foliage_placer" -> BlobFoliagePlacer.CODEC;
            case "minecraft:fancy_foliage_placer" -> FancyFoliagePlacer.CODEC;
            case "minecraft:acacia_foliage_placer" -> AcaciaFoliagePlacer.CODEC;
            case "minecraft:cherry_foliage_placer" -> CherryFoliagePlacer.CODEC;
            default -> throw new IllegalArgumentException("Unknown foliage placer " + type);
        };
    }
}
