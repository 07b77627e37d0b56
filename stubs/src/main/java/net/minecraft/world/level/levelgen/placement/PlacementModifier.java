// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.PlacementModifier: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class PlacementModifier {
    public static final Codec<PlacementModifier> CODEC = Codec.STRING.dispatch(PlacementModifier::typeName, PlacementModifier::codecFor);

    public abstract Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos);

    abstract String typeName();

    private static MapCodec<? extends PlacementModifier> codecFor(String type) {
        return switch (type) {
            case "minecraft:count" -> CountPlacement.CODEC;
            case "minecraft:in_square" -> InSquarePlacement.CODEC;
            case "minecraft:height_range" -> HeightRangePlacement.CODEC;
            case "minecraft:heightmap" -> HeightmapPlacement.CODEC;
            case "minecraft:biome" -> BiomeFilter.CODEC;
            case "minecraft:rarity_filter" -> RarityFilter.CODEC;
            case "minecraft:surface_water_depth_filter" -> SurfaceWaterDepthFilter.CODEC;
            case "minecraft:random_offset" -> RandomOffsetPlacement.CODEC;
            case "minecraft:block_predicate_filter" -> BlockPredicateFilter.CODEC;
            // Only these nine types are known here, and an unknown one throws; Minecraft's
            // registry holds more types and gives a decode error.
            default -> throw new IllegalArgumentException("Unknown placement modifier " + type);
        };
    }
}
