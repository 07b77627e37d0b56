/*
 * Builds the level stem for the main fantasy dimension during registry bootstrap. bootstrap looks
 * up dimension types, biomes and noise settings, and fills a list of climate points paired with
 * biomes, mostly through add. It wraps that list in a multi-noise biome source and registers a
 * stem that joins the dimension type with a noise chunk generator. The FULL, OCEANIC and INLAND
 * constants are shared by bootstrap and add, and the same context is then passed to ModEmpyrean
 * and ModInfernum.
 */
package com.calravan.faerithia.world;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

/** The Faerithia dimension data: its level stem with a multi-noise biome source. */
public final class ModLevelStems {
    private ModLevelStems() {}

    /**
     * FULL spans the whole -1..1 noise range, so an axis set to it never decides the biome.
     * OCEANIC and INLAND split continentalness at -0.19, with OCEANIC reaching down to -1.2.
     */
    private static final Climate.Parameter FULL = Climate.Parameter.span(-1.0f, 1.0f);
    private static final Climate.Parameter OCEANIC = Climate.Parameter.span(-1.2f, -0.19f);
    private static final Climate.Parameter INLAND = Climate.Parameter.span(-0.19f, 1.0f);

    public static void bootstrap(BootstrapContext<LevelStem> context) {
        HolderGetter<DimensionType> dimensionTypes = context.lookup(Registries.DIMENSION_TYPE);
        HolderGetter<net.minecraft.world.level.biome.Biome> biomes = context.lookup(Registries.BIOME);
        HolderGetter<NoiseGeneratorSettings> noises = context.lookup(Registries.NOISE_SETTINGS);

        // (temperature, humidity, continentalness) -> biome. Erosion and weirdness span everything, depth is the surface.
        List<Pair<Climate.ParameterPoint, Holder<net.minecraft.world.level.biome.Biome>>> pairs = new ArrayList<>();
        // Shores ignore temperature and humidity: any point with continentalness below -0.19, for
        // example -0.5, lands here whatever its climate.
        add(pairs, biomes, ModBiomes.TIDEHAVEN_SHORES, FULL, FULL, OCEANIC);

        // Three temperature bands by three humidity bands give a 3x3 grid of inland biomes. For
        // example, temperature 0.5, humidity 0.5 and continentalness 0.3 fall in warm, wet and
        // INLAND, so that point picks the last entry.
        Climate.Parameter cold = span(-1.0f, -0.2f);
        Climate.Parameter mild = span(-0.2f, 0.2f);
        Climate.Parameter warm = span(0.2f, 1.0f);
        Climate.Parameter dry = span(-1.0f, -0.15f);
        Climate.Parameter mid = span(-0.15f, 0.15f);
        Climate.Parameter wet = span(0.15f, 1.0f);

        add(pairs, biomes, ModBiomes.FROSTVEIL_TUNDRA, cold, dry, INLAND);
        add(pairs, biomes, ModBiomes.AMETHYST_HIGHLANDS, cold, mid, INLAND);
        add(pairs, biomes, ModBiomes.GLIMMERCAP_HOLLOW, cold, wet, INLAND);
        add(pairs, biomes, ModBiomes.SUNPETAL_MEADOWS, mild, dry, INLAND);
        add(pairs, biomes, ModBiomes.WHISPERING_GLADE, mild, mid, INLAND);
        add(pairs, biomes, ModBiomes.MOONLIT_MARSH, mild, wet, INLAND);
        add(pairs, biomes, ModBiomes.STARFALL_DESERT, warm, dry, INLAND);
        add(pairs, biomes, ModBiomes.EMBER_WASTES, warm, mid, INLAND);
        add(pairs, biomes, ModBiomes.WHISPERING_GLADE, warm, wet, INLAND); // warm and wet reuses the glade

        // Skybloom isles: a depth range of -2..-1, above the surface.
        pairs.add(Pair.of(Climate.parameters(FULL, FULL, Climate.Parameter.span(-1.2f, 1.0f), FULL,
                Climate.Parameter.span(-2.0f, -1.0f), FULL, 0f), biomes.getOrThrow(ModBiomes.SKYBLOOM_ISLES)));

        // For each sampled climate, the multi-noise source picks the listed point nearest to it,
        // so noise values outside every band still resolve to some biome.
        MultiNoiseBiomeSource biomeSource =
                MultiNoiseBiomeSource.createFromList(new Climate.ParameterList(pairs));

        context.register(ModDimensions.FANTASY_STEM, new LevelStem(
                dimensionTypes.getOrThrow(ModDimensions.FANTASY_TYPE),
                new NoiseBasedChunkGenerator(biomeSource, noises.getOrThrow(ModDimensions.FANTASY_NOISE))));

        // The other dimensions' stems.
        ModEmpyrean.levelStem(context);
        ModInfernum.levelStem(context);
    }

    /**
     * Adds one surface entry: erosion and weirdness take the full range, depth is fixed at 0 and
     * the offset is 0. getOrThrow throws if the biome key is not in the lookup.
     */
    private static void add(List<Pair<Climate.ParameterPoint, Holder<net.minecraft.world.level.biome.Biome>>> pairs,
            HolderGetter<net.minecraft.world.level.biome.Biome> biomes, ResourceKey<net.minecraft.world.level.biome.Biome> biome,
            Climate.Parameter temperature, Climate.Parameter humidity, Climate.Parameter continentalness) {
        pairs.add(Pair.of(Climate.parameters(temperature, humidity, continentalness, FULL, Climate.Parameter.point(0f), FULL,
                0f), biomes.getOrThrow(biome)));
    }

    private static Climate.Parameter span(float a, float b) {
        return Climate.Parameter.span(a, b);
    }
}
