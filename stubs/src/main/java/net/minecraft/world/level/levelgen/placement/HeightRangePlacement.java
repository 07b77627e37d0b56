// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.HeightRangePlacement: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.heightproviders.UniformHeight;

public class HeightRangePlacement extends PlacementModifier {
    public static final MapCodec<HeightRangePlacement> CODEC = HeightProvider.CODEC.fieldOf("height").xmap(HeightRangePlacement::new, p -> p.height);
    private final HeightProvider height;

    private HeightRangePlacement(HeightProvider height) {
        this.height = height;
    }

    public static HeightRangePlacement uniform(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        return new HeightRangePlacement(UniformHeight.of(minInclusive, maxInclusive));
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        // Anchors resolve against the level's build range here; Minecraft resolves them against
        // the chunk generator's range.
        int y = height.sample(random, context.level().getMinBuildHeight(), context.level().getHeight());
        return Stream.of(new BlockPos(pos.getX(), y, pos.getZ()));
    }

    @Override
    String typeName() {
        return "minecraft:height_range";
    }
}
