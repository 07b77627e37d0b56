// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.LakeFeature: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * Fills an ellipse, radii 3–5 and up to 4 deep, under the origin with fluid and walls its
 * air-facing sides and floor with barrier; Minecraft's lake carves random overlapping ellipsoids
 * instead.
 */
public class LakeFeature extends Feature<LakeFeature.Configuration> {
    public LakeFeature(Codec<Configuration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<Configuration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos surface = context.origin().below();
        int rx = 3 + random.nextInt(3);
        int rz = 3 + random.nextInt(3);
        int depth = 2 + random.nextInt(3);
        if (surface.getY() - depth <= level.getMinBuildHeight()) return false;
        Set<BlockPos> lake = new HashSet<>();
        for (int dx = -rx; dx <= rx; dx++) {
            for (int dz = -rz; dz <= rz; dz++) {
                double e = (double) (dx * dx) / (rx * rx) + (double) (dz * dz) / (rz * rz);
                for (int k = 0; k < Math.round(depth * (1 - e)); k++) {
                    lake.add(surface.offset(dx, -k, dz));
                }
            }
        }
        for (BlockPos pos : lake) {
            level.setBlock(pos, context.config().fluid().getState(random, pos), 2);
        }
        for (BlockPos pos : lake) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                if (d != Direction.UP && !lake.contains(n) && level.getBlockState(n).isAir()) {
                    level.setBlock(n, context.config().barrier().getState(random, n), 2);
                }
            }
        }
        return !lake.isEmpty();
    }

    public record Configuration(BlockStateProvider fluid, BlockStateProvider barrier) implements FeatureConfiguration {
        public static final Codec<Configuration> CODEC = RecordCodecBuilder.create(i -> i.group(
                BlockStateProvider.CODEC.fieldOf("fluid").forGetter(Configuration::fluid),
                BlockStateProvider.CODEC.fieldOf("barrier").forGetter(Configuration::barrier)
        ).apply(i, Configuration::new));
    }
}
