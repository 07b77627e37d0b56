package com.calravan.faerithia.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Leaves that now and then drift their particle (pollen, embers, dust, wisps) out of an open face. */
public class GlowLeavesBlock extends LeavesBlock {

    /** One tick in this many rolls a particle, through {@link EmitterBlock#emit}'s throttle. */
    private static final int RARITY = 12;

    private final Supplier<? extends ParticleOptions> particle;

    public GlowLeavesBlock(BlockBehaviour.Properties props, Supplier<? extends ParticleOptions> particle) {
        super(props);
        this.particle = particle;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.animateTick(state, level, pos, random);
        EmitterBlock.emit(level, pos, random, particle.get(), RARITY);
    }
}
