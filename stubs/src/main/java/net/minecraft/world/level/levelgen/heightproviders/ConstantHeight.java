// Stand-in for Minecraft's net.minecraft.world.level.levelgen.heightproviders.ConstantHeight: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.MapCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;

public class ConstantHeight extends HeightProvider {
    public static final MapCodec<ConstantHeight> CODEC = VerticalAnchor.CODEC.fieldOf("value").xmap(ConstantHeight::of, h -> h.value);
    private final VerticalAnchor value;

    private ConstantHeight(VerticalAnchor value) {
        this.value = value;
    }

    public static ConstantHeight of(VerticalAnchor value) {
        return new ConstantHeight(value);
    }

    @Override
    public int sample(RandomSource random, int minY, int height) {
        return value.resolveY(minY, height);
    }
}
