package com.calravan.faerithia.block;

import com.calravan.faerithia.config.FaerithiaConfig;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that, on a fraction of its idle ticks, shows particles drifting near its faces.
 *
 * <p>The spawn is throttled: a 1-in-{@code rarity} chance each tick, the ambient-particles
 * config switch, and a reject when the spot just outside the chosen face isn't air.
 */
public class EmitterBlock extends Block {

    private final Supplier<? extends ParticleOptions> particle;
    /**
     * Must be at least 1, since it is the bound of nextInt. 1 rolls a particle every tick.
     */
    private final int rarity;

    public EmitterBlock(BlockBehaviour.Properties props, Supplier<? extends ParticleOptions> particle, int rarity) {
        super(props);
        this.particle = particle;
        this.rarity = rarity;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        emit(level, pos, random, particle.get(), rarity);
    }

    /**
     * Shared idle particle emission for any block that drifts particles out of itself. Public
     * so other blocks can reuse the same throttle as {@code EmitterBlock}.
     */
    public static void emit(Level level, BlockPos pos, RandomSource random, ParticleOptions particle, int rarity) {
        // The dice roll comes first, so the config is read only on the rare successful tick.
        if (random.nextInt(rarity) != 0 || !FaerithiaConfig.AMBIENT_PARTICLES.get()) return;

        /*
         * A random point in the block, pushed just past a random face: the top or one
         * of the four sides.
         */
        double x = pos.getX() + random.nextDouble();
        double y = pos.getY() + random.nextDouble();
        double z = pos.getZ() + random.nextDouble();
        // One in three goes to the top; the rest split evenly between the two X sides and the two
        // Z sides. The bottom face is never used.
        switch (random.nextInt(3)) {
            // 0.05 past the face puts the point inside the neighbouring block.
            case 0 -> y = pos.getY() + 1.05;
            case 1 -> x = pos.getX() + (random.nextBoolean() ? -0.05 : 1.05);
            default -> z = pos.getZ() + (random.nextBoolean() ? -0.05 : 1.05);
        }

        // The point lies in the neighbour, so a covered face shows nothing.
        if (level.getBlockState(BlockPos.containing(x, y, z)).isAir()) {
            level.addParticle(particle, x, y, z, 0, 0, 0);
        }
    }
}
