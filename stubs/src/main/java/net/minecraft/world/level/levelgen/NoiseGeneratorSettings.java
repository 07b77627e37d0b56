// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseGeneratorSettings: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.SurfaceRuleData;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public record NoiseGeneratorSettings(NoiseSettings noiseSettings, BlockState defaultBlock, BlockState defaultFluid,
                                     NoiseRouter noiseRouter, SurfaceRules.RuleSource surfaceRule,
                                     List<Climate.ParameterPoint> spawnTarget, int seaLevel,
                                     boolean disableMobGeneration, boolean aquifersEnabled, boolean oreVeinsEnabled,
                                     boolean useLegacyRandomSource) {
    public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            NoiseSettings.CODEC.fieldOf("noise").forGetter(NoiseGeneratorSettings::noiseSettings),
            BlockState.CODEC.fieldOf("default_block").forGetter(NoiseGeneratorSettings::defaultBlock),
            BlockState.CODEC.fieldOf("default_fluid").forGetter(NoiseGeneratorSettings::defaultFluid),
            NoiseRouter.CODEC.fieldOf("noise_router").forGetter(NoiseGeneratorSettings::noiseRouter),
            SurfaceRules.RuleSource.CODEC.fieldOf("surface_rule").forGetter(NoiseGeneratorSettings::surfaceRule),
            Climate.ParameterPoint.CODEC.listOf().fieldOf("spawn_target").forGetter(NoiseGeneratorSettings::spawnTarget),
            Codec.INT.fieldOf("sea_level").forGetter(NoiseGeneratorSettings::seaLevel),
            Codec.BOOL.fieldOf("disable_mob_generation").forGetter(NoiseGeneratorSettings::disableMobGeneration),
            Codec.BOOL.fieldOf("aquifers_enabled").forGetter(NoiseGeneratorSettings::aquifersEnabled),
            Codec.BOOL.fieldOf("ore_veins_enabled").forGetter(NoiseGeneratorSettings::oreVeinsEnabled),
            Codec.BOOL.fieldOf("legacy_random_source").forGetter(NoiseGeneratorSettings::useLegacyRandomSource)
    ).apply(i, NoiseGeneratorSettings::new));
    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC = RegistryFileCodec.create(Registries.NOISE_SETTINGS, DIRECT_CODEC);

    /**
     * Ignores context and large, sets every density function to the constant 0 and leaves the
     * spawn target empty, whereas Minecraft builds real overworld noise functions from the
     * context; amplified here only changes the vertical noise size from 2 to 1.
     */
    public static NoiseGeneratorSettings overworld(BootstrapContext<?> context, boolean large, boolean amplified) {
        return new NoiseGeneratorSettings(new NoiseSettings(-64, 384, 1, amplified ? 1 : 2), Blocks.STONE.defaultBlockState(),
                Blocks.WATER.defaultBlockState(), flatRouter(), SurfaceRuleData.overworld(), List.of(), 63,
                false, true, true, false);
    }

    /**
     * Uses the same constant-zero router and empty spawn target, where Minecraft's
     * floating-islands settings use real density functions.
     */
    public static NoiseGeneratorSettings floatingIslands(BootstrapContext<?> context) {
        return new NoiseGeneratorSettings(new NoiseSettings(0, 256, 2, 1), Blocks.STONE.defaultBlockState(),
                Blocks.WATER.defaultBlockState(), flatRouter(), SurfaceRuleData.overworld(), List.of(), -64,
                false, false, false, true);
    }

    private static NoiseRouter flatRouter() {
        DensityFunction zero = DensityFunctions.constant(0.0);
        return new NoiseRouter(zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero);
    }
}
