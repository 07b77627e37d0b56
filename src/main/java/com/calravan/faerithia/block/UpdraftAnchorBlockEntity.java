package com.calravan.faerithia.block;

import com.calravan.faerithia.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The server side of an {@link UpdraftAnchorBlock}. It fills the air below
 * itself with updraft blocks down to the first non-air block, re-scanning
 * periodically, and shows wind particles to nearby players.
 */
public class UpdraftAnchorBlockEntity extends BlockEntity {
    /**
     * The column is cut off 260 blocks below the anchor.
     */
    private static final int MAX_LENGTH = 260;

    private int cooldown;
    /** The lowest block of the live column — particles emanate from here. */
    private int bottomY = Integer.MAX_VALUE;
    private int particleTimer;

    public UpdraftAnchorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.UPDRAFT_ANCHOR_ENTITY.get(), pos, state);
    }

    /** Sends wind particles along the column to each nearby player, only
     *  around the part of the column near that player's height. */
    private void showWind(ServerLevel level, BlockPos pos) {
        for (ServerPlayer player : level.players()) {
            double dx = player.getX() - (pos.getX() + 0.5);
            double dz = player.getZ() - (pos.getZ() + 0.5);
            if (dx * dx + dz * dz > 48 * 48) continue;
            // Particles fill a window from 24 below to 40 above the player, clipped to the column,
            // one pair of rows every 2 blocks.
            int from = Math.max(bottomY, (int) player.getY() - 24);
            int to = Math.min(pos.getY() - 1, (int) player.getY() + 40);
            for (int y = from; y <= to; y += 2) {
                double x = pos.getX() + 0.2 + level.random.nextDouble() * 0.6;
                double z = pos.getZ() + 0.2 + level.random.nextDouble() * 0.6;
                // With a count of 0, the offsets act as a direction scaled by speed, so each cloud
                // drifts straight up. The true flag sends particles from far away too.
                level.sendParticles(player, ParticleTypes.CLOUD, true,
                        x, y + level.random.nextDouble() * 2.0, z, 0, 0.0, 1.0, 0.0, 0.25);
                if (level.random.nextInt(3) == 0) {
                    level.sendParticles(player, ParticleTypes.END_ROD, true,
                            x, y + level.random.nextDouble() * 2.0, z, 0, 0.0, 1.0, 0.0, 0.35);
                }
            }
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  UpdraftAnchorBlockEntity anchor) {
        // The timer is checked before it counts down, so particles go out every 7 ticks.
        if (level instanceof ServerLevel server && anchor.particleTimer-- <= 0) {
            anchor.particleTimer = 6;
            anchor.showWind(server, pos);
        }
        // In the same way, the column is rescanned every 11 ticks.
        if (anchor.cooldown-- > 0) return;
        anchor.cooldown = 10;
        BlockState wind = ModBlocks.UPDRAFT.get().defaultBlockState();
        BlockPos.MutableBlockPos cursor = pos.mutable();
        for (int i = 0; i < MAX_LENGTH; i++) {
            cursor.move(0, -1, 0);
            // A column that runs out of the world ends at the lowest buildable cell.
            if (cursor.getY() < level.getMinBuildHeight()) {
                anchor.bottomY = cursor.getY() + 1;
                return;
            }
            BlockState here = level.getBlockState(cursor);
            // Updraft cells already in place are passed over, so each scan extends the column down
            // to the ground.
            if (here.is(wind.getBlock())) continue;
            if (!here.isAir()) {
                anchor.bottomY = cursor.getY() + 1;
                return; // stop at the first non-air cell
            }
            level.setBlock(cursor, wind, 3);
        }
        anchor.bottomY = cursor.getY();
    }
}
