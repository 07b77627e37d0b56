package com.calravan.faerithia.event;

import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.world.DemonEvent;
import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.FaerithiaWorldData;
import com.calravan.faerithia.world.InfernumGate;
import com.calravan.faerithia.world.ModDimensions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Where a player who died in one of the mod's dimensions comes back.
 *
 * <p>After dying near a boss, the player reappears just outside its arena.
 * Otherwise they reappear beside the nearest other player in that dimension,
 * or near where they fell if they are alone. If no safe spot is found, they
 * go to the dimension's arrival point.
 */
public final class RespawnRules {
    private RespawnRules() {}

    /** How long after last being seen near a boss a death still counts as a boss death. */
    private static final int BOSS_MEMORY_TICKS = 20 * 8;

    /**
     * BOSS covers both exits beside an arena and the demon-event return to the arrival.
     */
    private enum Kind { BOSS, FRIEND, NEARBY }

    private record Plan(Kind kind, ResourceKey<Level> dimension, BlockPos pos) {}

    /**
     * tick is the server's tick count, so it can be compared with server time at death.
     */
    private record BossSeen(ResourceKey<Level> dimension, BlockPos altar, int tick) {}

    /**
     * Written while a boss is near. Taken by onDeath, which removes it whatever the outcome, so a
     * sighting never carries over to a later death.
     */
    private static final Map<UUID, BossSeen> LAST_BOSS = new HashMap<>();
    /**
     * Filled on death and removed when the respawn reads it.
     */
    private static final Map<UUID, Plan> PLANS = new HashMap<>();

    private static boolean ours(Level level) {
        return ModDimensions.isFaerithia(level)
                || ModDimensions.isEmpyrean(level)
                || ModDimensions.isInfernum(level);
    }

    /** Remember the home of a living boss within 64 blocks of this player. */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Every 20 ticks, and only in the mod's dimensions.
        if (player.tickCount % 20 != 0 || !ours(player.level())) return;

        // The first living non-decoy boss that has a home ends the scan. Bosses without a home are
        // ignored.
        for (BossEntity boss : player.serverLevel().getEntitiesOfClass(
                BossEntity.class, player.getBoundingBox().inflate(64.0),
                b -> b.isAlive() && !b.isDecoy())) {
            if (boss.home() != null) {
                LAST_BOSS.put(player.getUUID(), new BossSeen(player.level().dimension(),
                        boss.home(), player.server.getTickCount()));
                return;
            }
        }
    }

    /** Choose where they will come back to. Runs before the respawn fires. */
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !ours(player.level())) return;

        ResourceKey<Level> dim = player.level().dimension();
        BossSeen boss = LAST_BOSS.remove(player.getUUID());

        // Demon event participants come back to the Empyrean arrival.
        if (DemonEvent.isParticipant(player)) {
            // Marked with the arrival block; onRespawn recognises this and uses the exact ARRIVAL
            // vector.
            PLANS.put(player.getUUID(), new Plan(Kind.BOSS, dim,
                    BlockPos.containing(EmpyreanGate.ARRIVAL)));
        } else if (boss != null && boss.dimension() == dim
                && player.server.getTickCount() - boss.tick() <= BOSS_MEMORY_TICKS) {
            // The sighting must be in the same dimension and at most 160 ticks (8 s) old.
            PLANS.put(player.getUUID(), new Plan(Kind.BOSS, dim, boss.altar()));
        } else {
            // Only players in the same level count. The death position is stored so the nearest
            // friend to it can be chosen later.
            boolean friends = player.serverLevel().players().stream()
                    .anyMatch(p -> p != player && p.isAlive() && !p.isSpectator());
            PLANS.put(player.getUUID(), new Plan(friends ? Kind.FRIEND : Kind.NEARBY, dim,
                    player.blockPosition()));
        }
    }

    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Removed before the End check, so a plan is consumed even when it is not used.
        Plan plan = PLANS.remove(player.getUUID());
        if (plan == null) return;
        // Returning from the End is its own teleport; do not fight it.
        if (event.isEndConquered()) return;

        // If the dimension is not loaded, the plain respawn stands.
        ServerLevel level = player.server.getLevel(plan.dimension());
        if (level == null) return;

        Vec3 spot = null;
        String note = "faerithia.respawn.nearby";
        switch (plan.kind()) {
            case BOSS -> {
                note = "faerithia.respawn.boss";
                // Either condition means the demon-event return, which goes straight to ARRIVAL
                // instead of searching around an altar.
                spot = DemonEvent.isParticipant(player)
                        || (ModDimensions.isEmpyrean(level)
                        && plan.pos().equals(BlockPos.containing(EmpyreanGate.ARRIVAL)))
                        ? EmpyreanGate.ARRIVAL
                        : entrance(level, plan.pos());
            }
            case FRIEND -> {
                ServerPlayer other = null;
                // Chosen at respawn time. If no one qualifies by then, this falls back to the same
                // ring search as NEARBY.
                for (ServerPlayer p : level.players()) {
                    if (p != player && p.isAlive() && !p.isSpectator()
                            && (other == null || p.blockPosition().distSqr(plan.pos())
                            < other.blockPosition().distSqr(plan.pos()))) {
                        other = p;
                    }
                }
                if (other != null) {
                    note = "faerithia.respawn.friend";
                    // 1 to 4 blocks from the friend. If nothing fits, the player lands on the
                    // friend's own position.
                    spot = ground(level, other.blockPosition(), 1, 4);
                    if (spot == null) spot = other.position();
                } else {
                    spot = ground(level, plan.pos(), 6, 24);
                }
            }
            case NEARBY -> spot = ground(level, plan.pos(), 6, 24);
        }

        // Any failed search ends at the dimension's arrival, with its own message.
        if (spot == null) {
            note = "faerithia.respawn.arrival";
            spot = anchor(level);
        }
        player.teleportTo(level, spot.x, spot.y, spot.z, player.getYRot(), 0);
        // Clears fall distance built up before the teleport, so it cannot turn into damage on
        // landing.
        player.fallDistance = 0;
        player.displayClientMessage(Component.translatable(note), true);
    }

    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_BOSS.remove(event.getEntity().getUUID());
    }

    // --- Finding somewhere safe to put them ----------------------------------

    /**
     * A standing spot just outside an arena, trying four directions at
     * decreasing distances from the altar.
     */
    private static Vec3 entrance(ServerLevel level, BlockPos altar) {
        // Tried as +z, +x, -x, -z at 18, then 13, then 8 blocks. The first fit wins, and it must
        // lie within 8 blocks of the altar's height.
        int[][] directions = {{0, 1}, {1, 0}, {-1, 0}, {0, -1}};
        for (int range : new int[]{18, 13, 8}) {
            for (int[] dir : directions) {
                Vec3 stand = standAt(level, altar.getX() + dir[0] * range,
                        altar.getZ() + dir[1] * range, altar.getY(), 8);
                if (stand != null) return stand;
            }
        }
        // Fall back to a spot close to the altar.
        return ground(level, altar, 2, 6);
    }

    /** A safe standing spot in a ring around {@code near}. */
    private static Vec3 ground(ServerLevel level, BlockPos near, int minRadius, int maxRadius) {
        // 40 random tries, then null. The radius is drawn uniformly, so points fall more densely
        // near minRadius.
        for (int attempt = 0; attempt < 40; attempt++) {
            double angle = level.random.nextDouble() * Math.PI * 2.0;
            double radius = minRadius + level.random.nextDouble() * (maxRadius - minRadius);
            // For example, angle 0 and radius 6 give x + 6 and z + 0.
            int x = near.getX() + (int) Math.round(Math.cos(angle) * radius);
            int z = near.getZ() + (int) Math.round(Math.sin(angle) * radius);
            Vec3 stand = standAt(level, x, z, near.getY(), 40);
            if (stand != null) return stand;
        }
        return null;
    }

    /**
     * The top of a column, if it is within {@code window} blocks of {@code nearY}
     * and safe to stand on: solid dry ground that is not magma, with room for a
     * player and no fluid.
     */
    private static Vec3 standAt(ServerLevel level, int x, int z, int nearY, int window) {
        // Loads the chunk so the heightmap below is filled in. The shift floors, so x = -1 is
        // chunk -1.
        level.getChunk(x >> 4, z >> 4);
        // One above the highest motion-blocking non-leaf block: ground at 63 gives 64.
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos stand = new BlockPos(x, top, z);
        // Columns with nothing above the bottom two layers are rejected.
        if (top <= level.getMinBuildHeight() + 1) return null;
        // For example, nearY 70 with window 8 accepts tops from 62 to 78.
        if (Math.abs(top - nearY) > window) return null;
        if (!level.getBlockState(stand.below()).isSolid()
                || !level.getFluidState(stand.below()).isEmpty()) return null;
        // This check and the one two lines below need two collision-free blocks for the player's
        // height.
        if (!level.getBlockState(stand).getCollisionShape(level, stand).isEmpty()) return null;
        if (!level.getFluidState(stand).isEmpty()) return null;
        if (!level.getBlockState(stand.above()).getCollisionShape(level, stand.above()).isEmpty()) {
            return null;
        }
        if (level.getBlockState(stand.below()).is(Blocks.MAGMA_BLOCK)) return null;
        // Centred on the block.
        return new Vec3(x + 0.5, top, z + 0.5);
    }

    /** The dimension's arrival point, for when looking goes wrong. */
    private static Vec3 anchor(ServerLevel level) {
        if (ModDimensions.isEmpyrean(level)) {
            EmpyreanGate.ensureArrival(level);
            return EmpyreanGate.ARRIVAL;
        }
        if (ModDimensions.isInfernum(level)) {
            InfernumGate.ensureArrival(level);
            return InfernumGate.arrivalSpot(level);
        }
        // The Faerithia dimension: on top of its arrival waygate, centred.
        return Vec3.atBottomCenterOf(
                FaerithiaWorldData.get(level).ensureArrivalWaygate(level).above());
    }
}
