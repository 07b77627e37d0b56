package com.calravan.faerithia.waygate;

import com.calravan.faerithia.boss.ArenaBoss;
import com.calravan.faerithia.champion.ChampionManager;
import com.calravan.faerithia.config.FaerithiaConfig;
import com.calravan.faerithia.network.OpenWaygatePayload;
import com.calravan.faerithia.registry.ModAttachments;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.util.PlayerCounters;
import com.calravan.faerithia.world.FaerithiaWorldData;
import com.calravan.faerithia.world.ModDimensions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Owns all server-side waygate behavior: attunement (first touch), opening the travel screen with
 * the player's known list, and validating/executing travel.
 *
 * TRUST MODEL: a waygate is a teleporter, so the server is the referee. A waygate position is only
 * honoured if the player has personally attuned to it; the travel request is re-validated
 * (range to the source waygate, cooldowns, combat, fuel) before any teleport happens.
 */
public final class WaygateManager {
    private WaygateManager() {}

    /** Server-side use range. */
    private static final double USE_RANGE = 8.0;
    /** Ticks since last hurt-by-mob that still count as "in combat". */
    private static final int COMBAT_TICKS = 100;

    /** Called when a player right-clicks a waygate block. */
    public static void interact(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        if (!ModDimensions.isFaerithia(level)) {
            player.displayClientMessage(Component.translatable("faerithia.waygate.wrong_dimension"), true);
            return;
        }
        // Remember where it is (server-side knowledge of all waygates in the realm).
        FaerithiaWorldData data = FaerithiaWorldData.get(level);
        // Registers the waygate on every touch, so the world data learns of it even when the
        // player is already attuned.
        data.registerWaygate(level, pos);

        // First touch attunes instead of opening the screen.
        if (attune(player, pos)) {
            return; // attunement burst already played
        }
        openScreen(player, pos, data);
    }

    /** Adds a waygate to the player's attuned set. Returns true if this was a new discovery. */
    public static boolean attune(ServerPlayer player, BlockPos pos) {
        Set<Long> known = new HashSet<>(player.getData(ModAttachments.DISCOVERED_WAYGATES));
        // Set.add returns false for a known position, which returns before any attachment write or
        // effects.
        if (!known.add(pos.asLong())) {
            return false;
        }
        player.setData(ModAttachments.DISCOVERED_WAYGATES, known);

        ServerLevel level = player.serverLevel();
        burst(level, pos.above());
        level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0f, 1.3f);
        player.displayClientMessage(Component.translatable("faerithia.waygate.attuned"), true);
        // fuel the waygate-network trophy and persistent exploration collections
        PlayerCounters.set(player, "waygates_attuned", known.size());
        // Registers again because attune is public and may be reached without interact; the
        // returned info supplies the biome for the collection.
        FaerithiaWorldData.WaygateInfo info = FaerithiaWorldData.get(level).registerWaygate(level, pos);
        PlayerCounters.collect(player, "waygate_biomes", info.biome().toString());
        return true;
    }

    private static void openScreen(ServerPlayer player, BlockPos current, FaerithiaWorldData data) {
        ServerLevel level = player.serverLevel();
        Set<Long> known = new HashSet<>(player.getData(ModAttachments.DISCOVERED_WAYGATES));

        // Prune waygates the server no longer knows about (destroyed elsewhere).
        List<OpenWaygatePayload.Entry> entries = new ArrayList<>();
        boolean pruned = false;
        // Iterates a snapshot because entries are removed from known inside the loop.
        for (Long packed : List.copyOf(known)) {
            BlockPos pos = BlockPos.of(packed);
            FaerithiaWorldData.WaygateInfo info = data.waygates().get(pos);
            if (info == null) {
                known.remove(packed);
                pruned = true;
                continue;
            }
            entries.add(new OpenWaygatePayload.Entry(pos, info.biome(), info.ancient()));
        }
        // Writes the attachment back only when something was pruned.
        if (pruned) {
            player.setData(ModAttachments.DISCOVERED_WAYGATES, known);
        }
        // Nearest first.
        entries.sort((a, b) -> Double.compare(a.pos().distSqr(current), b.pos().distSqr(current)));

        // Goes negative once the cooldown has passed, and the next line clamps it to 0. With a
        // 600-tick cooldown and travel 450 ticks ago, 150 ticks remain.
        long remaining = cooldownTicks() - (level.getGameTime() - player.getData(ModAttachments.LAST_WAYGATE_TRAVEL));
        int cooldownLeft = (int) Math.max(0, remaining);
        PacketDistributor.sendToPlayer(player, new OpenWaygatePayload(current, entries,
                FaerithiaConfig.WAYGATE_COST.get(), cooldownLeft));
    }

    /** Handles the travel confirm packet. Validates everything, then moves the player. */
    public static void requestTravel(ServerPlayer player, BlockPos from, BlockPos to) {
        ServerLevel level = player.serverLevel();
        Component problem = validate(player, level, from, to);
        if (problem != null) {
            player.displayClientMessage(problem, true);
            level.playSound(null, player.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.6f, 0.8f);
            return;
        }

        // spend fuel
        int cost = FaerithiaConfig.WAYGATE_COST.get();
        // Creative players (instabuild) and a cost of 0 spend nothing. validate has already
        // confirmed there are enough sparks.
        if (cost > 0 && !player.getAbilities().instabuild) {
            takeSparks(player, cost);
        }
        // The cooldown starts when the trip is paid, before the teleport.
        player.setData(ModAttachments.LAST_WAYGATE_TRAVEL, level.getGameTime());

        burst(level, from.above()); // departure pillar

        level.playSound(null, from, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 0.7f);
        level.getChunk(to); // ensure destination chunk is loaded before teleporting

        // Clear any blocks squatting on the landing spot, then arrive floating gently a block above.
        clearLanding(level, to);
        // The +0.5 values centre the player on the block. The +1.0 puts their feet on top of the
        // waygate, in the first of the two cells clearLanding emptied.
        player.teleportTo(level, to.getX() + 0.5, to.getY() + 1.0, to.getZ() + 0.5, player.getYRot(), player.getXRot());
        player.resetFallDistance();
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0, false, false));
        // Amplifier 4 is Resistance V, which blocks all damage, for 60 ticks (3 s). Slow falling
        // above lasts 100 ticks (5 s).
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 60, 4, false, false)); // grace window

        burst(level, to.above()); // arrival pillar
        level.playSound(null, to, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.2f);
        level.playSound(null, to, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 0.8f, 1.5f);
        PlayerCounters.add(player, "waygate_trips", 1);
    }

    /**
     * Re-checks every precondition server-side. Returns a localized error component, or null if the
     * travel is legal. This is the single referee — the client screen is never trusted.
     */
    private static Component validate(ServerPlayer player, ServerLevel level, BlockPos from, BlockPos to) {
        if (!ModDimensions.isFaerithia(level)) {
            return Component.translatable("faerithia.waygate.wrong_dimension");
        }
        // The player must actually be standing at a real waygate.
        if (!level.getBlockState(from).is(ModBlocks.WAYGATE.get())
                || player.distanceToSqr(from.getX() + 0.5, from.getY() + 0.5, from.getZ() + 0.5) > USE_RANGE * USE_RANGE) {
            return Component.translatable("faerithia.waygate.too_far");
        }
        if (from.equals(to)) {
            return Component.translatable("faerithia.waygate.already_here");
        }
        FaerithiaWorldData data = FaerithiaWorldData.get(level);
        // Must have personally attuned to the destination, and it must still exist.
        if (!player.getData(ModAttachments.DISCOVERED_WAYGATES).contains(to.asLong())
                || !data.waygates().containsKey(to)) {
            return Component.translatable("faerithia.waygate.unknown");
        }
        // Load the destination chunk so we can confirm a waygate is still really there (state may be
        // stale if the block was removed but the data prune hasn't caught up).
        level.getChunk(to);
        if (!level.getBlockState(to).is(ModBlocks.WAYGATE.get())) {
            // Drops the stale registry entry. Players' attuned sets are only pruned the next time
            // openScreen runs.
            data.removeWaygate(to);
            return Component.translatable("faerithia.waygate.destroyed");
        }
        // Cooldown.
        long elapsed = level.getGameTime() - player.getData(ModAttachments.LAST_WAYGATE_TRAVEL);
        // Creative players skip the cooldown.
        if (elapsed < cooldownTicks() && !player.getAbilities().instabuild) {
            // Rounds up to whole seconds: 21 ticks left gives (21+19)/20 = 2 s, and 20 ticks gives
            // 1 s.
            long secs = (cooldownTicks() - elapsed + 19) / 20;
            return Component.translatable("faerithia.waygate.cooldown", secs);
        }
        // Combat / boss danger.
        if (FaerithiaConfig.WAYGATE_BLOCK_IN_COMBAT.get() && !player.getAbilities().instabuild) {
            if (player.getLastHurtByMob() != null
                    && player.tickCount - player.getLastHurtByMobTimestamp() < COMBAT_TICKS) {
                return Component.translatable("faerithia.waygate.in_combat");
            }
            if (dangerNearby(player, level)) {
                return Component.translatable("faerithia.waygate.danger");
            }
        }
        // Fuel.
        int cost = FaerithiaConfig.WAYGATE_COST.get();
        // The fuel check comes last, so any earlier problem is reported first. Creative players
        // pass without sparks.
        if (cost > 0 && !player.getAbilities().instabuild && countSparks(player) < cost) {
            return Component.translatable("faerithia.waygate.no_sparks", cost);
        }
        return null;
    }

    private static boolean dangerNearby(ServerPlayer player, ServerLevel level) {
        // Searches 32 blocks out from each face of the player's box, excluding the player, for
        // live bosses or entities tagged "faerithia_champion".
        for (Entity e : level.getEntities(player, player.getBoundingBox().inflate(32), Entity::isAlive)) {
            if (e instanceof ArenaBoss || e.getTags().contains(ChampionManager.TAG)) {
                return true;
            }
        }
        return false;
    }

    private static int cooldownTicks() {
        // Converts seconds to ticks at 20 ticks per second.
        return FaerithiaConfig.WAYGATE_COOLDOWN_SECONDS.get() * 20;
    }

    private static int countSparks(ServerPlayer player) {
        int total = 0;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(ModItems.FAE_SPARK.get())) {
                total += stack.getCount();
            }
        }
        return total;
    }

    private static void takeSparks(ServerPlayer player, int amount) {
        Inventory inv = player.getInventory();
        // Drains spark stacks in slot order and stops once the amount is covered. If fewer sparks
        // exist, it takes all of them.
        for (int i = 0; i < inv.getContainerSize() && amount > 0; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(ModItems.FAE_SPARK.get())) {
                int take = Math.min(amount, stack.getCount());
                stack.shrink(take);
                amount -= take;
            }
        }
    }

    /** Breaks colliding blocks in the two cells above the landing waygate so the player can't suffocate. */
    private static void clearLanding(ServerLevel level, BlockPos waygate) {
        // Clears the cells at +1 and +2, where the player's feet and head land. Passing true to
        // destroyBlock drops the broken blocks as items.
        for (int i = 1; i <= 2; i++) {
            BlockPos p = waygate.above(i);
            if (!level.getBlockState(p).getCollisionShape(level, p).isEmpty()) {
                level.destroyBlock(p, true);
            }
        }
    }

    /** The signature portal burst: end-rod pillar + reverse-portal motes + a flash. */
    public static void burst(ServerLevel level, BlockPos pos) {
        double x = pos.getX() + 0.5;
        // Only y is left uncentred, because each particle call adds its own height offset.
        double y = pos.getY();
        double z = pos.getZ() + 0.5;
        level.sendParticles(ParticleTypes.END_ROD, x, y + 1.0, z, 60, 0.3, 1.5, 0.3, 0.08);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y + 0.5, z, 80, 0.6, 0.8, 0.6, 0.05);
        level.sendParticles(ParticleTypes.FLASH, x, y + 1.0, z, 1, 0.0, 0.0, 0.0, 0.0);
    }

    /** Server-side prune when a waygate block is removed. */
    public static void onWaygateRemoved(ServerLevel level, BlockPos pos) {
        // Waygates outside Faerithia are never registered, so only Faerithia removals touch the
        // world data.
        if (ModDimensions.isFaerithia(level)) {
            FaerithiaWorldData.get(level).removeWaygate(pos);
        }
    }
}
