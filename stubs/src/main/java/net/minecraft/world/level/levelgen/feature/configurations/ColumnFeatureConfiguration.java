// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.ColumnFeatureConfiguration: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.valueproviders.IntProvider;

public record ColumnFeatureConfiguration(IntProvider reach, IntProvider height) implements FeatureConfiguration {
    /**
     * Minecraft's codec range-limits reach and height; this one does not.
     */
    public static final Codec<ColumnFeatureConfiguration> CODEC = RecordCodecBuilder.create(i -> i.group(
            IntProvider.CODEC.fieldOf("reach").forGetter(ColumnFeatureConfiguration::reach),
            IntProvider.CODEC.fieldOf("height").forGetter(ColumnFeatureConfiguration::height)
    ).apply(i, ColumnFeatureConfiguration::new));
}
