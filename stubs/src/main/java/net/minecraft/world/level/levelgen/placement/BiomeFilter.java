// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.BiomeFilter: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class BiomeFilter extends PlacementModifier {
    private static final BiomeFilter INSTANCE = new BiomeFilter();
    public static final MapCodec<BiomeFilter> CODEC = MapCodec.unit(INSTANCE);

    public static BiomeFilter biome() {
        return INSTANCE;
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        // Reads the biome itself; Minecraft asks the chunk generator for its settings, throwing
        // without a top feature.
        boolean here = context.level().getBiome(pos).value().getGenerationSettings().hasFeature(context.topFeature());
        return here ? Stream.of(pos) : Stream.empty();
    }

    @Override
    String typeName() {
        return "minecraft:biome";
    }
}
