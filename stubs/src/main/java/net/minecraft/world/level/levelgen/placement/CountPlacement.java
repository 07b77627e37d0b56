// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.CountPlacement: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;

public class CountPlacement extends PlacementModifier {
    /**
     * Any count decodes here, unlike Minecraft, whose codec limits count to 0 to 256.
     */
    public static final MapCodec<CountPlacement> CODEC = IntProvider.CODEC.fieldOf("count").xmap(CountPlacement::of, c -> c.count);
    private final IntProvider count;

    private CountPlacement(IntProvider count) {
        this.count = count;
    }

    public static CountPlacement of(IntProvider count) {
        return new CountPlacement(count);
    }

    public static CountPlacement of(int count) {
        return of(ConstantInt.of(count));
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return IntStream.range(0, count.sample(random)).mapToObj(i -> pos);
    }

    @Override
    String typeName() {
        return "minecraft:count";
    }
}
