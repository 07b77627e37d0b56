// Stand-in for Minecraft's net.minecraft.world.level.levelgen.heightproviders.HeightProvider: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;
import net.minecraft.util.RandomSource;

public abstract class HeightProvider {
    /**
     * Every type other than constant is treated as uniform here, unlike Minecraft, which reads the
     * type from its registry.
     */
    public static final Codec<HeightProvider> CODEC = Codec.STRING.dispatch(
            h -> h instanceof ConstantHeight ? "minecraft:constant" : "minecraft:uniform",
            t -> t.equals("minecraft:constant") ? ConstantHeight.CODEC : UniformHeight.CODEC);

    public abstract int sample(RandomSource random, int minY, int height);
}
