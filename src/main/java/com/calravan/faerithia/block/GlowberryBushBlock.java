package com.calravan.faerithia.block;

import com.calravan.faerithia.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A berry bush that bears glowberries. It grows through {@link SweetBerryBushBlock#AGE}
 * 0 to 3 like a sweet berry bush; picking a bush of age 2 or 3 takes its berries and
 * leaves it at age 1.
 */
public class GlowberryBushBlock extends SweetBerryBushBlock {

    public GlowberryBushBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return new ItemStack(ModItems.GLOWBERRIES.get());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        int age = state.getValue(AGE);
        if (age < 2) return InteractionResult.PASS;
        // 1 to 2 berries, one more from a ripe bush; the same counts as the loot table's.
        int count = 1 + level.random.nextInt(2) + (age == 3 ? 1 : 0);
        popResource(level, pos, new ItemStack(ModItems.GLOWBERRIES.get(), count));
        level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS,
                1.0f, 0.8f + level.random.nextFloat() * 0.4f);
        level.setBlock(pos, state.setValue(AGE, 1), UPDATE_CLIENTS);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
