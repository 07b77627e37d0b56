package com.calravan.faerithia.event;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.network.ObjectivePayload;
import com.calravan.faerithia.util.PlayerCounters;
import com.calravan.faerithia.world.DemonEvent;
import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.EmpyreanWorldData;
import com.calravan.faerithia.world.GrowthClearing;
import com.calravan.faerithia.world.InfernumGate;
import com.calravan.faerithia.world.ModDimensions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Works out what each player should be doing next and sends it to them as an
 * objective: a position, a name and a hint.
 */
public final class ObjectiveTracker {
    private ObjectiveTracker() {}

    /**
     * Last payload sent to each player. A send happens only when the new one differs. The entry is
     * dropped on logout, so a player who rejoins is sent their objective again.
     */
    private static final Map<UUID, ObjectivePayload> LAST_SENT = new HashMap<>();
    private static BlockPos throne;
    /**
     * Kept apart from throne so that a search that found nothing is not repeated. The throne is
     * looked up at most once per server run.
     */
    private static boolean throneSearched;

    public static void onServerStarted(ServerStartedEvent event) {
        // Coordinates belong to the world that minted them.
        LAST_SENT.clear();
        // Reset together with throneSearched, so the next run searches its own world again.
        throne = null;
        throneSearched = false;
    }

    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_SENT.remove(event.getEntity().getUUID());
    }

    /** Re-derive each player's objective about once a second, and only send on change. */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Once every 20 ticks per player, on the ticks where tickCount mod 20 is 7 (7, 27, 47,
        // ...).
        if (player.tickCount % 20 != 7) return;

        // If working out the objective throws, the result stays NONE and is still compared and
        // sent, so the client drops its old marker.
        ObjectivePayload objective = ObjectivePayload.NONE;
        try {
            if (ModDimensions.isEmpyrean(player.level())) {
                objective = empyrean(player);
            } else if (ModDimensions.isInfernum(player.level())) {
                objective = infernum(player);
            }
        } catch (RuntimeException e) {
            Faerithia.LOGGER.warn("Could not work out the next objective", e);
        }

        // Skip the send when nothing changed.
        if (!objective.equals(LAST_SENT.put(player.getUUID(), objective))) {
            // put returns the previous payload, or null for a player with no entry, and
            // equals(null) is false. So the first check after login or server start always sends,
            // even for NONE.
            PacketDistributor.sendToPlayer(player, objective);
        }
    }

    private static ObjectivePayload at(BlockPos pos, String nameKey, String hintKey) {
        // Centred on the block horizontally; y stays at its bottom. For example, (10, 64, -3)
        // becomes (10.5, 64, -2.5).
        return new ObjectivePayload(true, pos.getX() + 0.5, pos.getY(),
                pos.getZ() + 0.5, nameKey, hintKey);
    }

    // --- The Empyrean ---------------------------------------------------------

    private static ObjectivePayload empyrean(ServerPlayer player) {
        EmpyreanWorldData data = EmpyreanWorldData.get(player.server);
        // No objective until the world data exists and the arrival has been built.
        if (data == null || !data.arrivalBuilt()) return ObjectivePayload.NONE;

        BlockPos oriel = EmpyreanGate.ORIGIN.above();

        // Before the gate wakes, everything points at Oriel.
        if (!data.gateOpen()) {
            return at(oriel, "entity.faerithia.gatekeeper.short",
                    "faerithia.objective.wake_oriel");
        }

        // Then the nearest altar whose boss is still undefeated.
        if (!data.cleansed()) {
            BlockPos nearest = null;
            String nearestBoss = null;
            // Arenas missing from the map and defeated bosses are skipped. On equal distance the
            // boss earlier in BOSSES wins, because the comparison is strict.
            for (String name : EmpyreanGate.BOSSES) {
                BlockPos arena = data.arenas().get(name);
                if (arena == null || data.defeated().contains(name)) continue;
                if (nearest == null || arena.distSqr(player.blockPosition())
                        < nearest.distSqr(player.blockPosition())) {
                    nearest = arena;
                    nearestBoss = name;
                }
            }
            // Every listed altar is gone or beaten, but cleansed is not yet set: no objective.
            return nearest == null ? ObjectivePayload.NONE
                    : at(nearest, "entity.faerithia." + nearestBoss,
                    "faerithia.objective.altar");
        }

        // No objective while the demon event is running.
        if (!DemonEvent.idle()) return ObjectivePayload.NONE;

        // Until the demon is defeated, point back at Oriel.
        if (!data.demonDefeated()) {
            return at(oriel, "entity.faerithia.gatekeeper.short",
                    "faerithia.objective.claim");
        }

        // Once the Ember Tyrant is beaten, point at Oriel until the credits have been seen.
        if (PlayerCounters.get(player, "boss_ember_tyrant") > 0) {
            // A missing tag or key reads as false, so a player with no record has not been
            // thanked.
            boolean thanked = player.getPersistentData()
                    .getCompound("PlayerPersisted").getBoolean("FaerithiaCredits");
            return thanked ? ObjectivePayload.NONE
                    : at(oriel, "entity.faerithia.gatekeeper.short",
                    "faerithia.objective.finale");
        }

        // Otherwise head for the corrupted portal.
        GrowthClearing.clearPortalFieldOnce(player.serverLevel());
        return at(DemonEvent.NEW_PORTAL, "faerithia.objective.corrupted_portal",
                "faerithia.objective.together");
    }

    // --- The Infernum ---------------------------------------------------------

    private static ObjectivePayload infernum(ServerPlayer player) {
        // Once the Tyrant is beaten, point the way home; otherwise at his throne,
        // which is located only once per server run.
        if (PlayerCounters.get(player, "boss_ember_tyrant") > 0) {
            // ARRIVAL is a Vec3. containing floors it to a block, and at() centres it again.
            return at(BlockPos.containing(InfernumGate.ARRIVAL), "faerithia.objective.way_home",
                    "faerithia.objective.way_home_hint");
        }
        if (!throneSearched) {
            throneSearched = true;
            // A null result is kept for the rest of the run too, and the return below then gives NONE.
            throne = InfernumGate.locateThrone((ServerLevel) player.level());
        }
        return throne == null ? ObjectivePayload.NONE
                : at(throne, "entity.faerithia.ember_tyrant", "faerithia.objective.tyrant");
    }
}
