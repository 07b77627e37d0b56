package com.calravan.faerithia.event;

import com.calravan.faerithia.boss.BossEntity;
import com.calravan.faerithia.config.FaerithiaConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Revives inside boss arenas.
 *
 * <p>A player who dies near a living boss while another living player is still
 * in its arena goes down as a spectator instead. A teammate standing at the spot
 * for the configured number of seconds brings them back. If the arena empties,
 * the death goes through; if the boss is gone, they simply stand back up.
 */
public final class ReviveManager {
    private ReviveManager() {}

    /** Persistent-data key holding a downed player's previous game mode. */
    private static final String SAVED_MODE = "FaerithiaDownedMode";

    /** The ghost's state for one fall. */
    private static final class Downed {
        /**
         * The boss is kept by UUID and looked up again on every scan.
         */
        final UUID boss;
        final ServerLevel level;
        final Vec3 marker;
        final GameType previousMode;
        /**
         * Counted in ticks: +5 per scan with a rescuer near, -5 without, never below 0.
         */
        int progress;

        Downed(UUID boss, ServerLevel level, Vec3 marker, GameType previousMode) {
            this.boss = boss;
            this.level = level;
            this.marker = marker;
            this.previousMode = previousMode;
        }
    }

    /**
     * Entries leave through standUp, a ghost's second death, an offline player being dropped, or
     * server stop.
     */
    private static final Map<UUID, Downed> DOWNED = new HashMap<>();

    /** Players going through a deliberate kill: not eligible for a revive. */
    private static final Set<UUID> DYING = new HashSet<>();

    public static boolean isDowned(ServerPlayer player) {
        return DOWNED.containsKey(player.getUUID());
    }

    /**
     * Cancel a death inside a live fight with a partner still in the arena.
     */
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // A ghost dying again: restore their mode and let the death through.
        Downed downed = DOWNED.remove(player.getUUID());
        // The death is not cancelled. It goes ahead with the earlier mode restored.
        if (downed != null) {
            player.getPersistentData().remove(SAVED_MODE);
            player.setGameMode(downed.previousMode);
            return;
        }

        // DYING stops dieForReal's own kill from being turned into another fall, since standUp has
        // already removed the DOWNED entry.
        if (!FaerithiaConfig.BOSS_REVIVE.getAsBoolean() || DYING.contains(player.getUUID())) {
            return;
        }
        ServerLevel level = player.serverLevel();
        BossEntity boss = null;
        // The first living boss within 64 blocks whose arena holds another living player.
        for (BossEntity candidate : level.getEntitiesOfClass(BossEntity.class,
                player.getBoundingBox().inflate(64.0), b -> b.isAlive() && !b.isDecoy())) {
            // Needs another living player in the arena.
            boolean partner = candidate.playersInArena().stream()
                    .anyMatch(other -> other != player && other.isAlive());
            if (partner) {
                boss = candidate;
                break;
            }
        }
        if (boss == null) return;

        // Recorded in DOWNED and persistent data before the switch to spectator, so every exit
        // path can restore the mode.
        event.setCanceled(true);
        GameType previous = player.gameMode.getGameModeForPlayer();
        Downed ghost = new Downed(boss.getUUID(), level, player.position(), previous);
        DOWNED.put(player.getUUID(), ghost);
        // Remember the mode, so a relog mid-fight can restore it.
        player.getPersistentData().putInt(SAVED_MODE, previous.getId());

        player.setHealth(player.getMaxHealth());
        player.clearFire();
        player.removeAllEffects();
        player.stopRiding();
        player.setGameMode(GameType.SPECTATOR);
        level.playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS,
                0.7f, 0.6f);

        player.sendSystemMessage(Component.translatable("faerithia.revive.you_are_down")
                .withStyle(ChatFormatting.GRAY));
        int seconds = FaerithiaConfig.BOSS_REVIVE_SECONDS.getAsInt();
        for (ServerPlayer ally : boss.playersInArena()) {
            ally.sendSystemMessage(Component.translatable("faerithia.revive.friend_down",
                    player.getDisplayName(), seconds).withStyle(ChatFormatting.YELLOW));
        }
    }

    /** Revive progress, and the release back into the battle. */
    public static void onServerTick(ServerTickEvent.Post event) {
        // Every 5 server ticks. Progress moves in steps of 5 to match, so it stays a tick count;
        // with 3 seconds configured, needed is 60, which takes 12 scans with a rescuer.
        if (DOWNED.isEmpty() || event.getServer().getTickCount() % 5 != 0) return; // scan 4x/second
        MinecraftServer server = event.getServer();
        int needed = FaerithiaConfig.BOSS_REVIVE_SECONDS.getAsInt() * 20; // in ticks

        // Iterates over a copy because standUp removes entries during the loop.
        for (UUID id : new ArrayList<>(DOWNED.keySet())) {
            Downed ghost = DOWNED.get(id);
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (ghost == null) continue;
            // The saved mode stays in persistent data for onLogin to restore.
            if (player == null) {
                DOWNED.remove(id);
                continue;
            }
            // Looked up only in the level of the fall. A boss that is unloaded or elsewhere counts
            // as gone.
            Entity living = ghost.level.getEntity(ghost.boss);

            // The boss is gone or dead: stand them back up.
            if (!(living instanceof BossEntity boss) || !boss.isAlive()) {
                standUp(player, ghost, 0.5f);
                player.sendSystemMessage(Component.translatable("faerithia.revive.fight_over")
                        .withStyle(ChatFormatting.GREEN));
                continue;
            }

            // Nobody left in the arena: stand them up and let the death go through.
            if (boss.playersInArena().isEmpty()) {
                // Standing up first restores the mode and clears the DOWNED entry, so the kill
                // below is a plain death.
                standUp(player, ghost, 1.0f);
                player.sendSystemMessage(Component.translatable("faerithia.revive.all_down")
                        .withStyle(ChatFormatting.RED));
                dieForReal(player);
                continue;
            }

            // Mark the spot where they fell.
            ghost.level.sendParticles(ParticleTypes.END_ROD, ghost.marker.x,
                    ghost.marker.y + 1.0, ghost.marker.z, 6, 0.15, 0.9, 0.15, 0.01);
            ghost.level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, ghost.marker.x,
                    ghost.marker.y + 0.3, ghost.marker.z, 2, 0.3, 0.1, 0.3, 0.05);

            // Keep the ghost within 40 blocks of their marker.
            if (player.level() != ghost.level
                    || player.position().distanceToSqr(ghost.marker) > 40 * 40) {
                // Leaving the level or going more than 40 blocks away (1600 squared) pulls them
                // back, 2 above the marker.
                player.teleportTo(ghost.level, ghost.marker.x, ghost.marker.y + 2.0, ghost.marker.z,
                        player.getYRot(), player.getXRot());
            }

            ServerPlayer rescuer = null;
            for (ServerPlayer ally : boss.playersInArena()) {
                // Within 2.5 blocks (6.25 squared) of the marker. The first ally found is the
                // rescuer.
                if (ally.position().distanceToSqr(ghost.marker) < 2.5 * 2.5) {
                    rescuer = ally;
                    break;
                }
            }
            if (rescuer == null) {
                ghost.progress = Math.max(0, ghost.progress - 5);
                continue;
            }

            ghost.progress += 5;
            // Capped at 100. For example, progress 35 of 60 shows 58.
            int percent = Math.min(100, ghost.progress * 100 / needed);
            rescuer.displayClientMessage(Component.translatable("faerithia.revive.progress",
                    player.getDisplayName(), percent), true);
            player.displayClientMessage(Component.translatable("faerithia.revive.being_revived",
                    rescuer.getDisplayName(), percent), true);
            if (ghost.progress >= needed) {
                standUp(player, ghost, 0.4f);
                // Brief resistance and regeneration after getting back up.
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 2));
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
                ghost.level.playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE,
                        SoundSource.PLAYERS, 0.8f, 1.3f);
                ghost.level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, ghost.marker.x,
                        ghost.marker.y + 1.0, ghost.marker.z, 60, 0.4, 0.8, 0.4, 0.3);
                for (ServerPlayer ally : boss.playersInArena()) {
                    ally.sendSystemMessage(Component.translatable("faerithia.revive.back",
                            player.getDisplayName(), rescuer.getDisplayName())
                            .withStyle(ChatFormatting.GREEN));
                }
            }
        }
    }

    /** Stand a ghost back up where they fell, at the given share of their health. */
    private static void standUp(ServerPlayer player, Downed ghost, float healthShare) {
        // Removed first, so any later death is handled as a normal one.
        DOWNED.remove(player.getUUID());
        player.getPersistentData().remove(SAVED_MODE);
        player.teleportTo(ghost.level, ghost.marker.x, ghost.marker.y, ghost.marker.z,
                player.getYRot(), player.getXRot());
        player.setGameMode(ghost.previousMode);
        // Never below 1; for example, max 20 at share 0.4 gives 8.
        player.setHealth(Math.max(1.0f, player.getMaxHealth() * healthShare));
        player.resetFallDistance();
    }

    /** A death that must be a death: the system's own kills pass through here. */
    private static void dieForReal(ServerPlayer player) {
        // The finally block clears the flag even if kill throws.
        DYING.add(player.getUUID());
        try {
            player.kill();
        } finally {
            DYING.remove(player.getUUID());
        }
    }

    /** A ghost who logs out is stood up and killed for real. */
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Downed ghost = DOWNED.get(player.getUUID());
        if (ghost != null) {
            // Removing the entry here means the server tick will not also handle this player.
            standUp(player, ghost, 1.0f);
            dieForReal(player);
        }
    }

    /** Give a mid-fight relog their mode back instead of leaving them stuck spectating. */
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // While still in DOWNED the ghost is kept. Otherwise a leftover saved mode from an earlier
        // fall is restored.
        if (DOWNED.containsKey(player.getUUID())) return; // still a ghost
        CompoundTag data = player.getPersistentData();
        if (data.contains(SAVED_MODE)) {
            player.setGameMode(GameType.byId(data.getInt(SAVED_MODE)));
            data.remove(SAVED_MODE);
        }
    }

    public static void onServerStopping(ServerStoppingEvent event) {
        // Stand every online ghost back up so their previous game mode is restored.
        for (UUID id : new ArrayList<>(DOWNED.keySet())) {
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(id);
            Downed ghost = DOWNED.get(id);
            if (player != null && ghost != null) {
                // Offline ghosts are not stood up; their saved mode waits in persistent data for
                // onLogin.
                standUp(player, ghost, 0.5f);
            }
        }
        DOWNED.clear();
        DYING.clear();
    }
}
