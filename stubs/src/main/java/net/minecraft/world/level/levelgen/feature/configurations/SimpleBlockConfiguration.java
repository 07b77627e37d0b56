// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record SimpleBlockConfiguration(BlockStateProvider toPlace) implements FeatureConfiguration {
    public static final Codec<SimpleBlockConfiguration> CODEC = BlockStateProvider.CODEC.fieldOf("to_place").codec()
            .xmap(SimpleBlockConfiguration::new, SimpleBlockConfiguration::toPlace);
}
