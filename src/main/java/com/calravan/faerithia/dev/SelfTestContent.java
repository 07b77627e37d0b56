/*
 * Runs a fixed set of checks against the generated content of the mod dimension on a live server
 * and reports each result through the mod logger, with an error line starting "[SELFTEST] FAIL"
 * when a number is out of range. check is the entry point: it looks up the dimension's level and
 * hands it to each check in turn through run, which catches anything thrown so a crashing check is
 * logged and the next one still runs. The world checks first locate a target, a biome through
 * biome or a structure through generate, then load and scan the blocks around it. The loot checks
 * roll chest tables with fixed seeds, so their results repeat from run to run. The cave spawn
 * check and the map check both start from the arrival waygate, and the cave check writes blocks
 * and force-loads chunks in the live level.
 */
package com.calravan.faerithia.dev;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.entity.FaeSpawnRules;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.registry.ModItems;
import com.calravan.faerithia.registry.ModLootTables;
import com.calravan.faerithia.world.FaeMaps;
import com.calravan.faerithia.world.FaerithiaWorldData;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModDimensions;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.SectionPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/**
 * Checks of the mod dimension's content. Every check logs its numbers, and a "FAIL" line when they are not what is expected.
 */
public final class SelfTestContent {
    private SelfTestContent() {
    }

    /**
     * Returns without logging anything if the server has no level for the mod dimension. The
     * checks run in the order listed, and the cave spawn check edits and force-loads chunks in the
     * same level that the later checks scan.
     */
    public static void check(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) {
            return;
        }
        run("deep ores", () -> deepOres(level));
        run("buried structures", () -> buriedStructures(level));
        run("cave spawn rule", () -> caveSpawnRule(level));
        run("marsh", () -> marsh(level));
        run("desert", () -> desert(level));
        run("star crater", () -> starCrater(level));
        run("rift shrine loot", () -> riftShrineLoot(server));
        run("maps", () -> maps(level));
    }

    /**
     * Catching Throwable covers Errors as well as exceptions, so whatever a check throws is logged
     * as a FAIL line with its stack trace, and the checks after it still run.
     */
    private static void run(String name, Runnable check) {
        try {
            check.run();
        } catch (Throwable t) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the check \"" + name + "\" crashed", t);
        }
    }

    /** Nearest position of the biome to (0, 70, 0) within the search radius, or null. */
    private static BlockPos biome(ServerLevel level, ResourceKey<Biome> biome) {
        // The search starts at (0, 70, 0), reaches out 6400 blocks and samples in steps of 64
        // blocks both horizontally and vertically; the first element of the returned pair is the
        // position found.
        var hit = level.findClosestBiome3d(h -> h.is(biome), new BlockPos(0, 70, 0), 6400, 64, 64);
        return hit == null ? null : hit.getFirst();
    }

    /**
     * Finds the nearest placement of a structure within the given chunk radius, loads the chunks around it and returns its start,
     * or null (with a FAIL line) if it is not found or did not generate.
     */
    static StructureStart generate(ServerLevel level, ModStructures.Def def, int maxChunks) {
        // Resolving the holder throws if the structure key is not registered, and run then reports
        // that as a crash of the calling check.
        Holder<Structure> holder = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getHolderOrThrow(def.key());
        // Searches outward from the world origin for up to maxChunks chunks; the final false keeps
        // structures that were already located eligible as hits.
        var hit = level.getChunkSource().getGenerator()
                .findNearestMapStructure(level, HolderSet.direct(holder), BlockPos.ZERO, maxChunks, false);
        if (hit == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: structure {} NOT FOUND", def.name());
            return null;
        }
        BlockPos at = hit.getFirst();
        // Loading the 5x5 chunks around the hit makes the structure generate before its start is
        // read. For a hit at x = -17, the shift gives chunk -2 (>> 4 rounds negative values down),
        // so chunks -4 to 0 are loaded.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.getChunk((at.getX() >> 4) + dx, (at.getZ() >> 4) + dz);
            }
        }
        // The start is read from the chunk that holds the hit position; a missing or invalid start
        // is treated as the structure not having generated.
        StructureStart start = level.structureManager()
                .getStartForStructure(SectionPos.of(at), holder.value(), level.getChunk(at));
        if (start == null || !start.isValid()) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: structure {} did not generate at {}", def.name(), at.toShortString());
            return null;
        }
        return start;
    }

    /**
     * Fails when either deep ore or normal fae crystal ore is absent, or when any ore sits in the
     * wrong kind of stone; normal lunarite ore is only counted and logged.
     */
    private static void deepOres(ServerLevel level) {
        // Scan a 96x96 area from y -60 to 40 around the nearest Whispering Glade.
        BlockPos glade = biome(level, ModBiomes.WHISPERING_GLADE);
        if (glade == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: deep ores: no Whispering Glade found to dig under");
            return;
        }
        int deep = 0;
        int deepLunar = 0;
        int normal = 0;
        int normalLunar = 0;
        int normalInDeep = 0; // normal ore below y -2 touching only deep stone
        int deepInNormal = 0; // deep ore above y 10 touching only normal stone
        Block deepStone = ModBlocks.DEEP_FAE_STONE.get();
        Block normalStone = ModBlocks.FAE_STONE.get();
        // The box spans x and z from -48 to +47 around the glade, 96 columns each way, and y from
        // -60 to 40 inclusive, 101 layers, about 931,000 block reads in all.
        for (BlockPos p : BlockPos.betweenClosed(glade.offset(-48, 0, -48).atY(-60), glade.offset(47, 0, 47).atY(40))) {
            BlockState state = level.getBlockState(p);
            boolean isDeep = state.is(ModBlocks.DEEP_FAE_CRYSTAL_ORE.get()) || state.is(ModBlocks.DEEP_LUNARITE_ORE.get());
            boolean isNormal = state.is(ModBlocks.FAE_CRYSTAL_ORE.get()) || state.is(ModBlocks.LUNARITE_ORE.get());
            if (!isDeep && !isNormal) {
                continue;
            }
            if (state.is(ModBlocks.DEEP_FAE_CRYSTAL_ORE.get())) deep++;
            if (state.is(ModBlocks.DEEP_LUNARITE_ORE.get())) deepLunar++;
            if (state.is(ModBlocks.FAE_CRYSTAL_ORE.get())) normal++;
            if (state.is(ModBlocks.LUNARITE_ORE.get())) normalLunar++;
            // Judge by the stone around the ore, away from the boundary between the two stones.
            if (isNormal && p.getY() < -2 && touches(level, p, deepStone) && !touches(level, p, normalStone)) normalInDeep++;
            if (isDeep && p.getY() > 10 && touches(level, p, normalStone) && !touches(level, p, deepStone)) deepInNormal++;
        }
        Faerithia.LOGGER.info("[SELFTEST] deep ores under {}: deep fae crystal ore = {}, deep lunarite ore = {}, normal fae crystal ore = {}, normal lunarite ore = {}, normal ore in deep stone = {} (expect 0), deep ore in normal stone = {} (expect 0)",
                glade.toShortString(), deep, deepLunar, normal, normalLunar, normalInDeep, deepInNormal);
        if (deep == 0 || deepLunar == 0 || normal == 0 || normalInDeep > 0 || deepInNormal > 0) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the deep ores are missing or in the wrong stone");
        }
    }

    /** True if any of the six neighbours of the position is the given block. */
    private static boolean touches(ServerLevel level, BlockPos pos, Block block) {
        for (Direction side : Direction.values()) {
            if (level.getBlockState(pos.relative(side)).is(block)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each buried structure is searched for within 200 chunks of the origin. One that is missing
     * logs its own FAIL inside generate, and the loop moves on to the next.
     */
    private static void buriedStructures(ServerLevel level) {
        for (ModStructures.Def def : ModStructures.BURIED) {
            StructureStart start = generate(level, def, 200);
            if (start == null) {
                continue;
            }
            // The scan covers the bounding box of the first piece only.
            BoundingBox box = start.getPieces().get(0).getBoundingBox();
            // Ground height above the centre of the box.
            int ground = level.getHeight(Heightmap.Types.OCEAN_FLOOR, (box.minX() + box.maxX()) / 2, (box.minZ() + box.maxZ()) / 2);
            int openFaces = 0;
            int faces = 0;
            int airInside = 0;
            int chests = 0;
            Set<String> tables = new TreeSet<>();
            // Every block of the box is visited once. A block on any of the six faces counts
            // toward faces, while an interior block counts only toward airInside, and only when it
            // is air.
            for (BlockPos p : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
                boolean onFace = p.getX() == box.minX() || p.getX() == box.maxX()
                        || p.getY() == box.minY() || p.getY() == box.maxY()
                        || p.getZ() == box.minZ() || p.getZ() == box.maxZ();
                BlockState state = level.getBlockState(p);
                // On the outer faces, fluid counts as an opening just like air.
                boolean empty = state.isAir() || !state.getFluidState().isEmpty();
                if (onFace) {
                    faces++;
                    if (empty) openFaces++;
                } else if (state.isAir()) {
                    airInside++;
                }
                if (level.getBlockEntity(p) instanceof RandomizableContainerBlockEntity chest) {
                    chests++;
                    tables.add(chest.getLootTable() == null ? "none" : chest.getLootTable().location().getPath());
                }
            }
            // The box top must be strictly below the ground height. With ground height 40, meaning
            // the highest solid block is at y 39, a top at y 39 passes and a top at y 40 fails.
            boolean underground = box.maxY() < ground;
            Faerithia.LOGGER.info("[SELFTEST] buried structure {}: box {} ({}x{}x{}), top y = {}, ground y = {}, underground = {}, openings in its outer faces = {} of {} blocks (expect 0), air inside = {}, chests = {} with loot {}",
                    def.name(), box, box.getXSpan(), box.getYSpan(), box.getZSpan(), box.maxY(), ground, underground, openFaces, faces, airInside, chests, tables);
            // At most one face block in 50 may be open, and there must be room inside.
            if (!underground || openFaces * 50 > faces || airInside == 0) {
                Faerithia.LOGGER.error("[SELFTEST] FAIL: buried structure {} is not a closed shell under the ground", def.name());
            }
            // The path of every chest's loot table must begin with chests/underground_. A chest
            // with no table is recorded as "none" and so fails this test too.
            if (chests == 0 || tables.stream().anyMatch(t -> !t.startsWith("chests/underground_"))) {
                Faerithia.LOGGER.error("[SELFTEST] FAIL: buried structure {} has no chest, or a chest without an underground loot table", def.name());
            }
        }
    }

    /**
     * Passes only with exactly four creatures whose profile marks them underground, each accepted
     * by the spawn rule at the cave floor alone and listed only in the cave's monster spawns.
     */
    private static void caveSpawnRule(ServerLevel level) {
        // Force the chunks around the arrival waygate so the test spots stay loaded.
        BlockPos landing = FaerithiaWorldData.get(level).ensureArrivalWaygate(level).above();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // The 5x5 forced chunks cover both test spots: each lies 24 blocks from the
                // landing on both axes, which is never more than two chunks from the landing's
                // chunk.
                level.setChunkForced((landing.getX() >> 4) + dx, (landing.getZ() >> 4) + dz, true);
            }
        }
        SelfTestHooks.runTicks(level, 5); // let the forced chunks load
        // A closed 3x3x3 room of air at y 12, walled in fae stone.
        BlockPos caveAir = new BlockPos(landing.getX() + 24, 12, landing.getZ() + 24);
        // The 5x5x5 cube keeps a one-block fae stone shell around a 3x3x3 air core, the blocks
        // within 1 of the centre on every axis. Flag 2 sends each change to clients without
        // updating neighbours.
        for (BlockPos p : BlockPos.betweenClosed(caveAir.offset(-2, -2, -2), caveAir.offset(2, 2, 2))) {
            boolean isAir = Math.abs(p.getX() - caveAir.getX()) <= 1 && Math.abs(p.getY() - caveAir.getY()) <= 1
                    && Math.abs(p.getZ() - caveAir.getZ()) <= 1;
            level.setBlock(p, isAir ? Blocks.AIR.defaultBlockState() : ModBlocks.FAE_STONE.get().defaultBlockState(), 2);
        }
        // caveFloor is the lowest air layer of the room, at y 11, resting on the shell at y 10, so
        // every spawn test there happens inside the sealed room.
        BlockPos caveFloor = caveAir.below();
        // An open pit: air from y 40 up to the build limit, over a fae stone floor.
        BlockPos shaft = new BlockPos(landing.getX() - 24, 40, landing.getZ() - 24);
        // Clearing everything from y 40 up to the build limit puts the pit spot under open sky,
        // and the stone set just below y 40 gives it a floor.
        for (int y = shaft.getY(); y < level.getMaxBuildHeight(); y++) {
            level.setBlock(shaft.atY(y), Blocks.AIR.defaultBlockState(), 2);
        }
        level.setBlock(shaft.below(), ModBlocks.FAE_STONE.get().defaultBlockState(), 2);
        SelfTestHooks.runTicks(level, 20);
        // Every underground creature must pass the spawn rule in the cave only, and be listed in the cave's spawns only.
        List<String> wrong = new ArrayList<>();
        int inCave = 0;
        int onSurface = 0;
        int cavers = 0;
        // Both lists go through the NeoForge potential-spawns hook, so monsters that listeners add
        // or remove for that position are included; unwrap turns the weighted list into a plain
        // list.
        List<MobSpawnSettings.SpawnerData> caveList = EventHooks
                .getPotentialSpawns(level, MobCategory.MONSTER, caveFloor, level.getBiome(caveFloor).value().getMobSettings().getMobs(MobCategory.MONSTER)).unwrap();
        List<MobSpawnSettings.SpawnerData> surfaceList = EventHooks
                .getPotentialSpawns(level, MobCategory.MONSTER, landing, level.getBiome(landing).value().getMobSettings().getMobs(MobCategory.MONSTER)).unwrap();
        for (var entry : ModEntities.MOBS.values()) {
            if (!entry.profile().underground) {
                continue;
            }
            cavers++;
            EntityType<?> type = entry.type().get();
            boolean spawnableOnSurface = SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, landing, level.random);
            boolean spawnableInShaft = SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, shaft, level.random);
            boolean spawnableInCave = SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, caveFloor, level.random);
            // The same creatures must not spawn in the overworld.
            boolean spawnableInOverworld = SpawnPlacements.checkSpawnRules(type, level.getServer().overworld(), MobSpawnType.NATURAL, new BlockPos(0, 10, 0), level.random);
            // The creature itself must accept the cave floor and fit in the room.
            Mob probe = (Mob) type.create(level);
            probe.moveTo(caveFloor.getX() + 0.5, caveFloor.getY(), caveFloor.getZ() + 0.5, 0, 0);
            boolean darkHallAccepts = probe.checkSpawnRules(level, MobSpawnType.NATURAL) && probe.checkSpawnObstruction(level);
            probe.discard();
            // A creature is wrong if the rule lets it spawn at the surface, in the pit or in the
            // overworld, if it rejects the cave floor, or if the probe rejects the room. Each
            // wrong creature adds one entry holding all five answers.
            if (spawnableOnSurface || spawnableInShaft || !spawnableInCave || spawnableInOverworld || !darkHallAccepts) {
                wrong.add(entry.profile().name + "(surface=" + spawnableOnSurface + ", open pit=" + spawnableInShaft
                        + ", cave=" + spawnableInCave + ", overworld=" + spawnableInOverworld
                        + ", fits and likes the dark room=" + darkHallAccepts + ")");
            }
            // Spawn entries are matched by entity type identity, and each creature adds at most
            // one to either count.
            if (caveList.stream().anyMatch(b -> b.type == type)) inCave++;
            if (surfaceList.stream().anyMatch(b -> b.type == type)) onSurface++;
        }
        Faerithia.LOGGER.info("[SELFTEST] cave creatures = {} (expect 4): surface at {} sees the sky = {}, cave at {} is a cave = {}, difficulty = {}; in the spawn list of the cave = {} (expect 4), of the surface = {} (expect 0), wrong answers from the spawn rule = {} (expect none)",
                cavers, landing.toShortString(), level.canSeeSky(landing), caveFloor.toShortString(), FaeSpawnRules.isCave(level, caveFloor),
                level.getDifficulty(), inCave, onSurface, wrong);
        // inCave must equal cavers, so every underground creature has to appear in the cave list;
        // with four creatures and only three listed, the check fails.
        if (cavers != 4 || !wrong.isEmpty() || inCave != cavers || onSurface != 0) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the cave creatures' spawn rule lets them out of the caves, or keeps them out of one");
        }
    }

    /**
     * Counts the blocks from 4 below to 14 above the ground of every column around the center that lies well inside the biome and
     * outside any structure. The ground block itself is counted as "top ..." instead, and "columns" holds the number of such columns.
     */
    private static Map<String, Integer> sample(ServerLevel level, BlockPos center, ResourceKey<Biome> biome, int radius) {
        // A TreeMap keeps its keys sorted, so the logged map lists the blocks in name order.
        Map<String, Integer> blocks = new TreeMap<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = center.getX() - radius; x <= center.getX() + radius; x++) {
            for (int z = center.getZ() - radius; z <= center.getZ() + radius; z++) {
                // Walk down past air, leaves, logs and blocks that do not block motion to the ground.
                int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                while (top > level.getMinBuildHeight() + 8) {
                    BlockState s = level.getBlockState(pos.set(x, top, z));
                    if (!s.isAir() && !s.is(BlockTags.LEAVES) && !s.is(BlockTags.LOGS) && s.blocksMotion()) {
                        break;
                    }
                    top--;
                }
                // The column around the ground and four points 10 blocks away must all be in the biome.
                boolean biomeColumn = true;
                // Checks y from 4 below to 1 above the ground, and stops at the first block
                // outside the biome.
                for (int dy = -4; dy <= 1 && biomeColumn; dy++) {
                    biomeColumn = level.getBiome(pos.set(x, top + dy, z)).is(biome);
                }
                // The four diagonal points, each 10 blocks off on both axes, keep columns near a
                // biome edge out of the sample.
                biomeColumn = biomeColumn
                        && level.getBiome(pos.set(x - 10, top, z - 10)).is(biome)
                        && level.getBiome(pos.set(x + 10, top, z - 10)).is(biome)
                        && level.getBiome(pos.set(x - 10, top, z + 10)).is(biome)
                        && level.getBiome(pos.set(x + 10, top, z + 10)).is(biome);
                // Columns with any structure at their ground block are skipped, so blocks of
                // generated buildings are not counted.
                if (!biomeColumn || !level.structureManager().getAllStructuresAt(pos.set(x, top, z)).isEmpty()) {
                    continue;
                }
                blocks.merge("columns", 1, Integer::sum);
                blocks.merge("top " + name(level.getBlockState(pos.set(x, top, z))), 1, Integer::sum);
                // The window from 4 below to 14 above the ground holds 19 blocks. Air is never
                // counted, and the ground block at dy 0 appears only under its "top" key. With
                // radius 56, up to 113 x 113 = 12,769 columns are sampled.
                for (int dy = -4; dy <= 14; dy++) {
                    BlockState state = level.getBlockState(pos.set(x, top + dy, z));
                    if (!state.isAir() && dy != 0) {
                        blocks.merge(name(state), 1, Integer::sum);
                    }
                }
            }
        }
        return blocks;
    }

    private static String name(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // Blocks in the faerithia namespace are keyed by their path alone, such as willow_log,
        // while all others keep their full id, such as minecraft:water.
        return id.getNamespace().equals("faerithia") ? id.getPath() : id.toString();
    }

    private static int count(Map<String, Integer> blocks, String... names) {
        int total = 0;
        for (String name : names) {
            // Adding the "top" entry counts a block both where it forms the ground and where it
            // appears elsewhere in the column; a name that was never seen adds 0.
            total += blocks.getOrDefault(name, 0) + blocks.getOrDefault("top " + name, 0);
        }
        return total;
    }

    /**
     * Fails on any vanilla swamp block, or when bog moss ground, willow logs, glow lilies or water
     * are absent; top mire peat, willow leaves and glow reeds are only logged.
     */
    private static void marsh(ServerLevel level) {
        BlockPos center = biome(level, ModBiomes.MOONLIT_MARSH);
        if (center == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: no Moonlit Marsh found");
            return;
        }
        Map<String, Integer> blocks = sample(level, center, ModBiomes.MOONLIT_MARSH, 56);
        int vanilla = count(blocks, "minecraft:grass_block", "minecraft:dirt", "minecraft:mud", "minecraft:oak_log",
                "minecraft:oak_leaves", "minecraft:lily_pad", "minecraft:short_grass", "minecraft:tall_grass", "minecraft:vine",
                "minecraft:blue_orchid");
        Faerithia.LOGGER.info("[SELFTEST] marsh at {}: columns = {}, top bog moss = {}, top mire peat = {} (pool and lake beds), water = {}, willow logs = {}, willow leaves = {}, glow lilies = {}, glow reeds = {}; vanilla grass/dirt/mud/oak/lily pads/grass plants/vines/orchids = {} (expect 0)",
                center.toShortString(), blocks.getOrDefault("columns", 0), blocks.getOrDefault("top bog_moss", 0),
                blocks.getOrDefault("top mire_peat", 0), blocks.getOrDefault("minecraft:water", 0),
                blocks.getOrDefault("willow_log", 0), blocks.getOrDefault("willow_leaves", 0),
                blocks.getOrDefault("glow_lily", 0), blocks.getOrDefault("glow_reed", 0), vanilla);
        // The full map is logged as well, so any unexpected block shows up by name.
        Faerithia.LOGGER.info("[SELFTEST] marsh blocks: {}", blocks);
        // Glow reeds are only logged, not required.
        if (vanilla > 0 || blocks.getOrDefault("top bog_moss", 0) == 0 || blocks.getOrDefault("willow_log", 0) == 0
                || blocks.getOrDefault("glow_lily", 0) == 0 || blocks.getOrDefault("minecraft:water", 0) == 0) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the Moonlit Marsh still has vanilla swamp blocks, or is missing its own ground, trees, pools or lilies");
        }
    }

    private static void desert(ServerLevel level) {
        // The desert must grow its own plants instead of cactus and dead bushes.
        BlockPos center = biome(level, ModBiomes.STARFALL_DESERT);
        if (center == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: no Starfall Desert found");
            return;
        }
        // Cactus and dead bushes are counted both as ground and above it through count, while star
        // blooms and star thistles are read from the non-ground entries only.
        Map<String, Integer> blocks = sample(level, center, ModBiomes.STARFALL_DESERT, 56);
        int vanilla = count(blocks, "minecraft:cactus", "minecraft:dead_bush");
        Faerithia.LOGGER.info("[SELFTEST] desert at {}: columns = {}, star blooms = {}, star thistles = {}, cactus and dead bushes = {} (expect 0)",
                center.toShortString(), blocks.getOrDefault("columns", 0), blocks.getOrDefault("star_bloom", 0),
                blocks.getOrDefault("star_thistle", 0), vanilla);
        if (vanilla > 0 || blocks.getOrDefault("star_bloom", 0) == 0 || blocks.getOrDefault("star_thistle", 0) == 0) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the Starfall Desert still has cactus or dead bushes, or is missing its own plants");
        }
    }

    /**
     * Fails when the rim row is more than one block away from the median ground, or when any solid
     * block near the rim hangs over three blocks of air; blocks over deeper voids and blocks above
     * the rim are only logged.
     */
    private static void starCrater(ServerLevel level) {
        // The crater's rim row must sit at the height of the ground around it, and no part of the rim may float.
        StructureStart start = generate(level, ModStructures.STAR_CRATER, 200);
        if (start == null) {
            return;
        }
        BoundingBox box = start.getPieces().get(0).getBoundingBox();
        // The rim row is the sixth layer of the first piece's box, five above its bottom.
        int rim = box.minY() + 5;
        // Ground heights on a ring 3 blocks outside the box; the median is taken as the ground.
        List<Integer> ground = new ArrayList<>();
        // Samples every second block along a ring 3 blocks outside the box. For a box from x 100
        // to 124 that is x 97, 99, up to 127: 16 points on each of the two z sides.
        for (int x = box.minX() - 3; x <= box.maxX() + 3; x += 2) {
            ground.add(level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, box.minZ() - 3));
            ground.add(level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, box.maxZ() + 3));
        }
        for (int z = box.minZ() - 3; z <= box.maxZ() + 3; z += 2) {
            ground.add(level.getHeight(Heightmap.Types.OCEAN_FLOOR, box.minX() - 3, z));
            ground.add(level.getHeight(Heightmap.Types.OCEAN_FLOOR, box.maxX() + 3, z));
        }
        ground.sort(null);
        // With an even sample count, index size / 2 picks the upper of the two middle heights; for
        // 64 samples that is the 33rd lowest.
        int onGround = ground.get(ground.size() / 2) - 1; // OCEAN_FLOOR is the first free block - its solid is one under
        int floating = 0;
        int overVoid = 0;
        int solid = 0;
        double centerX = (box.minX() + box.maxX()) / 2.0;
        double centerZ = (box.minZ() + box.maxZ()) / 2.0;
        // For a box from x 100 to 124 the centre is 112.0, so on the centre's z line x 122, 10
        // blocks out, is checked and x 123 is not.
        double outerSq = 10.3 * 10.3; // only blocks within this distance of the centre are checked
        int aboveRim = 0; // solid blocks more than one above the rim row
        for (BlockPos p : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
            if ((p.getX() - centerX) * (p.getX() - centerX) + (p.getZ() - centerZ) * (p.getZ() - centerZ) > outerSq) {
                continue;
            }
            BlockState state = level.getBlockState(p);
            // Air and any block that holds fluid are skipped, and of the rest only blocks with a
            // solid render shape are counted.
            if (state.isAir() || !state.getFluidState().isEmpty()) {
                continue;
            }
            if (state.isSolidRender(level, p)) {
                solid++;
                // aboveRim counts solid blocks from rim + 2 upward; for a rim at y 65 that means y
                // 67 and higher.
                if (p.getY() > rim + 1) aboveRim++;
                BlockState under = level.getBlockState(p.below());
                // Only air counts here, so a block standing over water is never counted as
                // floating or as over a void.
                boolean airBelow = under.isAir() && level.getBlockState(p.below(2)).isAir() && level.getBlockState(p.below(3)).isAir();
                if (airBelow) {
                    // Near the rim this block floats; deeper down it stands over a cave.
                    if (p.getY() >= rim - 1) floating++;
                    else overVoid++;
                }
            }
        }
        Faerithia.LOGGER.info("[SELFTEST] star crater: box {} ({} layers), rim row at y = {}, ground around it at y = {} (lowest {}, highest {}), rim above ground by {} (expect about 0), solid blocks = {}, rim blocks hanging over 3 blocks of air = {} (expect 0), buried blocks with a cave under them = {}, more than a block above the rim = {}",
                box, box.getYSpan(), rim, onGround, ground.get(0) - 1, ground.get(ground.size() - 1) - 1, rim - onGround, solid, floating, overVoid, aboveRim);
        // For a rim at y 65, a median ground anywhere from 64 to 66 passes.
        if (Math.abs(rim - onGround) > 1 || floating > 0) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the star crater's rim is not at ground level, or part of it floats");
        }
    }

    /**
     * Rolls the chest table 50 times with seeds 1000 to 1049, so the same table gives the same
     * chests on every run.
     */
    private static void riftShrineLoot(MinecraftServer server) {
        // Every rift shrine chest must hold exactly one Fae Spark plus other loot.
        LootTable chest = server.reloadableRegistries()
                .getLootTable(ModLootTables.chest("rift_shrine"));
        LootParams tableParams = new LootParams.Builder(
                server.overworld()).withParameter(LootContextParams.ORIGIN, Vec3.ZERO)
                .create(LootContextParamSets.CHEST);
        // minSparks starts at Integer.MAX_VALUE so the first roll always replaces it; after the
        // loop it holds the lowest spark count of any chest.
        int minSparks = Integer.MAX_VALUE;
        int maxSparks = 0;
        int others = 0;
        for (int i = 0; i < 50; i++) {
            int sparks = 0;
            for (ItemStack s : chest.getRandomItems(tableParams, 1000L + i)) {
                if (s.is(ModItems.FAE_SPARK.get())) {
                    sparks += s.getCount();
                } else {
                    others += s.getCount();
                }
            }
            minSparks = Math.min(minSparks, sparks);
            maxSparks = Math.max(maxSparks, sparks);
        }
        Faerithia.LOGGER.info("[SELFTEST] rift shrine chest, 50 rolls: Fae Sparks per chest = {} to {} (expect 1 to 1), other items in all = {}",
                minSparks, maxSparks, others);
        // A table key that does not resolve yields LootTable.EMPTY, which is reported as a
        // failure. The other items only need to be positive summed over all 50 chests, not in each
        // chest.
        if (chest == LootTable.EMPTY
                || minSparks != 1 || maxSparks != 1 || others == 0) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: a Rift Shrine chest does not always hold exactly one Fae Spark (or lost the rest of its loot)");
        }
    }

    /**
     * Fails if the map has fewer than two lore lines, if the compass has no target or targets
     * something other than the ruins, if the treehouse chests yield no filled map or any map
     * without lore, or if either end lies off the map sheet.
     */
    private static void maps(ServerLevel level) {
        // The Elven Ruins near the arrival point must be findable by treasure map and by Seeker's Compass.
        BlockPos from = FaerithiaWorldData.get(level).ensureArrivalWaygate(level);
        // The search is limited to 100 chunks around the arrival point, and no map or compass is
        // built when nothing is found.
        BlockPos ruins = FaeMaps.locate(level, from, "elven_ruins", 100);
        if (ruins == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: maps: no Elven Ruins within 100 chunks of the arrival point");
            return;
        }
        ItemStack map = FaeMaps.map(level, from, ruins, "elven_ruins");
        ItemStack compass = FaeMaps.compass(level, from, ruins, "elven_ruins");
        MapItemSavedData data = MapItem.getSavedData(map, level);
        ItemLore lore = map.get(DataComponents.LORE);
        LodestoneTracker tracker = compass.get(DataComponents.LODESTONE_TRACKER);
        // Both the start and the target must lie on the map sheet.
        boolean bothOnSheet = data != null && Math.abs(from.getX() - data.centerX) < (64 << data.scale)
                && Math.abs(from.getZ() - data.centerZ) < (64 << data.scale)
                && Math.abs(ruins.getX() - data.centerX) < (64 << data.scale)
                && Math.abs(ruins.getZ() - data.centerZ) < (64 << data.scale);
        // Treasure maps from treehouse village chests must carry written directions.
        LootTable cache = level.getServer().reloadableRegistries()
                .getLootTable(ModLootTables.chest("treehouse_village"));
        LootParams loot = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN,
                        Vec3.atCenterOf(from))
                .create(LootContextParamSets.CHEST);
        int mapsInChest = 0;
        int mapsWithLore = 0;
        // Twelve rolls with seeds 77 to 88. Only filled maps are counted, and every one of them
        // must carry the lore component.
        for (int i = 0; i < 12; i++) {
            for (ItemStack stack : cache.getRandomItems(loot, 77L + i)) {
                if (stack.is(Items.FILLED_MAP)) {
                    mapsInChest++;
                    if (stack.has(DataComponents.LORE)) mapsWithLore++;
                }
            }
        }
        // Only the first lore line goes into the log, and the compass shows "nothing" when its
        // tracker has no target.
        Faerithia.LOGGER.info("[SELFTEST] maps: Elven Ruins at {} from {}; map zoom = {}, start and target both on the sheet = {}, tooltip = \"{}\"; compass points at {}; treasure maps in 12 treehouse chests = {}, with the way written on them = {}",
                ruins.toShortString(), from.toShortString(), data == null ? "?" : data.scale, bothOnSheet,
                lore == null || lore.lines().isEmpty() ? "none" : lore.lines().get(0).getString(),
                tracker == null || tracker.target().isEmpty() ? "nothing" : tracker.target().get().pos().toShortString(),
                mapsInChest, mapsWithLore);
        if (lore == null || lore.lines().size() < 2 || tracker == null || tracker.target().isEmpty()
                || !tracker.target().get().pos().equals(ruins) || mapsInChest == 0 || mapsInChest != mapsWithLore || !bothOnSheet) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: a treasure map or Seeker's Compass is missing its directions or its target");
        }
    }
}
