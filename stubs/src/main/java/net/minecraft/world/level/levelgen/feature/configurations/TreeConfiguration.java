// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.featuresize.TwoLayersFeatureSize;
import net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer;

/**
 * Unlike Minecraft's record, has no root placer or decorator list.
 */
public record TreeConfiguration(BlockStateProvider trunkProvider, TrunkPlacer trunkPlacer, BlockStateProvider foliageProvider,
                                FoliagePlacer foliagePlacer, BlockStateProvider dirtProvider, TwoLayersFeatureSize minimumSize,
                                boolean ignoreVines, boolean forceDirt) implements FeatureConfiguration {
    /**
     * ignore_vines and force_dirt are required here, while Minecraft's codec defaults both to
     * false.
     */
    public static final Codec<TreeConfiguration> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockStateProvider.CODEC.fieldOf("trunk_provider").forGetter(TreeConfiguration::trunkProvider),
            TrunkPlacer.CODEC.fieldOf("trunk_placer").forGetter(TreeConfiguration::trunkPlacer),
            BlockStateProvider.CODEC.fieldOf("foliage_provider").forGetter(TreeConfiguration::foliageProvider),
            FoliagePlacer.CODEC.fieldOf("foliage_placer").forGetter(TreeConfiguration::foliagePlacer),
            BlockStateProvider.CODEC.fieldOf("dirt_provider").forGetter(TreeConfiguration::dirtProvider),
            TwoLayersFeatureSize.CODEC.fieldOf("minimum_size").forGetter(TreeConfiguration::minimumSize),
            Codec.BOOL.fieldOf("ignore_vines").forGetter(TreeConfiguration::ignoreVines),
            Codec.BOOL.fieldOf("force_dirt").forGetter(TreeConfiguration::forceDirt)
    ).apply(i, TreeConfiguration::new));

    public static class TreeConfigurationBuilder {
        private final BlockStateProvider trunkProvider;
        private final TrunkPlacer trunkPlacer;
        private final BlockStateProvider foliageProvider;
        private final FoliagePlacer foliagePlacer;
        private final TwoLayersFeatureSize minimumSize;
        private BlockStateProvider dirtProvider = BlockStateProvider.simple(Blocks.DIRT);
        private boolean ignoreVines;

        public TreeConfigurationBuilder(BlockStateProvider trunkProvider, TrunkPlacer trunkPlacer, BlockStateProvider foliageProvider,
                                        FoliagePlacer foliagePlacer, TwoLayersFeatureSize minimumSize) {
            this.trunkProvider = trunkProvider;
            this.trunkPlacer = trunkPlacer;
            this.foliageProvider = foliageProvider;
            this.foliagePlacer = foliagePlacer;
            this.minimumSize = minimumSize;
        }

        public TreeConfigurationBuilder dirt(BlockStateProvider dirtProvider) {
            this.dirtProvider = dirtProvider;
            return this;
        }

        public TreeConfigurationBuilder ignoreVines() {
            this.ignoreVines = true;
            return this;
        }

        /**
         * Always passes false for forceDirt, since this builder lacks the forceDirt() setter
         * Minecraft's has.
         */
        public TreeConfiguration build() {
            return new TreeConfiguration(trunkProvider, trunkPlacer, foliageProvider, foliagePlacer, dirtProvider,
                    minimumSize, ignoreVines, false);
        }
    }
}
