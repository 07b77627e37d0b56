// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.foliageplacers.FancyFoliagePlacer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class FancyFoliagePlacer extends BlobFoliagePlacer {
    public static final MapCodec<FancyFoliagePlacer> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            FoliagePlacer.<FancyFoliagePlacer>radiusField(), FoliagePlacer.<FancyFoliagePlacer>offsetField(),
            Codec.INT.fieldOf("height").forGetter(p -> p.height)
    ).apply(i, FancyFoliagePlacer::new));

    public FancyFoliagePlacer(IntProvider radius, IntProvider offset, int height) {
        super(radius, offset, height);
    }

    /**
     * Ignores offset and starts at attachment.above(1) with height rows; Minecraft's fancy placer
     * starts at the sampled offset and lays height + 1 rows.
     */
    @Override
    protected void placeFoliage(WorldGenLevel level, RandomSource random, TreeConfiguration config, BlockPos attachment, int radius, int offset) {
        for (int k = 0; k < height; k++) {
            int r = k == 0 || k == height - 1 ? radius : radius + 1;
            placeLeavesRow(level, random, config, attachment.above(1 - k), r, true, 0.0F, 0.0F);
        }
    }

    @Override
    String typeName() {
        return "minecraft:fancy_foliage_placer";
    }
}
