// Stand-in for Minecraft's net.minecraft.world.level.block.MushroomBlock: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Unlike Minecraft, this stub adds no random-tick spreading and no light check for survival.
 */
public class MushroomBlock extends BushBlock implements BonemealableBlock {
    private final ResourceKey<ConfiguredFeature<?, ?>> feature;

    public MushroomBlock(ResourceKey<ConfiguredFeature<?, ?>> feature, Properties properties) {
        super(properties);
        this.feature = feature;
    }

    // The huge mushroom grows in the mushroom's place; if it does not fit, the mushroom stays.
    public boolean growMushroom(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        Holder<ConfiguredFeature<?, ?>> huge = level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE).getHolder(feature).orElse(null);
        if (huge == null) return false;
        level.removeBlock(pos, false);
        if (huge.value().place(level, level.getChunkSource().getGenerator(), random, pos)) return true;
        level.setBlock(pos, state, 3);
        return false;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return true; }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return random.nextFloat() < 0.4F; }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { growMushroom(level, pos, state, random); }
}
