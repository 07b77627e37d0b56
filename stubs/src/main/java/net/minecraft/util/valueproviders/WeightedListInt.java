// Stand-in for Minecraft's net.minecraft.util.valueproviders.WeightedListInt: only what Faerithia calls, plain behaviour.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.MapCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.SimpleWeightedRandomList;

public class WeightedListInt extends IntProvider {
    public static final MapCodec<WeightedListInt> CODEC = SimpleWeightedRandomList.wrappedCodec(IntProvider.CODEC)
            .fieldOf("distribution").xmap(WeightedListInt::new, w -> w.distribution);
    private final SimpleWeightedRandomList<IntProvider> distribution;

    public WeightedListInt(SimpleWeightedRandomList<IntProvider> distribution) {
        this.distribution = distribution;
    }

    @Override
    public int sample(RandomSource random) {
        return distribution.getRandomValue(random).orElseThrow().sample(random);
    }

    @Override
    String typeName() {
        return "minecraft:weighted_list";
    }
}
