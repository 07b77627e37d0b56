// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    public static final MapCodec<NoiseBasedChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource),
            NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(NoiseBasedChunkGenerator::generatorSettings)
    ).apply(i, NoiseBasedChunkGenerator::new));
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public Holder<NoiseGeneratorSettings> generatorSettings() {
        return settings;
    }

    /**
     * Minecraft's generator builds terrain from the noise router; this stub only exposes the
     * default block and, as fill height, the sea level.
     */
    @Override
    public BlockState plainFillBlock() {
        return settings.value().defaultBlock();
    }

    @Override
    public int plainFillHeight() {
        return settings.value().seaLevel();
    }
}
