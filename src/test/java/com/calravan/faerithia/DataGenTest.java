/*
 * Runs the data generator once into a temporary directory and checks what it wrote. Each listed
 * asset and data-pack folder must hold at least one file. Then a few generated JSON files are read
 * and searched for exact text fragments through assertHas.
 */
package com.calravan.faerithia;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Data generation through the runner's --data DIR. */
class DataGenTest {
    @Test
    void dataRunWritesTheAssetsAndTheDataPack(@TempDir Path dir) throws IOException {
        // With --data, start does a generation run and must return null, unlike the no-argument
        // start that returns a running server.
        assertNull(TestServer.start("--data", dir.toString()));
        for (String kind : List.of("assets/faerithia/blockstates", "assets/faerithia/models/block", "assets/faerithia/models/item",
                "assets/faerithia/particles", "data/faerithia/loot_table/blocks", "data/faerithia/loot_table/entities",
                "data/faerithia/loot_table/chests", "data/faerithia/recipe", "data/faerithia/tags/block",
                "data/faerithia/tags/entity_type", "data/faerithia/tags/worldgen/biome", "data/faerithia/tags/worldgen/structure",
                "data/faerithia/advancement", "data/faerithia/dimension_type", "data/faerithia/worldgen/noise_settings",
                "data/faerithia/worldgen/configured_feature", "data/faerithia/worldgen/placed_feature",
                "data/faerithia/worldgen/biome", "data/faerithia/dimension", "data/faerithia/worldgen/template_pool",
                "data/faerithia/worldgen/structure", "data/faerithia/worldgen/structure_set")) {
            // Files.list throws if a folder was never generated, so a missing folder fails with an
            // exception while an empty one fails the assertion named after it. Try-with-resources
            // closes the open directory stream.
            try (Stream<Path> files = Files.list(dir.resolve(kind))) {
                assertTrue(files.findAny().isPresent(), kind);
            }
        }
        // Fragments are matched as raw text, so they depend on the generator's layout, such as one
        // space after each colon.
        assertHas(dir, "assets/faerithia/lang/en_us.json", "\"entity.faerithia.gatekeeper\": \"Oriel, Keeper of the Gate\"",
                "\"block.faerithia.glowbloom_stairs\": \"Glowbloom Stairs\"");
        assertHas(dir, "assets/faerithia/blockstates/glowbloom_stairs.json", "\"faerithia:block/glowbloom_stairs_inner\"");
        assertHas(dir, "data/faerithia/loot_table/blocks/glowberry_bush.json", "\"faerithia:glowberries\"", "\"age\": \"3\"");
        assertHas(dir, "data/faerithia/recipe/fae_spark.json", "\"GAG\"", "\"minecraft:ender_pearl\"", "\"id\": \"faerithia:fae_spark\"");
        assertHas(dir, "data/minecraft/tags/block/mineable/pickaxe.json", "\"faerithia:fae_stone\"");
        assertHas(dir, "data/faerithia/advancement/root.json", "\"minecraft:inventory_changed\"", "\"faerithia:fae_spark\"");
        assertHas(dir, "data/faerithia/worldgen/biome/halcyon_fields.json", "\"faerithia:trees_weeping_halo\"");
        assertHas(dir, "data/faerithia/dimension/fantasy.json", "\"type\": \"faerithia:fantasy\"", "\"faerithia:tidehaven_shores\"",
                "\"settings\": \"faerithia:fantasy\"");
    }

    /**
     * Reads the whole file as one string and checks each fragment with contains. The message names
     * the file and the first missing fragment; a missing file throws instead.
     */
    private static void assertHas(Path dir, String file, String... parts) throws IOException {
        String json = Files.readString(dir.resolve(file));
        for (String part : parts) assertTrue(json.contains(part), file + " lacks " + part);
    }
}
