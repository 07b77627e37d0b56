// Stand-in for Minecraft's net.minecraft.world.level.levelgen.heightproviders.UniformHeight: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;

public class UniformHeight extends HeightProvider {
    public static final MapCodec<UniformHeight> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            VerticalAnchor.CODEC.fieldOf("min_inclusive").forGetter(h -> h.minInclusive),
            VerticalAnchor.CODEC.fieldOf("max_inclusive").forGetter(h -> h.maxInclusive)
    ).apply(i, UniformHeight::of));
    private final VerticalAnchor minInclusive;
    private final VerticalAnchor maxInclusive;

    private UniformHeight(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static UniformHeight of(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        return new UniformHeight(minInclusive, maxInclusive);
    }

    @Override
    public int sample(RandomSource random, int minY, int height) {
        int min = minInclusive.resolveY(minY, height);
        int max = maxInclusive.resolveY(minY, height);
        // An empty range returns min silently here; Minecraft also returns min but logs a warning.
        return max < min ? min : min + random.nextInt(max - min + 1);
    }
}
