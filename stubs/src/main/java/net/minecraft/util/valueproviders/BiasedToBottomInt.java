// Stand-in for Minecraft's net.minecraft.util.valueproviders.BiasedToBottomInt: only what Faerithia calls, plain behaviour.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;

public class BiasedToBottomInt extends IntProvider {
    /**
     * No check that max_inclusive is at least min_inclusive; Minecraft's codec rejects such input.
     */
    public static final MapCodec<BiasedToBottomInt> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("min_inclusive").forGetter(u -> u.min),
            Codec.INT.fieldOf("max_inclusive").forGetter(u -> u.max)
    ).apply(i, BiasedToBottomInt::of));
    private final int min;
    private final int max;

    private BiasedToBottomInt(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static BiasedToBottomInt of(int min, int max) {
        return new BiasedToBottomInt(min, max);
    }

    @Override
    public int sample(RandomSource random) {
        return min + random.nextInt(random.nextInt(max - min + 1) + 1);
    }

    @Override
    String typeName() {
        return "minecraft:biased_to_bottom";
    }
}
