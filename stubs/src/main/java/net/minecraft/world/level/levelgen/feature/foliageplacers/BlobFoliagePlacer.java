// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.foliageplacers.BlobFoliagePlacer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class BlobFoliagePlacer extends FoliagePlacer {
    public static final MapCodec<BlobFoliagePlacer> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            FoliagePlacer.<BlobFoliagePlacer>radiusField(), FoliagePlacer.<BlobFoliagePlacer>offsetField(),
            Codec.INT.fieldOf("height").forGetter(p -> p.height)
    ).apply(i, BlobFoliagePlacer::new));
    protected final int height;

    public BlobFoliagePlacer(IntProvider radius, IntProvider offset, int height) {
        super(radius, offset);
        this.height = height;
    }

    /**
     * Minecraft's blob placer lays height + 1 rows, shrinking one block every two rows upward;
     * this one lays height rows with only the top narrowed.
     */
    @Override
    protected void placeFoliage(WorldGenLevel level, RandomSource random, TreeConfiguration config, BlockPos attachment, int radius, int offset) {
        for (int k = 0; k < height; k++) {
            int r = k == 0 ? Math.max(0, radius - 1) : radius;
            placeLeavesRow(level, random, config, attachment.above(offset - k), r, false, k == 0 ? 1.0F : 0.5F, 0.0F);
        }
    }

    @Override
    String typeName() {
        return "minecraft:blob_foliage_placer";
    }
}
