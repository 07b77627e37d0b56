// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeSource: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> CODEC = Codec.STRING.dispatch(
            s -> s instanceof FixedBiomeSource ? "minecraft:fixed" : "minecraft:multi_noise",
            t -> t.equals("minecraft:fixed") ? FixedBiomeSource.CODEC : MultiNoiseBiomeSource.CODEC);

    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);

    /**
     * Not in the game's class: it samples quart y 16 (block y 64) with no climate sampler.
     */
    public Holder<Biome> plainBiome(int x, int z) {
        return getNoiseBiome(x >> 2, 16, z >> 2, null);
    }
}
