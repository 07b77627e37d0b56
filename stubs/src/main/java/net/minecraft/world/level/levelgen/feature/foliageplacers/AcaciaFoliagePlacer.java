// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.foliageplacers.AcaciaFoliagePlacer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class AcaciaFoliagePlacer extends FoliagePlacer {
    public static final MapCodec<AcaciaFoliagePlacer> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            FoliagePlacer.<AcaciaFoliagePlacer>radiusField(), FoliagePlacer.<AcaciaFoliagePlacer>offsetField()
    ).apply(i, AcaciaFoliagePlacer::new));

    public AcaciaFoliagePlacer(IntProvider radius, IntProvider offset) {
        super(radius, offset);
    }

    /**
     * Lays two rows, the lower one wider with its corners always dropped, a simpler shape than
     * Minecraft's acacia canopy.
     */
    @Override
    protected void placeFoliage(WorldGenLevel level, RandomSource random, TreeConfiguration config, BlockPos attachment, int radius, int offset) {
        placeLeavesRow(level, random, config, attachment.above(offset - 1), radius + 1, false, 1.0F, 0.0F);
        placeLeavesRow(level, random, config, attachment.above(offset), Math.max(0, radius - 1), false, 0.0F, 0.0F);
    }

    @Override
    String typeName() {
        return "minecraft:acacia_foliage_placer";
    }
}
