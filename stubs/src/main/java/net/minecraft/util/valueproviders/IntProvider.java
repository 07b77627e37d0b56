// Stand-in for Minecraft's net.minecraft.util.valueproviders.IntProvider: only what Faerithia calls, plain behaviour.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    /**
     * Needs a type field; Minecraft's codec also reads a bare number as a constant.
     */
    public static final Codec<IntProvider> CODEC = Codec.STRING.dispatch(IntProvider::typeName, IntProvider::codecFor);

    public abstract int sample(RandomSource random);

    abstract String typeName();

    private static MapCodec<? extends IntProvider> codecFor(String type) {
        return switch (type) {
            case "minecraft:constant" -> ConstantInt.CODEC;
            case "minecraft:uniform" -> UniformInt.CODEC;
            case "minecraft:biased_to_bottom" -> BiasedToBottomInt.CODEC;
            case "minecraft:weighted_list" -> WeightedListInt.CODEC;
            default -> throw new IllegalArgumentException("Unknown int provider type " + type);
        };
    }
}
