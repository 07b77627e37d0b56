// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record RandomPatchConfiguration(int tries, int xzSpread, int ySpread, Holder<PlacedFeature> feature) implements FeatureConfiguration {
    /**
     * Every field is required here; Minecraft's codec defaults and range-checks tries, xz_spread
     * and y_spread.
     */
    public static final Codec<RandomPatchConfiguration> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("tries").forGetter(RandomPatchConfiguration::tries),
            Codec.INT.fieldOf("xz_spread").forGetter(RandomPatchConfiguration::xzSpread),
            Codec.INT.fieldOf("y_spread").forGetter(RandomPatchConfiguration::ySpread),
            PlacedFeature.CODEC.fieldOf("feature").forGetter(RandomPatchConfiguration::feature)
    ).apply(i, RandomPatchConfiguration::new));
}
