// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.DeltaFeatureConfiguration: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.state.BlockState;

public record DeltaFeatureConfiguration(BlockState contents, BlockState rim, IntProvider size, IntProvider rimSize) implements FeatureConfiguration {
    /**
     * Minecraft's codec limits size and rim_size to 0–16; this one accepts any provider.
     */
    public static final Codec<DeltaFeatureConfiguration> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockState.CODEC.fieldOf("contents").forGetter(DeltaFeatureConfiguration::contents),
            BlockState.CODEC.fieldOf("rim").forGetter(DeltaFeatureConfiguration::rim),
            IntProvider.CODEC.fieldOf("size").forGetter(DeltaFeatureConfiguration::size),
            IntProvider.CODEC.fieldOf("rim_size").forGetter(DeltaFeatureConfiguration::rimSize)
    ).apply(i, DeltaFeatureConfiguration::new));
}
