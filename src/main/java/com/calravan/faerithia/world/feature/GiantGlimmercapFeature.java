package com.calravan.faerithia.world.feature;

import com.mojang.serialization.Codec;
import com.calravan.faerithia.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A giant glimmercap: a pale stem under a glowing cap, flat on top with a two-block skirt
 * hanging round its rim. Grows in the Glimmercap Hollow and from a glimmercap mushroom, so the
 * origin is the mushroom's own spot, and nothing is placed unless the whole shape fits.
 */
public class GiantGlimmercapFeature extends Feature<NoneFeatureConfiguration> {

    public GiantGlimmercapFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource rand = context.random();
        BlockPos origin = context.origin();
        // Stands on dirt-like ground, which includes the hollow's mycelium.
        if (!level.getBlockState(origin.below()).is(BlockTags.DIRT)) return false;

        // A stem of 5 to 8 blocks; the cap's crown sits on top of it, radius 2 or 3.
        int height = 5 + rand.nextInt(4);
        int radius = 2 + rand.nextInt(2);
        if (origin.getY() + height + 1 >= level.getMaxBuildHeight()) return false;

        Map<BlockPos, BlockState> shape = new HashMap<>();
        BlockState stem = ModBlocks.GLIMMERCAP_STEM.get().defaultBlockState();
        BlockState cap = ModBlocks.GLIMMERCAP_BLOCK.get().defaultBlockState();
        for (int y = 0; y < height; y++) {
            shape.put(origin.above(y), stem);
        }
        BlockPos crown = origin.above(height);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // The +1 rounds the corners off: at radius 3, (3, 1) is in and (3, 2) is out.
                int d2 = dx * dx + dz * dz;
                if (d2 > radius * radius + 1) continue;
                if (d2 <= (radius - 1) * (radius - 1) + 1) {
                    shape.put(crown.offset(dx, 0, dz), cap);
                } else {
                    // The rim hangs one and two blocks below the crown, leaving the underside open.
                    shape.put(crown.offset(dx, -1, dz), cap);
                    shape.put(crown.offset(dx, -2, dz), cap);
                }
            }
        }
        // All or nothing, so a mushroom that cannot grow stays a mushroom.
        for (BlockPos pos : shape.keySet()) {
            BlockState state = level.getBlockState(pos);
            if (!state.isAir() && !state.canBeReplaced()) return false;
        }
        shape.forEach((pos, state) -> setBlock(level, pos, state));
        return true;
    }
}
