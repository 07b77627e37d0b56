// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateProvider {
    /**
     * Any type key decodes as one fixed state here, unlike Minecraft, which looks the type up
     * among its registered providers.
     */
    public static final Codec<BlockStateProvider> CODEC = Codec.STRING.dispatch(p -> "minecraft:simple_state_provider",
            t -> BlockState.CODEC.fieldOf("state").xmap(BlockStateProvider::new, p -> p.state));
    private final BlockState state;

    private BlockStateProvider(BlockState state) {
        this.state = state;
    }

    public static BlockStateProvider simple(Block block) {
        return simple(block.defaultBlockState());
    }

    public static BlockStateProvider simple(BlockState state) {
        return new BlockStateProvider(state);
    }

    public BlockState getState(RandomSource random, BlockPos pos) {
        return state;
    }
}
