// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.RandomOffsetPlacement: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;

public class RandomOffsetPlacement extends PlacementModifier {
    /**
     * Spreads decode without limits here, unlike Minecraft, whose codec limits each spread to -16
     * to 16.
     */
    public static final MapCodec<RandomOffsetPlacement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            IntProvider.CODEC.fieldOf("xz_spread").forGetter(p -> p.xzSpread),
            IntProvider.CODEC.fieldOf("y_spread").forGetter(p -> p.ySpread)
    ).apply(i, RandomOffsetPlacement::new));
    private final IntProvider xzSpread;
    private final IntProvider ySpread;

    private RandomOffsetPlacement(IntProvider xzSpread, IntProvider ySpread) {
        this.xzSpread = xzSpread;
        this.ySpread = ySpread;
    }

    public static RandomOffsetPlacement vertical(IntProvider ySpread) {
        return new RandomOffsetPlacement(ConstantInt.of(0), ySpread);
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return Stream.of(pos.offset(xzSpread.sample(random), ySpread.sample(random), xzSpread.sample(random)));
    }

    @Override
    String typeName() {
        return "minecraft:random_offset";
    }
}
