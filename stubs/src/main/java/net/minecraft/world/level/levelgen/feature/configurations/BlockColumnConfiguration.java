// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.BlockColumnConfiguration: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * Unlike Minecraft's record, has no direction or prioritize-tip field, so simple() and the codec
 * leave them out.
 */
public record BlockColumnConfiguration(List<Layer> layers, BlockPredicate allowedPlacement) implements FeatureConfiguration {
    public static final Codec<BlockColumnConfiguration> CODEC = RecordCodecBuilder.create(i -> i.group(
            Layer.CODEC.listOf().fieldOf("layers").forGetter(BlockColumnConfiguration::layers),
            BlockPredicate.CODEC.fieldOf("allowed_placement").forGetter(BlockColumnConfiguration::allowedPlacement)
    ).apply(i, BlockColumnConfiguration::new));

    public static BlockColumnConfiguration simple(IntProvider height, BlockStateProvider state) {
        return new BlockColumnConfiguration(List.of(new Layer(height, state)), BlockPredicate.ONLY_IN_AIR_PREDICATE);
    }

    public record Layer(IntProvider height, BlockStateProvider state) {
        public static final Codec<Layer> CODEC = RecordCodecBuilder.create(i -> i.group(
                IntProvider.CODEC.fieldOf("height").forGetter(Layer::height),
                BlockStateProvider.CODEC.fieldOf("provider").forGetter(Layer::state)
        ).apply(i, Layer::new));
    }
}
