// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.HeightmapPlacement: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

public class HeightmapPlacement extends PlacementModifier {
    public static final MapCodec<HeightmapPlacement> CODEC = Codec.STRING.xmap(Heightmap.Types::valueOf, Heightmap.Types::name)
            .fieldOf("heightmap").xmap(HeightmapPlacement::onHeightmap, p -> p.heightmap);
    private final Heightmap.Types heightmap;

    private HeightmapPlacement(Heightmap.Types heightmap) {
        this.heightmap = heightmap;
    }

    public static HeightmapPlacement onHeightmap(Heightmap.Types heightmap) {
        return new HeightmapPlacement(heightmap);
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        int y = context.level().getHeight(heightmap, pos.getX(), pos.getZ());
        return y > context.level().getMinBuildHeight() ? Stream.of(new BlockPos(pos.getX(), y, pos.getZ())) : Stream.empty();
    }

    @Override
    String typeName() {
        return "minecraft:heightmap";
    }
}
