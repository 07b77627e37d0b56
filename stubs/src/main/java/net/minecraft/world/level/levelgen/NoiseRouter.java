// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseRouter: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public record NoiseRouter(DensityFunction barrierNoise, DensityFunction fluidLevelFloodednessNoise,
                          DensityFunction fluidLevelSpreadNoise, DensityFunction lavaNoise, DensityFunction temperature,
                          DensityFunction vegetation, DensityFunction continents, DensityFunction erosion,
                          DensityFunction depth, DensityFunction ridges, DensityFunction initialDensityWithoutJaggedness,
                          DensityFunction finalDensity, DensityFunction veinToggle, DensityFunction veinRidged,
                          DensityFunction veinGap) {
    public static final Codec<NoiseRouter> CODEC = RecordCodecBuilder.create(i -> i.group(
            f("barrier", NoiseRouter::barrierNoise), f("fluid_level_floodedness", NoiseRouter::fluidLevelFloodednessNoise),
            f("fluid_level_spread", NoiseRouter::fluidLevelSpreadNoise), f("lava", NoiseRouter::lavaNoise),
            f("temperature", NoiseRouter::temperature), f("vegetation", NoiseRouter::vegetation),
            f("continents", NoiseRouter::continents), f("erosion", NoiseRouter::erosion), f("depth", NoiseRouter::depth),
            f("ridges", NoiseRouter::ridges), f("initial_density_without_jaggedness", NoiseRouter::initialDensityWithoutJaggedness),
            f("final_density", NoiseRouter::finalDensity), f("vein_toggle", NoiseRouter::veinToggle),
            f("vein_ridged", NoiseRouter::veinRidged), f("vein_gap", NoiseRouter::veinGap)
    ).apply(i, NoiseRouter::new));

    /**
     * Each field uses the stub DensityFunction codec, which reads only a plain number and throws
     * ClassCastException when encoding a non-constant function; Minecraft also accepts registry
     * references and function objects.
     */
    private static RecordCodecBuilder<NoiseRouter, DensityFunction> f(String name, Function<NoiseRouter, DensityFunction> getter) {
        MapCodec<DensityFunction> field = DensityFunction.CODEC.fieldOf(name);
        return field.forGetter(getter);
    }
}
