// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.trunkplacers.StraightTrunkPlacer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class StraightTrunkPlacer extends TrunkPlacer {
    public static final MapCodec<StraightTrunkPlacer> CODEC = heightsCodec(StraightTrunkPlacer::new);

    public StraightTrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        super(baseHeight, heightRandA, heightRandB);
    }

    @Override
    public List<BlockPos> placeTrunk(WorldGenLevel level, RandomSource random, int height, BlockPos pos, TreeConfiguration config) {
        // No dirt is set under the trunk here, unlike Minecraft, which converts the block below
        // the base before placing logs.
        for (int i = 0; i < height; i++) {
            placeLog(level, random, pos.above(i), config);
        }
        return List.of(pos.above(height));
    }

    @Override
    String typeName() {
        return "minecraft:straight_trunk_placer";
    }
}
