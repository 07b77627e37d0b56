// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.featuresize.TwoLayersFeatureSize: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.featuresize;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer;

public record TwoLayersFeatureSize(int limit, int lowerSize, int upperSize, OptionalInt minClippedHeight) {
    public static final Codec<TwoLayersFeatureSize> CODEC = Codec.STRING.dispatch(s -> "minecraft:two_layers_feature_size",
            t -> RecordCodecBuilder.<TwoLayersFeatureSize>mapCodec(i -> i.group(
                    Codec.INT.fieldOf("limit").forGetter(TwoLayersFeatureSize::limit),
                    Codec.INT.fieldOf("lower_size").forGetter(TwoLayersFeatureSize::lowerSize),
                    Codec.INT.fieldOf("upper_size").forGetter(TwoLayersFeatureSize::upperSize),
                    Codec.INT.optionalFieldOf("min_clipped_height").xmap(
                            o -> o.map(OptionalInt::of).orElse(OptionalInt.empty()),
                            h -> h.isPresent() ? Optional.of(h.getAsInt()) : Optional.<Integer>empty())
                            .forGetter(TwoLayersFeatureSize::minClippedHeight)
            ).apply(i, TwoLayersFeatureSize::new)));

    public TwoLayersFeatureSize(int limit, int lowerSize, int upperSize) {
        this(limit, lowerSize, upperSize, OptionalInt.empty());
    }

    /**
     * Minecraft does this check in its tree feature, where a vine also blocks unless ignoreVines
     * is set; here only TrunkPlacer.isFree counts, and minClippedHeight is applied inline.
     */
    public int freeHeight(WorldGenLevel level, BlockPos origin, int height) {
        for (int y = 0; y <= height + 1; y++) {
            int r = y < limit ? lowerSize : upperSize;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (!TrunkPlacer.isFree(level, origin.offset(dx, y, dz))) {
                        return minClippedHeight.isPresent() && y - 1 >= minClippedHeight.getAsInt() ? y - 1 : -1;
                    }
                }
            }
        }
        return height;
    }
}
