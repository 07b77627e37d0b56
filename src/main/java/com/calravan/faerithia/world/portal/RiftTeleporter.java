/*
 * Works out where a player lands when stepping through a rift gate, in either direction between
 * the overworld and Faerithia. destinationFor picks a direction from the current dimension. Going
 * in, the gate position is stored on the player, and the arrival waygate is prepared before
 * travel. Coming back, the player returns near that stored gate, or else near their respawn or the
 * world spawn. Both directions share AFTER_TRAVEL, which applies the portal cooldown and, on
 * arrival in Faerithia only, attunes the player and plays the welcome effects.
 */
package com.calravan.faerithia.world.portal;

import com.calravan.faerithia.registry.ModAttachments;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.util.PlayerCounters;
import com.calravan.faerithia.waygate.WaygateManager;
import com.calravan.faerithia.world.FaerithiaWorldData;
import com.calravan.faerithia.world.ModDimensions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Destination resolution for rift_gate portals, both directions. */
public final class RiftTeleporter {
    private RiftTeleporter() {}

    /**
     * Runs after the transition completes, whichever way the player went.
     */
    private static final DimensionTransition.PostDimensionTransition AFTER_TRAVEL = entity -> {
        DimensionTransition.PLAY_PORTAL_SOUND.onTransition(entity);
        DimensionTransition.PLACE_PORTAL_TICKET.onTransition(entity);
        // 60 ticks of portal cooldown stop the player from bouncing straight back through a gate
        // on arrival.
        entity.setPortalCooldown(60);
        if (entity instanceof ServerPlayer player && ModDimensions.isFaerithia(player.level())) {
            BlockPos arrival = FaerithiaWorldData.get(player.serverLevel()).getArrivalPos();
            if (arrival != null) {
                // The block below the arrival point is what gets attuned.
                WaygateManager.attune(player, arrival.below());
            }
            // Title timings are in ticks: 10 to fade in, 60 held, 30 to fade out.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 60, 30));
            // The subtitle is sent before the title because the client shows a stored subtitle
            // only when a title arrives.
            player.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.translatable("faerithia.arrival.subtitle")));
            player.connection.send(new ClientboundSetTitleTextPacket(
                    Component.translatable("faerithia.arrival.title")));
            // Spawns 120 particles around chest height, spread 2, 1.5 and 2 blocks on each axis,
            // at speed 0.02.
            player.serverLevel().sendParticles(ModParticles.FAE_DUST.get(),
                    player.getX(), player.getY() + 1, player.getZ(), 120, 2, 1.5, 2, 0.02);
            player.serverLevel().playSound(null, player.blockPosition(),
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1f, 0.8f);
            PlayerCounters.add(player, "rift_arrivals", 1);
        }
    };

    /** @return the transition for {@code from}, or null if rift gates don't work here. */
    @Nullable
    public static DimensionTransition destinationFor(ServerLevel from, ServerPlayer player, BlockPos gatePos) {
        if (from.dimension() == Level.OVERWORLD) {
            return toFaerithia(from, player, gatePos);
        }
        if (from.dimension() == ModDimensions.FANTASY_LEVEL) {
            return toOverworld(from, player);
        }
        // A null result means rift gates do nothing in any other dimension.
        return null;
    }

    private static DimensionTransition toFaerithia(ServerLevel from, ServerPlayer player, BlockPos gatePos) {
        ServerLevel fantasy = from.getServer().getLevel(ModDimensions.FANTASY_LEVEL);
        if (fantasy == null) {
            return null;
        }

        // Stores the gate as a packed long before leaving, so that toOverworld can later return
        // the player beside this same gate.
        player.setData(ModAttachments.LAST_RIFT_GATE, gatePos.asLong());
        BlockPos arrival = FaerithiaWorldData.get(fantasy).ensureArrivalWaygate(fantasy);
        // atBottomCenterOf puts the player on the block's floor, centred at x + 0.5 and z + 0.5.
        return new DimensionTransition(fantasy, Vec3.atBottomCenterOf(arrival), Vec3.ZERO,
                player.getYRot(), player.getXRot(), AFTER_TRAVEL);
    }

    private static DimensionTransition toOverworld(ServerLevel from, ServerPlayer player) {
        ServerLevel overworld = from.getServer().overworld();
        long stored = player.getData(ModAttachments.LAST_RIFT_GATE);
        BlockPos target;
        // Long.MIN_VALUE is treated as meaning that no gate has been recorded.
        if (stored != Long.MIN_VALUE) {
            target = findSafeSpotNear(overworld, BlockPos.of(stored));
        } else {
            BlockPos respawn = player.getRespawnPosition();
            // The respawn point is used only if it is in the overworld; otherwise the world spawn
            // is used.
            target = respawn != null && player.getRespawnDimension() == Level.OVERWORLD
                    ? respawn
                    : overworld.getSharedSpawnPos();
            target = findSafeSpotNear(overworld, target);
        }
        return new DimensionTransition(overworld, Vec3.atBottomCenterOf(target), Vec3.ZERO,
                player.getYRot(), player.getXRot(), AFTER_TRAVEL);
    }

    /** Solid floor, two-block headroom, no fluid, not inside a rift gate; falls back to the surface height. */
    public static BlockPos findSafeSpotNear(ServerLevel level, BlockPos center) {
        // Loads the centre's chunk before any block states are read.
        level.getChunk(center);

        // Tries 4 radii × 4 horizontal directions × 3 heights, 48 candidates in all, and never the
        // centre itself, which may be the gate. For example, with the centre at (100, 64, 200),
        // the first direction at radius 1 gives three positions one block over, at y 64, then 63,
        // then 62.
        for (int radius = 1; radius <= 4; radius++) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                for (int dy = 0; dy >= -2; dy--) {
                    BlockPos candidate = center.relative(dir, radius).above(dy);
                    if (isSafe(level, candidate)) {
                        return candidate;
                    }
                }
            }
        }

        // If none of the candidates qualifies, the position is the top of the motion-blocking
        // heightmap (ignoring leaves) at the centre column.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, center.getX(), center.getZ());
        return new BlockPos(center.getX(), y, center.getZ());
    }

    private static boolean isSafe(ServerLevel level, BlockPos pos) {
        // The position needs a solid block beneath it, no collision in it or in the block above,
        // no rift gate block in it, and no fluid.
        return level.getBlockState(pos.below()).isSolid()
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()
                && !level.getBlockState(pos).is(ModBlocks.RIFT_GATE.get())
                && level.getFluidState(pos).isEmpty();
    }
}
