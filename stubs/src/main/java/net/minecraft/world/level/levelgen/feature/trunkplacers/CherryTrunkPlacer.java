// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.trunkplacers.CherryTrunkPlacer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class CherryTrunkPlacer extends TrunkPlacer {
    /**
     * Fields decode without range checks here, unlike Minecraft, whose codec limits branch_count
     * to 1 to 3 and rejects other values.
     */
    public static final MapCodec<CherryTrunkPlacer> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("base_height").forGetter(p -> p.baseHeight),
            Codec.INT.fieldOf("height_rand_a").forGetter(p -> p.heightRandA),
            Codec.INT.fieldOf("height_rand_b").forGetter(p -> p.heightRandB),
            IntProvider.CODEC.fieldOf("branch_count").forGetter(p -> p.branchCount),
            IntProvider.CODEC.fieldOf("branch_horizontal_length").forGetter(p -> p.branchHorizontalLength),
            IntProvider.CODEC.fieldOf("branch_start_offset_from_top").forGetter(p -> p.branchStartOffsetFromTop),
            IntProvider.CODEC.fieldOf("branch_end_offset_from_top").forGetter(p -> p.branchEndOffsetFromTop)
    ).apply(i, CherryTrunkPlacer::new));
    private final IntProvider branchCount;
    private final IntProvider branchHorizontalLength;
    private final IntProvider branchStartOffsetFromTop;
    private final IntProvider branchEndOffsetFromTop;

    public CherryTrunkPlacer(int baseHeight, int heightRandA, int heightRandB, IntProvider branchCount,
                             IntProvider branchHorizontalLength, IntProvider branchStartOffsetFromTop,
                             IntProvider branchEndOffsetFromTop) {
        super(baseHeight, heightRandA, heightRandB);
        this.branchCount = branchCount;
        this.branchHorizontalLength = branchHorizontalLength;
        this.branchStartOffsetFromTop = branchStartOffsetFromTop;
        this.branchEndOffsetFromTop = branchEndOffsetFromTop;
    }

    @Override
    public List<BlockPos> placeTrunk(WorldGenLevel level, RandomSource random, int height, BlockPos pos, TreeConfiguration config) {
        List<BlockPos> foliage = new ArrayList<>();
        for (int i = 0; i < height; i++) {
            placeLog(level, random, pos.above(i), config);
        }
        foliage.add(pos.above(height));
        int first = random.nextInt(4);
        // Up to four branches are grown here, turning through the directions in order, and no dirt
        // is set under the trunk; Minecraft's cherry placer sets dirt below.
        for (int b = 0, n = Math.min(4, branchCount.sample(random)); b < n; b++) {
            int[] dir = HORIZONTAL[(first + b) % 4];
            int startY = Math.max(1, height + branchStartOffsetFromTop.sample(random));
            int endY = Math.max(startY, height + branchEndOffsetFromTop.sample(random));
            int length = Math.max(1, branchHorizontalLength.sample(random));
            BlockPos end = pos.above(startY);
            for (int j = 1; j <= length; j++) {
                end = pos.offset(dir[0] * j, startY + (endY - startY) * j / length, dir[1] * j);
                placeLog(level, random, end, config);
            }
            foliage.add(end.above());
        }
        return foliage;
    }

    @Override
    String typeName() {
        return "minecraft:cherry_trunk_placer";
    }
}
