/*
 * Runs a one-shot check of the fantasy dimension when the server starts, and only when the
 * environment variable FAERITHIA_SELFTEST is exactly "1". onServerStarted calls run, logs any
 * Throwable instead of letting it escape, and then stops the server whether the check passed or
 * failed. run forces chunks to generate on a coarse grid, counts biomes and biome/surface-block
 * pairs in sorted maps, and logs them. It then passes the server to each consumer in
 * SelfTestHooks.EXTRA in turn.
 */
package com.calravan.faerithia.dev;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.world.ModDimensions;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Headless self-check that runs when the server starts.
 * Enabled by setting the environment variable FAERITHIA_SELFTEST=1.
 *
 * Prints a summary of what generated around the origin, then stops the server.
 * Treated as a pass if no exception is thrown and the summary looks sane.
 */
public final class SelfTest {

    private SelfTest() {
    }

    public static boolean enabled() {
        // Calling equals on the literal means an unset variable (null) simply gives false, and
        // values such as "true" or "yes" do not enable the check.
        return "1".equals(System.getenv("FAERITHIA_SELFTEST"));
    }

    public static void onServerStarted(ServerStartedEvent event) {
        if (!enabled()) {
            return;
        }
        MinecraftServer server = event.getServer();
        try {
            run(server);
        } catch (Throwable t) {
            Faerithia.LOGGER.error("[SELFTEST] FAILED with exception", t);
        }
        Faerithia.LOGGER.info("[SELFTEST] done, stopping server");
        // The false argument asks for a stop without waiting for the shutdown to finish.
        server.halt(false);
    }

    private static void run(MinecraftServer server) {
        // A missing dimension is logged and returns early, which skips sampling and the extra
        // hooks; the caller still halts the server.
        ServerLevel fantasy = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (fantasy == null) {
            Faerithia.LOGGER.error("[SELFTEST] dimension faerithia:fantasy does not exist!");
            return;
        }
        Faerithia.LOGGER.info("[SELFTEST] dimension loaded, day time = {}", fantasy.getDayTime());

        // Sample a 9x9 grid around the origin (chunks are generated on demand)
        Map<String, Integer> biomeCounts = new TreeMap<>();
        Map<String, Integer> topBlocks = new TreeMap<>();
        int samples = 0;
        // The coordinates run from -1024 to 1024 in steps of 256, giving 9 values per axis and 81
        // columns.
        for (int x = -1024; x <= 1024; x += 256) {
            for (int z = -1024; z <= 1024; z += 256) {
                // Shifting right by 4 turns a block coordinate into a chunk coordinate, for
                // example -1024 >> 4 = -64. Loading the chunk first makes sure the heightmap read
                // below sees generated terrain.
                fantasy.getChunk(x >> 4, z >> 4);
                // WORLD_SURFACE gives the first free y above the top block, so the top block
                // itself is at y - 1.
                int y = fantasy.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                BlockPos top = new BlockPos(x, y - 1, z);
                Holder<Biome> biome = fantasy.getBiome(top);
                // The name falls back to "?" when the biome holder carries no registry key.
                String biomeName = biome.unwrapKey().map(k -> k.location().toString()).orElse("?");
                String block = fantasy.getBlockState(top).getBlock().toString();
                biomeCounts.merge(biomeName, 1, Integer::sum);
                // Combining biome and block into one key counts each pair separately, so the same
                // block under two biomes appears as two lines.
                topBlocks.merge(biomeName + " -> " + block, 1, Integer::sum);
                samples++;
            }
        }

        Faerithia.LOGGER.info("[SELFTEST] sampled {} columns", samples);
        biomeCounts.forEach((k, v) -> Faerithia.LOGGER.info("[SELFTEST] biome {} : {}", k, v));
        topBlocks.forEach((k, v) -> Faerithia.LOGGER.info("[SELFTEST] surface {} : {}", k, v));

        for (Consumer<MinecraftServer> extra : SelfTestHooks.EXTRA) {
            extra.accept(server);
        }
    }
}
