// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.SurfaceWaterDepthFilter: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

public class SurfaceWaterDepthFilter extends PlacementModifier {
    public static final MapCodec<SurfaceWaterDepthFilter> CODEC = Codec.INT.fieldOf("max_water_depth").xmap(SurfaceWaterDepthFilter::forMaxDepth, f -> f.maxWaterDepth);
    private final int maxWaterDepth;

    private SurfaceWaterDepthFilter(int maxWaterDepth) {
        this.maxWaterDepth = maxWaterDepth;
    }

    public static SurfaceWaterDepthFilter forMaxDepth(int maxWaterDepth) {
        return new SurfaceWaterDepthFilter(maxWaterDepth);
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        int floor = context.level().getHeight(Heightmap.Types.OCEAN_FLOOR, pos.getX(), pos.getZ());
        int surface = context.level().getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
        return surface - floor <= maxWaterDepth ? Stream.of(pos) : Stream.empty();
    }

    @Override
    String typeName() {
        return "minecraft:surface_water_depth_filter";
    }
}
