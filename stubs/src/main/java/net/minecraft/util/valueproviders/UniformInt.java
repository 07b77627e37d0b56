// Stand-in for Minecraft's net.minecraft.util.valueproviders.UniformInt: only what Faerithia calls, plain behaviour.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;

public class UniformInt extends IntProvider {
    /**
     * No check that max_inclusive is at least min_inclusive; Minecraft's codec rejects such input.
     */
    public static final MapCodec<UniformInt> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("min_inclusive").forGetter(u -> u.min),
            Codec.INT.fieldOf("max_inclusive").forGetter(u -> u.max)
    ).apply(i, UniformInt::of));
    private final int min;
    private final int max;

    private UniformInt(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static UniformInt of(int min, int max) {
        return new UniformInt(min, max);
    }

    @Override
    public int sample(RandomSource random) {
        return min + random.nextInt(max - min + 1);
    }

    @Override
    String typeName() {
        return "minecraft:uniform";
    }
}
