// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.foliageplacers.CherryFoliagePlacer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class CherryFoliagePlacer extends FoliagePlacer {
    /**
     * Minecraft's codec limits height to 4–16 and each chance to 0–1; this one accepts any values.
     */
    public static final MapCodec<CherryFoliagePlacer> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            FoliagePlacer.<CherryFoliagePlacer>radiusField(), FoliagePlacer.<CherryFoliagePlacer>offsetField(),
            IntProvider.CODEC.fieldOf("height").forGetter(p -> p.height),
            Codec.FLOAT.fieldOf("wide_bottom_layer_hole_chance").forGetter(p -> p.wideBottomLayerHoleChance),
            Codec.FLOAT.fieldOf("corner_hole_chance").forGetter(p -> p.cornerHoleChance),
            Codec.FLOAT.fieldOf("hanging_leaves_chance").forGetter(p -> p.hangingLeavesChance),
            Codec.FLOAT.fieldOf("hanging_leaves_extension_chance").forGetter(p -> p.hangingLeavesExtensionChance)
    ).apply(i, CherryFoliagePlacer::new));
    private final IntProvider height;
    private final float wideBottomLayerHoleChance;
    private final float cornerHoleChance;
    private final float hangingLeavesChance;
    private final float hangingLeavesExtensionChance;

    public CherryFoliagePlacer(IntProvider radius, IntProvider offset, IntProvider height, float wideBottomLayerHoleChance,
                               float cornerHoleChance, float hangingLeavesChance, float hangingLeavesExtensionChance) {
        super(radius, offset);
        this.height = height;
        this.wideBottomLayerHoleChance = wideBottomLayerHoleChance;
        this.cornerHoleChance = cornerHoleChance;
        this.hangingLeavesChance = hangingLeavesChance;
        this.hangingLeavesExtensionChance = hangingLeavesExtensionChance;
    }

    @Override
    protected void placeFoliage(WorldGenLevel level, RandomSource random, TreeConfiguration config, BlockPos attachment, int radius, int offset) {
        int h = Math.max(1, height.sample(random));
        for (int k = 0; k < h - 1; k++) {
            int r = Math.max(0, k == 0 ? radius - 2 : radius - 1);
            placeLeavesRow(level, random, config, attachment.above(offset + 1 - k), r, false, cornerHoleChance, 0.0F);
        }
        for (BlockPos pos : placeLeavesRow(level, random, config, attachment.above(offset + 2 - h), radius, false,
                cornerHoleChance, wideBottomLayerHoleChance)) {
            if (random.nextFloat() < hangingLeavesChance && tryPlaceLeaf(level, random, config, pos.below())
                    && random.nextFloat() < hangingLeavesExtensionChance) {
                tryPlaceLeaf(level, random, config, pos.below(2));
            }
        }
    }

    @Override
    String typeName() {
        return "minecraft:cherry_foliage_placer";
    }
}
