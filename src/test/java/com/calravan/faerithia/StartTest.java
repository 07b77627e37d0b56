/*
 * Checks that starting the runner in-process fills the mod's registers, gives every mob type
 * attributes and a placement rule, registers both network payloads, creates the three mod
 * dimensions and writes the common config file. It also checks that the faerithia command prints
 * its card and rejects bad config values. The server comes from TestServer.start. The command test
 * then launches a second JVM in a folder linked to the same config directory and reads a saved
 * value back through that process's console.
 */
package com.calravan.faerithia;

import static com.calravan.faerithia.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calravan.faerithia.network.BiomeTitlePayload;
import com.calravan.faerithia.network.WaygateTravelPayload;
import com.calravan.faerithia.registry.ModAttachments;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModCreativeTabs;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModFeatures;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.registry.ModParticles;
import com.calravan.faerithia.registry.ModSounds;
import com.calravan.faerithia.registry.ModTriggers;
import com.calravan.faerithia.world.FaeMaps;
import com.calravan.faerithia.world.ModDimensions;
import com.calravan.faerithia.world.structure.ModStructures;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.Runner;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The loader's start, the dimensions and /faerithia, from the runner. */
class StartTest {
    /**
     * Shared by both tests. Whatever the command test saves stays in the config directory the
     * restarted process reads.
     */
    static MinecraftServer server;

    @BeforeAll
    static void start() {
        // Boots the runner in this JVM, with config files in the temporary folder that
        // TestServer.start chooses.
        server = TestServer.start();
    }

    @AfterAll
    static void stop() {
        // Stopping the in-process server lets the test JVM exit cleanly.
        server.stopServer();
    }

    @Test
    void registersFillAndTheModsDimensionsStart() {
        // Every listed register must hold at least one entry, and each entry must be bound after
        // start. An unbound entry fails with its id as the message.
        for (DeferredRegister<?> register : List.<DeferredRegister<?>>of(ModBlocks.BLOCKS, ModBlocks.BLOCK_ENTITIES,
                ModSounds.SOUNDS, ModItems.ITEMS, ModCreativeTabs.TABS, ModFeatures.FEATURES, ModStructures.STRUCTURE_TYPES,
                ModAttachments.ATTACHMENTS, ModTriggers.TRIGGERS, ModParticles.PARTICLES, ModGear.ARMOR_MATERIALS,
                ModEntities.ENTITIES, FaeMaps.LOOT_FUNCTIONS)) {
            assertFalse(register.getEntries().isEmpty());
            register.getEntries().forEach(entry -> assertTrue(entry.isBound(), entry.getId().toString()));
        }
        // Every placement rule refuses natural spawns in the overworld; a type without one would pass.
        ServerLevel overworld = server.overworld();
        ModEntities.MOBS.values().forEach(entry -> {
            // Each registered mob type needs default attributes, or spawning it would fail.
            assertNotNull(DefaultAttributes.getSupplier(entry.type().get()));
            assertFalse(SpawnPlacements.checkSpawnRules(entry.type().get(), overworld, MobSpawnType.NATURAL, BlockPos.ZERO,
                    overworld.getRandom()), entry.profile().name);
        });
        // Each payload type must sit in the registrar map for its direction: the biome title goes
        // to clients, and the waygate travel request goes to the server.
        assertTrue(PayloadRegistrar.CLIENTBOUND.containsKey(BiomeTitlePayload.TYPE));
        assertTrue(PayloadRegistrar.SERVERBOUND.containsKey(WaygateTravelPayload.TYPE));
        assertNotNull(server.getLevel(ModDimensions.FANTASY_LEVEL));
        assertNotNull(server.getLevel(ModDimensions.EMPYREAN_LEVEL));
        assertNotNull(server.getLevel(ModDimensions.INFERNUM_LEVEL));
        // ModConfig.dir is the temporary folder TestServer.start set, so this file was written
        // during this start.
        assertTrue(Files.exists(ModConfig.dir.resolve("faerithia-common.toml")));
        // Exactly one player, the Dev player who joins at start, must be present.
        assertEquals(1, server.getPlayerList().getPlayers().size());
    }

    @Test
    void faerithiaCommandShowsTheCardAndGuardsConfig(@TempDir Path folder) throws Exception {
        // Run from the console source; the printed card must name the version and the author.
        String card = run("faerithia");
        assertTrue(card.contains("1.0.0") && card.contains("ExampleAuthor"), card);
        assertTrue(run("execute as Dev run faerithia").contains("Bestiary"));
        // 7 lies outside the range championChance allows, so the value is refused with that
        // message.
        assertTrue(run("faerithia config championChance 7").contains("7 is outside what championChance allows"));
        assertTrue(run("faerithia config championChance abc").contains("\"abc\" is not a value championChance understands"));
        // A value inside the range is accepted and echoed. The restarted process below must read
        // this same 0.05 back.
        assertTrue(run("faerithia config championChance 0.05").contains("0.05"));
        // Dev is neither an operator nor the singleplayer owner.
        assertFalse(run(TestServer.player().createCommandSourceStack(), "faerithia config").contains("championChance"));

        // A restart, a second runner with the client side in the same config folder, reads the saved value back.
        Files.createSymbolicLink(folder.resolve("config"), ModConfig.dir);
        // Starts from the JVM's class path property. Entries that only the test's class loader
        // knows are appended next.
        String classPath = System.getProperty("java.class.path");
        // When the context loader is a URLClassLoader, its URLs are appended too, so the child JVM
        // sees the classes this test was loaded with.
        if (Thread.currentThread().getContextClassLoader() instanceof URLClassLoader loader)
            for (URL url : loader.getURLs()) classPath += File.pathSeparator + Path.of(url.toURI());
        // A new JVM from the same java.home runs the Runner main with --client. Its working folder
        // holds the link to the shared config directory, and stderr is merged into stdout so one
        // read captures everything.
        Process restart = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath,
                Runner.class.getName(), "--client").directory(folder.toFile()).redirectErrorStream(true).start();
        // Two console lines: query the value, then stop. Closing stdin marks the end of input, so
        // the child does not wait for more.
        restart.getOutputStream().write("faerithia config championChance\nstop\n".getBytes(StandardCharsets.UTF_8));
        restart.getOutputStream().close();
        // readAllBytes returns only when the child closes its output, which happens after stop has
        // shut it down.
        String output = new String(restart.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(output.contains("championChance = 0.05"), output);
        // The --client run must write its own client config into the same shared folder.
        assertTrue(Files.readString(ModConfig.dir.resolve("faerithia-client.toml")).contains("biomeTitles"));
    }
}
