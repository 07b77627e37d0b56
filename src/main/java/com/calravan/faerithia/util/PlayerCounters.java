package com.calravan.faerithia.util;

import com.calravan.faerithia.registry.ModAttachments;
import com.calravan.faerithia.registry.ModTriggers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

/**
 * Thin helpers over the per-player counter map attachment. Every change fires the counter
 * advancement trigger with the new value.
 */
public final class PlayerCounters {
    private PlayerCounters() {}

    /**
     * A counter that was never set reads as 0.
     */
    public static int get(ServerPlayer player, String counter) {
        return player.getData(ModAttachments.COUNTERS).getOrDefault(counter, 0);
    }

    public static int add(ServerPlayer player, String counter, int delta) {
        // Reads and then writes, so the trigger fires with the new total, e.g. 4 + 1 fires 5.
        return set(player, counter, get(player, counter) + delta);
    }

    public static int set(ServerPlayer player, String counter, int value) {
        // Copies the stored map before writing, so the change goes through setData as a
        // replacement and the previous map object is never edited in place.
        Map<String, Integer> counters = new HashMap<>(player.getData(ModAttachments.COUNTERS));
        counters.put(counter, value);
        player.setData(ModAttachments.COUNTERS, counters);
        ModTriggers.COUNTER.get().trigger(player, counter, value);
        return value;
    }

    /** Adds a distinct entry to a collection counter (e.g. "biomes_visited" += biome id).
     *  Returns true if newly added. Entries are stored as "collection:entry" keys; the collection
     *  counter's value is the number of distinct entries. */
    public static boolean collect(ServerPlayer player, String collection, String entry) {
        String key = collection + ":" + entry;
        Map<String, Integer> counters = player.getData(ModAttachments.COUNTERS);
        // A duplicate entry returns false without writing or firing the trigger.
        if (counters.containsKey(key)) return false;
        Map<String, Integer> next = new HashMap<>(counters);
        next.put(key, 1);
        // recount distinct entries under this collection
        long count = next.keySet().stream().filter(k -> k.startsWith(collection + ":")).count();
        next.put(collection, (int) count);
        player.setData(ModAttachments.COUNTERS, next);
        ModTriggers.COUNTER.get().trigger(player, collection, (int) count);
        return true;
    }

    public static boolean has(ServerPlayer player, String collection, String entry) {
        return player.getData(ModAttachments.COUNTERS).containsKey(collection + ":" + entry);
    }

    public static Set<String> keys(ServerPlayer player) {
        return player.getData(ModAttachments.COUNTERS).keySet();
    }
}
