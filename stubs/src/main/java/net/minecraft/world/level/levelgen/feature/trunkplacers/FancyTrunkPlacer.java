// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.trunkplacers.FancyTrunkPlacer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class FancyTrunkPlacer extends TrunkPlacer {
    public static final MapCodec<FancyTrunkPlacer> CODEC = heightsCodec(FancyTrunkPlacer::new);

    public FancyTrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        super(baseHeight, heightRandA, heightRandB);
    }

    @Override
    public List<BlockPos> placeTrunk(WorldGenLevel level, RandomSource random, int height, BlockPos pos, TreeConfiguration config) {
        List<BlockPos> foliage = new ArrayList<>();
        for (int i = 0; i < height; i++) {
            placeLog(level, random, pos.above(i), config);
        }
        foliage.add(pos.above(height));
        // Branches are simple random diagonal runs here, unlike Minecraft's fancy placer, which
        // shapes its limbs from the whole tree's layout.
        int branches = Math.max(1, height / 4);
        for (int b = 0; b < branches; b++) {
            int dx = random.nextInt(3) - 1;
            int dz = random.nextInt(3) - 1;
            if (dx == 0 && dz == 0) dx = 1;
            int startY = height / 2 + random.nextInt(Math.max(1, height / 2 - 1));
            int length = 2 + random.nextInt(3);
            BlockPos end = pos.above(startY);
            for (int j = 1; j <= length; j++) {
                end = pos.offset(dx * j, startY + j / 2, dz * j);
                placeLog(level, random, end, config);
            }
            foliage.add(end.above());
        }
        return foliage;
    }

    @Override
    String typeName() {
        return "minecraft:fancy_trunk_placer";
    }
}
