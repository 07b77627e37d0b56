// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.trunkplacers.ForkingTrunkPlacer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class ForkingTrunkPlacer extends TrunkPlacer {
    public static final MapCodec<ForkingTrunkPlacer> CODEC = heightsCodec(ForkingTrunkPlacer::new);

    public ForkingTrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        super(baseHeight, heightRandA, heightRandB);
    }

    @Override
    public List<BlockPos> placeTrunk(WorldGenLevel level, RandomSource random, int height, BlockPos pos, TreeConfiguration config) {
        List<BlockPos> foliage = new ArrayList<>();
        int dir = random.nextInt(4);
        int forkAt = height - 1 - random.nextInt(Math.min(4, height));
        int bend = 1 + random.nextInt(3);
        int x = 0;
        int z = 0;
        // No dirt is set under the trunk here, unlike Minecraft's forking placer, which converts
        // the block below the base.
        for (int y = 0; y < height; y++) {
            if (y >= forkAt && bend > 0) {
                x += HORIZONTAL[dir][0];
                z += HORIZONTAL[dir][1];
                bend--;
            }
            placeLog(level, random, pos.offset(x, y, z), config);
        }
        foliage.add(pos.offset(x, height, z));
        if (random.nextBoolean() && forkAt > 1) {
            int other = (dir + 1 + random.nextInt(3)) % 4;
            int y = forkAt - 1 - random.nextInt(2);
            BlockPos end = pos.above(y);
            for (int j = 1, n = 1 + random.nextInt(3); j <= n; j++) {
                end = pos.offset(HORIZONTAL[other][0] * j, y + j, HORIZONTAL[other][1] * j);
                placeLog(level, random, end, config);
            }
            foliage.add(end.above());
        }
        return foliage;
    }

    @Override
    String typeName() {
        return "minecraft:forking_trunk_placer";
    }
}
