package com.calravan.faerithia.event;

import com.calravan.faerithia.network.BiomeTitlePayload;
import com.calravan.faerithia.registry.ModAttachments;
import com.calravan.faerithia.world.ModDimensions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shows a biome title when a player in one of the mod's dimensions steps into
 * a different biome of the mod, flagging the first visit. Polled once a second;
 * a cooldown keeps biome borders from strobing.
 */
public final class BiomeTracker {
    /**
     * Measured in ticks, at 20 per second.
     */
    private static final int MIN_TICKS_BETWEEN_TITLES = 200; // 10s

    private BiomeTracker() { }

    /**
     * Kept in memory only and keyed by UUID. Both maps are cleared on logout.
     */
    private static final Map<UUID, ResourceKey<Biome>> LAST_BIOME = new HashMap<>();
    private static final Map<UUID, Integer> LAST_TITLE_TICK = new HashMap<>();

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Runs on every 20th tick, which is once a second.
        if (player.tickCount % 20 != 0) return;
        UUID id = player.getUUID();

        // Faerithia, the Empyrean and the Infernum all get titles.
        if (!ModDimensions.isFaerithia(player.level())
                && !ModDimensions.isEmpyrean(player.level())
                && !ModDimensions.isInfernum(player.level())) {
            // Forgetting the last biome means that coming back into a mod dimension shows the
            // title again, even for the same biome.
            LAST_BIOME.remove(id);
            return;
        }
        Holder<Biome> holder = player.level().getBiome(player.blockPosition());
        ResourceKey<Biome> biome = holder.unwrapKey().orElse(null);
        // LAST_BIOME is left untouched here. Crossing a biome from outside the mod and back into
        // the same one shows nothing.
        if (biome == null || !biome.location().getNamespace().equals("faerithia")) {
            return; // only the mod's own biomes get a title
        }
        if (biome.equals(LAST_BIOME.get(id))) return;
        // The default lets the first title pass the cooldown. At tick 0, 0 - (-200) = 200, which
        // is not below 200.
        int lastShown = LAST_TITLE_TICK.getOrDefault(id, -MIN_TICKS_BETWEEN_TITLES);
        // tickCount restarts when the player entity is recreated, e.g. on respawn
        if (player.tickCount >= lastShown && player.tickCount - lastShown < MIN_TICKS_BETWEEN_TITLES) return;

        // When the cooldown blocks a title, the biome is not stored, so the change is tried again
        // each second until the cooldown has passed.
        LAST_BIOME.put(id, biome);
        LAST_TITLE_TICK.put(id, player.tickCount);

        Set<String> discovered = player.getData(ModAttachments.DISCOVERED_BIOMES);
        // add() returns true only for a new biome, so the set is stored back only when it actually
        // changed.
        boolean firstVisit = discovered.add(biome.location().toString());
        if (firstVisit) {
            player.setData(ModAttachments.DISCOVERED_BIOMES, discovered);
        }
        PacketDistributor.sendToPlayer(player,
                new BiomeTitlePayload(biome.location(), firstVisit));
    }

    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_BIOME.remove(event.getEntity().getUUID());
        LAST_TITLE_TICK.remove(event.getEntity().getUUID());
    }
}
