// Stand-in for Minecraft's net.minecraft.util.valueproviders.ConstantInt: only what Faerithia calls, plain behaviour.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.util.RandomSource;

public class ConstantInt extends IntProvider {
    public static final MapCodec<ConstantInt> CODEC = Codec.INT.fieldOf("value").xmap(ConstantInt::of, c -> c.value);
    private final int value;

    private ConstantInt(int value) {
        this.value = value;
    }

    public static ConstantInt of(int value) {
        return new ConstantInt(value);
    }

    @Override
    public int sample(RandomSource random) {
        return value;
    }

    @Override
    String typeName() {
        return "minecraft:constant";
    }
}
