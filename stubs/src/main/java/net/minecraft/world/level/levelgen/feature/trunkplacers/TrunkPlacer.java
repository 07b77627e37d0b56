// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public abstract class TrunkPlacer {
    public static final Codec<TrunkPlacer> CODEC = Codec.STRING.dispatch(TrunkPlacer::typeName, TrunkPlacer::codecFor);
    static final int[][] HORIZONTAL = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
    protected final int baseHeight;
    protected final int heightRandA;
    protected final int heightRandB;

    protected TrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        this.baseHeight = baseHeight;
        this.heightRandA = heightRandA;
        this.heightRandB = heightRandB;
    }

    public int getTreeHeight(RandomSource random) {
        return baseHeight + random.nextInt(heightRandA + 1) + random.nextInt(heightRandB + 1);
    }

    public abstract List<BlockPos> placeTrunk(WorldGenLevel level, RandomSource random, int height, BlockPos pos, TreeConfiguration config);

    abstract String typeName();

    public static boolean isFree(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.isAir() || state.canBeReplaced();
    }

    protected static void placeLog(WorldGenLevel level, RandomSource random, BlockPos pos, TreeConfiguration config) {
        if (isFree(level, pos)) {
            level.setBlock(pos, config.trunkProvider().getState(random, pos), 2);
        }
    }

    /**
     * Heights decode without range checks here, unlike Minecraft, which limits base_height to 0 to
     * 32 and each random part to 0 to 24.
     */
    static <P extends TrunkPlacer> MapCodec<P> heightsCodec(Function3<Integer, Integer, Integer, P> factory) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("base_height").forGetter(p -> p.baseHeight),
                Codec.INT.fieldOf("height_rand_a").forGetter(p -> p.heightRandA),
                Codec.INT.fieldOf("height_rand_b").forGetter(p -> p.heightRandB)
        ).apply(i, factory));
    }

    private static MapCodec<? extends TrunkPlacer> codecFor(String type) {
        return switch (type) {
            case "minecraft:straight_trunk_placer" -> StraightTrunkPlacer.CODEC;
            case "minecraft:fancy_trunk_placer" -> FancyTrunkPlacer.CODEC;
            case "minecraft:forking_trunk_placer" -> ForkingTrunkPlacer.CODEC;
            case "minecraft:cherry_trunk_placer" -> CherryTrunkPlacer.CODEC;
            // An unknown type throws here instead of giving a decode error through Minecraft's
            // registry lookup.
            default -> throw new IllegalArgumentException("Unknown trunk placer " + type);
        };
    }
}
