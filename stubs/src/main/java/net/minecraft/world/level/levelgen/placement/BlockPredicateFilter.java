// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.BlockPredicateFilter: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;

public class BlockPredicateFilter extends PlacementModifier {
    public static final MapCodec<BlockPredicateFilter> CODEC = BlockPredicate.CODEC.fieldOf("predicate").xmap(BlockPredicateFilter::forPredicate, f -> f.predicate);
    private final BlockPredicate predicate;

    private BlockPredicateFilter(BlockPredicate predicate) {
        this.predicate = predicate;
    }

    public static BlockPredicateFilter forPredicate(BlockPredicate predicate) {
        return new BlockPredicateFilter(predicate);
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return predicate.test(context.level(), pos) ? Stream.of(pos) : Stream.empty();
    }

    @Override
    String typeName() {
        return "minecraft:block_predicate_filter";
    }
}
