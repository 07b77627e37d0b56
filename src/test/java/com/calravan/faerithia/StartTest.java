package com.calravan.faerithia;

import static com.calravan.faerithia.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.registry.ModTriggers;
import com.calravan.faerithia.world.ModDimensions;

import java.nio.file.Files;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J01, J02, J04: the loader's start, the dimensions and /faerithia, from the runner. */
class StartTest {
    static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start();
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    @Test
    void registersFillAndTheModsDimensionsStart() {
        assertNotNull(ModBlocks.BLOCKS.getEntries().iterator().next().get());
        assertNotNull(ModItems.ITEMS.getEntries().iterator().next().get());
        assertNotNull(ModTriggers.COUNTER.get());
        ModEntities.MOBS.values().forEach(entry -> assertNotNull(DefaultAttributes.getSupplier(entry.type().get())));
        assertNotNull(server.getLevel(ModDimensions.FANTASY_LEVEL));
        assertNotNull(server.getLevel(ModDimensions.EMPYREAN_LEVEL));
        assertNotNull(server.getLevel(ModDimensions.INFERNUM_LEVEL));
        assertTrue(Files.exists(ModConfig.dir.resolve("faerithia-common.toml")));
        assertEquals(1, server.getPlayerList().getPlayers().size());
    }

    @Test
    void faerithiaCommandShowsTheCardAndGuardsConfig() throws Exception {
        String card = run("faerithia");
        assertTrue(card.contains("1.0.0") && card.contains("ExampleAuthor"), card);
        assertTrue(run("execute as Dev run faerithia").contains("Bestiary"));
        String refused = run("faerithia config championChance 7");
        assertTrue(!refused.contains("0.05") && !refused.isBlank(), refused);
        assertTrue(run("faerithia config championChance 0.05").contains("0.05"));
        assertTrue(Files.readString(ModConfig.dir.resolve("faerithia-common.toml")).contains("0.05"));
        // Dev is neither an operator nor the singleplayer owner.
        assertTrue(!run(TestServer.player().createCommandSourceStack(), "faerithia config").contains("championChance"));
    }
}
