// Stand-in for Minecraft's net.minecraft.world.level.biome.MultiNoiseBiomeSource: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    public static final MapCodec<MultiNoiseBiomeSource> CODEC = Climate.ParameterList.codec(Biome.CODEC)
            .fieldOf("biomes").xmap(MultiNoiseBiomeSource::createFromList, s -> s.parameters);
    private final Climate.ParameterList<Holder<Biome>> parameters;

    private MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters) {
        this.parameters = parameters;
    }

    public static MultiNoiseBiomeSource createFromList(Climate.ParameterList<Holder<Biome>> parameters) {
        return new MultiNoiseBiomeSource(parameters);
    }

    /**
     * Unlike the game, which samples six climate values and takes the nearest point, this ignores
     * the sampler, matches depth from quartY alone, and hashes 32-quart X/Z cells to break ties.
     */
    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        float depth = (64 - (quartY << 2)) / 128.0F;
        double best = parameters.values().stream().mapToDouble(p -> distance(p.getFirst().depth(), depth)).min().orElseThrow();
        List<Holder<Biome>> choices = parameters.values().stream()
                .filter(p -> distance(p.getFirst().depth(), depth) == best).map(Pair::getSecond).toList();
        long h = Math.floorDiv(quartX, 32) * 341873128712L + Math.floorDiv(quartZ, 32) * 132897987541L;
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        h ^= h >>> 29;
        return choices.get((int) Math.floorMod(h, (long) choices.size()));
    }

    private static double distance(Climate.Parameter range, float value) {
        return value < range.min() ? range.min() - value : value > range.max() ? value - range.max() : 0.0;
    }
}
