// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.RarityFilter: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class RarityFilter extends PlacementModifier {
    /**
     * Any int decodes here, unlike Minecraft's positive-only field; with chance 0 the threshold
     * 1.0F / 0 is infinite, so every position passes.
     */
    public static final MapCodec<RarityFilter> CODEC = Codec.INT.fieldOf("chance").xmap(RarityFilter::onAverageOnceEvery, f -> f.chance);
    private final int chance;

    private RarityFilter(int chance) {
        this.chance = chance;
    }

    public static RarityFilter onAverageOnceEvery(int chance) {
        return new RarityFilter(chance);
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return random.nextFloat() < 1.0F / chance ? Stream.of(pos) : Stream.empty();
    }

    @Override
    String typeName() {
        return "minecraft:rarity_filter";
    }
}
