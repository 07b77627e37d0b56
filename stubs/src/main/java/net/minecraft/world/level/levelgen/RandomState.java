// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler();

    private RandomState() {
    }

    /**
     * Ignores settings, noises and seed; Minecraft seeds its samplers from them.
     */
    public static RandomState create(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
        return new RandomState();
    }

    public Climate.Sampler sampler() {
        return sampler;
    }
}
