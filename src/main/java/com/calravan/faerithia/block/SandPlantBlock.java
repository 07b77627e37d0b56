package com.calravan.faerithia.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A desert plant that grows only on sand (the star bloom and the star thistle). A prickly
 * one pricks whatever walks into it.
 */
public class SandPlantBlock extends BushBlock {
    public static final MapCodec<SandPlantBlock> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            propertiesCodec(),
            Codec.BOOL.fieldOf("prickly").forGetter(b -> b.prickly),
            Codec.INT.fieldOf("height").forGetter(b -> b.height)
    ).apply(i, SandPlantBlock::new));

    private final boolean prickly;
    /** The plant's height in pixels, 16 being a full block: the bloom is 9, the thistle 15. */
    private final int height;
    private final VoxelShape shape;

    public SandPlantBlock(BlockBehaviour.Properties properties, boolean prickly, int height) {
        super(properties);
        this.prickly = prickly;
        this.height = height;
        this.shape = Block.box(3, 0, 3, 13, height, 13);
    }

    @Override
    protected MapCodec<? extends BushBlock> codec() { return CODEC; }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(BlockTags.SAND);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return shape;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // "Mind your ankles": one point of cactus damage while a living thing stands in it.
        if (prickly && !level.isClientSide && entity instanceof LivingEntity) {
            entity.hurt(level.damageSources().cactus(), 1.0f);
        }
    }
}
