// Stand-in for Minecraft's net.minecraft.world.level.block.grower.TreeGrower: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block.grower;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class TreeGrower {
    private final String name;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers;

    public TreeGrower(String name, Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree, Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers) {
        this.name = name;
        this.megaTree = megaTree;
        this.tree = tree;
        this.flowers = flowers;
    }

    public boolean growTree(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state, RandomSource random) {
        // Takes the first key present of tree, flowers, megaTree; Minecraft tries megaTree only
        // for a 2x2 of saplings and flowers only near flowers.
        Optional<ResourceKey<ConfiguredFeature<?, ?>>> key = tree.or(() -> flowers).or(() -> megaTree);
        Optional<? extends Holder<ConfiguredFeature<?, ?>>> feature = key.flatMap(k ->
                level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE).getHolder(k));
        if (feature.isEmpty()) return false;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 4);
        if (feature.get().value().place(level, generator, random, pos)) return true;
        level.setBlock(pos, state, 4);
        return false;
    }

    @Override
    public String toString() { return name; }
}
