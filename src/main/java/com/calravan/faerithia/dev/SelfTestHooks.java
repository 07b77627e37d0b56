/*
 * Registers server-side self-checks in EXTRA from the static block; each one takes the running
 * server, inspects or drives the Faerithia, Empyrean, Infernum or overworld levels, and reports
 * through "[SELFTEST]" info lines, with "FAIL" error lines where expectations are not met. Most
 * checks start from the arrival Waygate position returned by
 * FaerithiaWorldData.ensureArrivalWaygate, load or force chunks around their target, then count
 * blocks in boxes, locate structures and biomes through the chunk generator, or spawn entities.
 * runTicks advances a level and drains its pending chunk tasks between steps. Chunks forced along
 * the way stay forced after a check returns, and MOB_HOOKS lets other code add mobs before
 * checkMobs ticks the world.
 */
package com.calravan.faerithia.dev;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.block.BossAltarBlock;
import com.calravan.faerithia.entity.GatekeeperEntity;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.world.EmpyreanGate;
import com.calravan.faerithia.world.EmpyreanWorldData;
import com.calravan.faerithia.world.InfernumWorldData;
import com.calravan.faerithia.world.ModBiomes;
import com.calravan.faerithia.world.ModDimensions;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The deep checks, grouped by what they prove.
 */
public final class SelfTestHooks {

    /**
     * Everything here is static; the class is only a holder for the check lists and their methods.
     */
    private SelfTestHooks() {}

    /** Extra checks, each run against the server. */
    public static final List<Consumer<MinecraftServer>> EXTRA = new ArrayList<>();
    /** Hooks handed the spawned mobs before the mob check ticks the world. */
    public static final List<MobHook> MOB_HOOKS = new ArrayList<>();

    static {
        // Arrival
        EXTRA.add(SelfTestHooks::checkArrivalWaygate);
        // Runs checkStructure in the overworld with runestone bricks as the marker, so at least 30
        // of them must stand in the 49 by 49 by 49 box centred on the shrine's surface point.
        EXTRA.add(s -> checkStructure(s.overworld(), ModStructures.RIFT_SHRINE.key(),
                ModBlocks.RUNESTONE_BRICKS.get(), 30));
        // Structures And Biomes
        EXTRA.add(SelfTestHooks::checkFaerithiaStructures);
        EXTRA.add(SelfTestHooks::checkAllBiomesExist);
        EXTRA.add(SelfTestContent::check);
        // Data
        EXTRA.add(SelfTestHooks::checkData);
        // Mod-Only Biomes: No Vanilla Terrain
        EXTRA.add(SelfTestHooks::checkOnlyFaerithiaBiomes);
        // Sky Above The Arrival
        EXTRA.add(SelfTestHooks::checkSky);
        // Updraft And Griffins
        EXTRA.add(SelfTestHooks::checkUpdraftAndGriffin);
        // Leviathans Pool
        EXTRA.add(SelfTestHooks::checkLeviathanPool);
        // Berries And Villages
        EXTRA.add(SelfTestHooks::checkBerriesAndVillages);
        // The Empyrean And Its Arrival Gate
        EXTRA.add(SelfTestHooks::checkEmpyrean);
        // The Infernum
        EXTRA.add(SelfTestHooks::checkInfernum);
        // Faerithia Stays In Its Biomes
        EXTRA.add(SelfTestHooks::checkNoOverworldSpawns);
        // checkMobs runs before checkBosses; checkBosses discards loose item entities around the
        // arrival before its first boss, so drops left by checkMobs do not enter its per-boss loot
        // counts.
        EXTRA.add(SelfTestHooks::checkMobs);
        EXTRA.add(SelfTestHooks::checkBosses);
    }

    /** The arrival Waygate stands on its platform with a lit gate, and is reused on a second arrival. */
    static void checkArrivalWaygate(MinecraftServer server) {
        // Like most checks here, it returns without logging anything when the Faerithia level is
        // absent.
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) return;
        // The returned position is where a player lands; the platform test reads the block
        // directly beneath it.
        BlockPos arrival = com.calravan.faerithia.world.FaerithiaWorldData.get(level).ensureArrivalWaygate(level);
        boolean platform = level.getBlockState(arrival.below()).is(ModBlocks.WAYGATE.get());
        // A radius of 8 on both axes makes a 17 by 17 by 17 box around the arrival, within which 9
        // rift gate blocks are expected.
        int gates = countBlocks(level, arrival, 8, 8, ModBlocks.RIFT_GATE.get());
        Faerithia.LOGGER.info("[SELFTEST] arrival waygate at {} : platform ok = {}, lit gate blocks = {} (expect 9)",
                arrival, platform, gates);
        // The spot is saved, so arriving again finds the same platform.
        BlockPos again = com.calravan.faerithia.world.FaerithiaWorldData.get(level).ensureArrivalWaygate(level);
        // Position equality is enough to show the second call found the stored spot rather than
        // choosing a new one.
        Faerithia.LOGGER.info("[SELFTEST] arrival reused = {}", arrival.equals(again));
    }

    /** No vanilla biome appears anywhere in the Faerithia dimension. */
    static void checkOnlyFaerithiaBiomes(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) return;
        // A TreeMap keeps the layer-and-biome keys sorted, so the per-layer log lines come out in
        // a stable alphabetical order.
        Map<String, Integer> counts = new java.util.TreeMap<>();
        int vanilla = 0;
        var source = level.getChunkSource().getGenerator().getBiomeSource();
        var sampler = level.getChunkSource().randomState().sampler();
        // The grid runs from -4000 to 4000 in steps of 200, which is 41 values per axis, 1681
        // columns, and with six heights each 10086 biome samples.
        for (int x = -4000; x <= 4000; x += 200)
            for (int z = -4000; z <= 4000; z += 200)
                for (int y : new int[]{-48, 0, 64, 110, 200, 300}) { // underground, overground, sky
                    // getNoiseBiome works in quarter-block coordinates, so each block coordinate
                    // is shifted right by two; for example x = -4000 becomes -1000 and y = -48
                    // becomes -12.
                    var biome = source.getNoiseBiome(x >> 2, y >> 2, z >> 2, sampler);
                    // A holder without a registry key yields "?", which lacks the mod prefix and
                    // is therefore counted as vanilla.
                    String name = biome.unwrapKey().map(k -> k.location().toString()).orElse("?");
                    if (!name.startsWith("faerithia:")) vanilla++;
                    // The label picks the layer from the sample height: 200 and 300 are sky, -48
                    // and 0 are underground, 64 and 110 are surface.
                    counts.merge((y >= 200 ? "sky " : y < 60 ? "underground " : "surface ") + name, 1, Integer::sum);
                }
        Faerithia.LOGGER.info("[SELFTEST] vanilla biomes found in Faerithia = {} (expect 0)", vanilla);
        counts.forEach((k, v) -> Faerithia.LOGGER.info("[SELFTEST] biomes by layer: {} = {}", k, v));
        // Terrain actually built: deep fae stone near spawn and no vanilla ore.
        int deep = 0, deepslate = 0, vanillaOre = 0, lunarite = 0;
        // The box spans 128 by 121 by 128 blocks, nearly two million reads, covering chunks -4 to
        // 3 on both axes, which are generated as they are read.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-64, -60, -64), new BlockPos(63, 60, 63))) {
            var s = level.getBlockState(p);
            if (s.is(ModBlocks.DEEP_FAE_STONE.get())) deep++;
            if (s.is(Blocks.DEEPSLATE)) deepslate++;
            if (s.is(ModBlocks.LUNARITE_ORE.get())) lunarite++;
            // An ore counts as foreign when it is in the common ores tag and its registry
            // namespace is anything other than the mod's, so ores from other mods count here as
            // well.
            if (s.is(net.neoforged.neoforge.common.Tags.Blocks.ORES)
                    && !net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(s.getBlock()).getNamespace().equals("faerithia"))
                vanillaOre++;
        }
        Faerithia.LOGGER.info("[SELFTEST] near spawn: deep fae stone = {}, vanilla deepslate = {} (expect 0), vanilla ores = {} (expect 0), lunarite ore = {}",
                deep, deepslate, vanillaOre, lunarite);
    }

    /**
     * Checks the Empyrean arrival layout against fixed positions, opens the gate through the
     * Gatekeeper and verifies every arena altar, samples the island terrain, then builds two
     * portal islands in Faerithia, the second one turned a quarter, and checks that each has a lit
     * veil.
     */
    static void checkEmpyrean(MinecraftServer server) {
        ServerLevel empyrean = server.getLevel(ModDimensions.EMPYREAN_LEVEL);
        ServerLevel fantasy = server.getLevel(ModDimensions.FANTASY_LEVEL);
        // Unlike the Faerithia-only checks, a missing level here is logged as a failure, since
        // either level being absent blocks the whole check.
        if (empyrean == null || fantasy == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the Empyrean dimension does not exist");
            return;
        }
        BlockPos origin = EmpyreanGate.ORIGIN;
        // Forces the 7 by 7 chunks around chunk 0,0, blocks -48 to 63 on x and z, and ticks five
        // times so they are loaded before anything is read or built.
        for (int cx = -3; cx <= 3; cx++)
            for (int cz = -3; cz <= 3; cz++) empyrean.setChunkForced(cx, cz, true);
        runTicks(empyrean, 5);
        // What a visiting player finds there.
        EmpyreanGate.ensureArrival(empyrean);
        runTicks(empyrean, 5);
        // AABB of a single block inflated by 8 on every side gives a 17-block search box around
        // the keeper's spot; exactly one keeper is expected.
        List<GatekeeperEntity> keepers = empyrean.getEntitiesOfClass(GatekeeperEntity.class, new AABB(origin).inflate(8));
        boolean bars = empyrean.getBlockState(new BlockPos(0, 130, EmpyreanGate.GATE_Z)).is(ModBlocks.PEARL_GATE.get());
        boolean portal = empyrean.getBlockState(new BlockPos(0, 124, 28)).is(ModBlocks.EMPYREAN_PORTAL.get());
        // The arrival floor needs a non-air block at y 122 with air at 123 and 124, the two blocks
        // a standing player occupies.
        boolean floor = !empyrean.getBlockState(new BlockPos(0, 122, 24)).isAir()
                && empyrean.getBlockState(new BlockPos(0, 123, 24)).isAir()
                && empyrean.getBlockState(new BlockPos(0, 124, 24)).isAir();
        // The same two-part test for the keeper's spot: something solid at the origin, air
        // directly above it.
        boolean keeperFloor = !empyrean.getBlockState(origin).isAir()
                && empyrean.getBlockState(origin.above()).isAir();
        // The gate stands on a grass plateau, joined to it by a solid threshold.
        boolean plateau = empyrean.getBlockState(new BlockPos(0, 128, -60)).is(ModBlocks.SKY_GRASS.get());
        // Both sample points on y 128 between the gate and the plateau must be filled for the
        // threshold to count as joined.
        boolean threshold = !empyrean.getBlockState(new BlockPos(0, 128, -14)).isAir()
                && !empyrean.getBlockState(new BlockPos(0, 128, -20)).isAir();
        // isAsleep is only asked of the first keeper when the list is non-empty; otherwise "?" is
        // logged instead of indexing an empty list.
        Faerithia.LOGGER.info("[SELFTEST] Empyrean arrival: keepers={} (expect 1, asleep={}), gate bars={}, return portal={}, arrival floor ok={}, keeper floor ok={}, plateau={}, threshold joins plateau={}",
                keepers.size(), keepers.isEmpty() ? "?" : keepers.get(0).isAsleep(), bars, portal,
                floor, keeperFloor, plateau, threshold);
        // Any single mismatch raises one combined failure; the info line just above shows which
        // part was wrong.
        if (keepers.size() != 1 || !bars || !portal || !floor || !keeperFloor || !plateau || !threshold)
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the arrival gate of the Empyrean is not built as expected");
        // Open the gate, then find every arena with its altar.
        if (!keepers.isEmpty()) {
            // Opening is checked at the centre bar and at the two opposite corners of the gate
            // rectangle, and the saved world data must also record the gate as open.
            keepers.get(0).openGateNow(empyrean);
            EmpyreanWorldData data = EmpyreanWorldData.get(server);
            boolean open = empyrean.getBlockState(new BlockPos(0, 130, EmpyreanGate.GATE_Z)).isAir()
                    && empyrean.getBlockState(new BlockPos(EmpyreanGate.GATE_MAX_X, EmpyreanGate.GATE_MAX_Y, EmpyreanGate.GATE_Z)).isAir()
                    && empyrean.getBlockState(new BlockPos(EmpyreanGate.GATE_MIN_X, EmpyreanGate.GATE_MIN_Y, EmpyreanGate.GATE_Z)).isAir();
            // The arenas map holds one altar position per name; five entries are expected once the
            // gate has opened.
            Faerithia.LOGGER.info("[SELFTEST] gate opened={} (world remembers={}), arenas located={} (expect 5): {}",
                    open, data.gateOpen(), data.arenas().size(), data.arenas());
            if (!open || !data.gateOpen() || data.arenas().size() != 5 )
                Faerithia.LOGGER.error("[SELFTEST] FAIL: the gate did not open or not every arena was found");
            for (var arena : data.arenas().entrySet()) {
                BlockPos altar = arena.getValue();
                // Loads the 9 by 9 chunks around the altar's chunk; shifting a block coordinate
                // right by four gives its chunk, so x 1000 lies in chunk 62, and four chunks each
                // way covers the 56-block grass ring below.
                for (int cx = -4; cx <= 4; cx++)
                    for (int cz = -4; cz <= 4; cz++)
                        empyrean.getChunk((altar.getX() >> 4) + cx, (altar.getZ() >> 4) + cz);
                boolean isAltar = empyrean.getBlockState(altar).getBlock() instanceof BossAltarBlock;
                // Blocks in the air above the arena floor.
                int clutter = 0;
                // The clutter box runs 10 blocks each way horizontally and 1 to 10 blocks up, 21
                // by 10 by 21 = 4410 cells, every non-air one counted.
                for (BlockPos p : BlockPos.betweenClosed(altar.offset(-10, 1, -10), altar.offset(10, 10, 10)))
                    if (!empyrean.getBlockState(p).isAir()) clutter++;
                // Sky grass around the arena, farther than 24 blocks from the altar.
                int land = 0;
                // Grass is counted in a 113 by 13 by 113 box but only outside a 49-block square: a
                // block at dx 30, dz 5 has a larger offset of 30 and counts, while dx 20, dz -24
                // gives 24 and does not.
                for (BlockPos p : BlockPos.betweenClosed(altar.offset(-56, -6, -56), altar.offset(56, 6, 56)))
                    if (empyrean.getBlockState(p).is(ModBlocks.SKY_GRASS.get())
                            && Math.max(Math.abs(p.getX() - altar.getX()), Math.abs(p.getZ() - altar.getZ())) > 24) land++;
                Faerithia.LOGGER.info("[SELFTEST] arena of {} at {}: altar={}, blocks in the air above the floor={} (expect few), grass around it={}",
                        arena.getKey(), altar, isAltar, clutter, land);
                // Only a missing altar is a failure; clutter and surrounding grass are reported
                // for reading.
                if (!isAltar) Faerithia.LOGGER.error("[SELFTEST] FAIL: no altar in the arena of {}", arena.getKey());
            }
        }
        // The realm itself: surface and cloud beds.
        int grass = 0, cloud = 0, minY = 999, maxY = 0;
        // Chunks 20 to 31 on each axis are 144 chunks, block coordinates 320 to 511; every second
        // x and z gives 64 columns per chunk, 9216 in all, each scanned from y 100 to 150.
        for (int cx = 20; cx < 32; cx++)
            for (int cz = 20; cz < 32; cz++) {
                var chunk = empyrean.getChunk(cx, cz);
                for (int x = 0; x < 16; x += 2)
                    for (int z = 0; z < 16; z += 2)
                        for (int y = 100; y <= 150; y++) {
                            // These x and z are chunk-local; the chunk uses only their low four
                            // bits, as it does with the world coordinates in checkBerriesAndVillages.
                            var s = chunk.getBlockState(new BlockPos(x, y, z));
                            // Every sky grass block in a sampled column adds to the count, and its
                            // height widens the logged range.
                            if (s.is(ModBlocks.SKY_GRASS.get())) {
                                grass++;
                                minY = Math.min(minY, y);
                                maxY = Math.max(maxY, y);
                            } else if (s.is(ModBlocks.CLOUD_BLOCK.get()) || s.is(ModBlocks.STORM_CLOUD.get())) {
                                cloud++;
                            }
                        }
            }
        Faerithia.LOGGER.info("[SELFTEST] Empyrean islands in a 12x12 chunk sample: grass columns={} of 9216 sampled, cloud blocks={}, grass heights {}..{}",
                grass, cloud, minY, maxY);
        // Fewer than 500 grass blocks across the sample is treated as a realm with almost no land.
        if (grass < 500) Faerithia.LOGGER.error("[SELFTEST] FAIL: the Empyrean has almost no land");
        // A portal island placed in Faerithia, away from the arrival.
        BlockPos arrival = com.calravan.faerithia.world.FaerithiaWorldData.get(fantasy).ensureArrivalWaygate(fantasy);
        // The socket is placed 300 blocks east of the arrival at height 200, so the test island
        // does not overlap the arrival area.
        BlockPos socket = new BlockPos(arrival.getX() + 300, 200, arrival.getZ());
        BlockPos corner = com.calravan.faerithia.block.GemSocketBlock.isleCorner(socket, Direction.NORTH);
        for (int cx = -3; cx <= 3; cx++)
            for (int cz = -3; cz <= 3; cz++)
                fantasy.getChunk((corner.getX() + 20 >> 4) + cx, (corner.getZ() + 20 >> 4) + cz);
        boolean placed = com.calravan.faerithia.block.GemSocketBlock.placeWhole(fantasy, corner);
        BlockPos islePortal = com.calravan.faerithia.block.GemSocketBlock.islePortal(corner);
        // The veil needs portal blocks both at the island's portal position and three blocks above
        // it.
        boolean veil = fantasy.getBlockState(islePortal).is(ModBlocks.EMPYREAN_PORTAL.get())
                && fantasy.getBlockState(islePortal.above(3)).is(ModBlocks.EMPYREAN_PORTAL.get());
        // Ground must exist directly under the portal and six blocks north of that, where a player
        // would approach.
        boolean ground = fantasy.getBlockState(islePortal.below()).isAir() == false
                && !fantasy.getBlockState(islePortal.below().north(6)).isAir();
        Faerithia.LOGGER.info("[SELFTEST] portal island: placed={}, portal veil at {}={}, ground under and before it={}",
                placed, islePortal, veil, ground);
        // Turn it a quarter and build again: the veil follows.
        com.calravan.faerithia.block.GemSocketBlock.placeWhole(fantasy, corner.above(40), Direction.EAST);
        BlockPos islePortal2 = islePortal.above(40);
        BlockState turned = fantasy.getBlockState(islePortal2);
        // A quarter turn from north to east is expected to switch the portal's axis property to Z.
        boolean turnedVeil = turned.is(ModBlocks.EMPYREAN_PORTAL.get())
                && fantasy.getBlockState(islePortal2.above(3)).is(ModBlocks.EMPYREAN_PORTAL.get())
                && turned.getValue(com.calravan.faerithia.block.EmpyreanPortalBlock.AXIS) == Direction.Axis.Z;
        // The whole block state is logged, so the axis value is visible even when the check
        // passes.
        Faerithia.LOGGER.info("[SELFTEST] portal island, turned a quarter: veil = {} (expect lit, axis z)", turned);
        if (!turnedVeil) Faerithia.LOGGER.error("[SELFTEST] FAIL: the turned portal island has no lit portal");
        if (!placed || !veil || !ground)
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the portal island is not as expected");
    }

    /**
     * Runs the Infernum check, reporting a crash as a failure instead of letting it escape.
     */
    static void checkInfernum(MinecraftServer server) {
        // Catching Throwable also covers errors such as a failed cast or an out-of-range list
        // index, keeping the remaining checks in EXTRA running.
        try {
            infernum(server);
        } catch (Throwable t) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the Infernum check crashed", t);
        }
    }

    /**
     * Checks the Infernum arrival cave, walks the way out northwards, checks the cutscene camera
     * path, locates and inspects every Infernum structure including the Tyrant's Throne, then
     * samples terrain and looks for every biome.
     */
    private static void infernum(MinecraftServer server) {
        ServerLevel infernum = server.getLevel(ModDimensions.INFERNUM_LEVEL);
        if (infernum == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the Infernum dimension does not exist");
            return;
        }
        var lava = Blocks.LAVA;
        // The arrival cave around the spot the portal drops players at.
        Vec3 arrival = com.calravan.faerithia.world.InfernumGate.arrivalSpot(infernum);
        BlockPos feet = BlockPos.containing(arrival);
        int mouthZ = com.calravan.faerithia.world.InfernumGate.MOUTH_Z;
        // Loads chunks x -5 to 5 and z from the chunk containing mouthZ - 130 up to chunk 3; with
        // mouthZ at -100, for example, -230 >> 4 is -15, since the shift rounds down.
        for (int cx = -5; cx <= 5; cx++)
            for (int cz = (mouthZ - 130) >> 4; cz <= 3; cz++)
                infernum.getChunk(cx, cz);
        // ensureArrival is called twice; afterwards the check reads the saved arrivalBuilt flag
        // and the blocks around the arrival.
        com.calravan.faerithia.world.InfernumGate.ensureArrival(infernum);
        // A second call must not rebuild or move anything.
        com.calravan.faerithia.world.InfernumGate.ensureArrival(infernum);
        boolean built = InfernumWorldData.get(infernum).arrivalBuilt();
        boolean floor = standable(infernum, feet);
        // Ten team spots, indices 0 to 9, must each give a floor with two free blocks above it.
        int teamOk = 0;
        for (int i = 0; i < 10; i++)
            if (standable(infernum, BlockPos.containing(com.calravan.faerithia.world.InfernumGate.teamSpot(i)))) teamOk++;
        int portal = 0;
        // The box between the PORTAL_MIN and PORTAL_MAX corners on the PORTAL_Z plane must hold 12
        // corrupted portal blocks.
        for (BlockPos p : BlockPos.betweenClosed(com.calravan.faerithia.world.InfernumGate.PORTAL_MIN_X,
                com.calravan.faerithia.world.InfernumGate.PORTAL_MIN_Y, com.calravan.faerithia.world.InfernumGate.PORTAL_Z,
                com.calravan.faerithia.world.InfernumGate.PORTAL_MAX_X, com.calravan.faerithia.world.InfernumGate.PORTAL_MAX_Y,
                com.calravan.faerithia.world.InfernumGate.PORTAL_Z))
            if (infernum.getBlockState(p).is(ModBlocks.CORRUPTED_PORTAL.get())) portal++;
        // The way out: walk north from the arrival, stepping up or down a block, until the player could no longer stand.
        BlockPos.MutableBlockPos at = feet.mutable();
        // "nowhere" stays in place only when the walk reaches its end without meeting a spot where
        // the player cannot stand.
        String blocked = "nowhere";
        int steps = 0;
        int lowest = at.getY(), highest = at.getY();
        // North is negative z, so z counts down from one block past the feet to 80 blocks beyond
        // the mouth, keeping x and carrying the current height along.
        for (int z = feet.getZ() - 1; z >= mouthZ - 80; z--) {
            at.setZ(z);
            // Steps up when the foot cell is blocked but the two above are free, and down when the
            // foot cell and the one below are free over solid ground; at a foot height of 64 with
            // 64 blocked and 65, 66 clear, the walk moves to 65.
            if (!passable(infernum, at) && passable(infernum, at.above()) && passable(infernum, at.above(2)))
                at.move(0, 1, 0);
            else if (passable(infernum, at) && passable(infernum, at.below()) && !passable(infernum, at.below(2)))
                at.move(0, -1, 0);
            // The first column where the player cannot stand ends the walk and records the blocks
            // below, at and above that spot for the log.
            if (!standable(infernum, at)) {
                blocked = at.toShortString() + " (" + infernum.getBlockState(at.below()).getBlock()
                        + " / " + infernum.getBlockState(at).getBlock()
                        + " / " + infernum.getBlockState(at.above()).getBlock() + ")";
                break;
            }
            // steps counts only columns that passed, and the lowest and highest heights track how
            // far the path rose or dropped.
            steps++;
            lowest = Math.min(lowest, at.getY());
            highest = Math.max(highest, at.getY());
        }
        // The ground is read under the last position whether the walk finished or stopped early.
        BlockState endGround = infernum.getBlockState(at.below());
        // What the player sees from the shore.
        int lavaInView = 0;
        // The lava view is a plane at y 62, 61 blocks wide and 37 deep, 2257 cells; only lava with
        // air directly above counts, and at least 200 are required.
        for (BlockPos p : BlockPos.betweenClosed(feet.getX() - 30, 62, mouthZ - 76, feet.getX() + 30, 62, mouthZ - 40))
            if (infernum.getBlockState(p).is(lava) && infernum.getBlockState(p.above()).isAir()) lavaInView++;
        // The cave is buried: rock above its roof at two points.
        int roofY = com.calravan.faerithia.world.InfernumGate.CORNER.getY() + com.calravan.faerithia.world.InfernumGate.SIZE_Y;
        boolean buried = !infernum.getBlockState(new BlockPos(feet.getX(), roofY + 1, feet.getZ())).isAir()
                && !infernum.getBlockState(new BlockPos(feet.getX() - 14, roofY + 1, feet.getZ() - 20)).isAir();
        boolean wayOut = blocked.equals("nowhere");
        Faerithia.LOGGER.info("[SELFTEST] Infernum arrival: cave built={}, arrival floor and headroom={}, team spots ok={}/10, return portal blocks={} (expect 12), cave buried={}",
                built, floor, teamOk, portal, buried);
        Faerithia.LOGGER.info("[SELFTEST] Infernum way out: walked {} blocks north from {} (heights {}..{}), blocked at {}, ends on {} at {}, open lava in view beyond the shelf={}",
                steps, feet.toShortString(), lowest, highest, blocked, endGround.getBlock(), at.toShortString(), lavaInView);
        // The cave fails if any part is off: not recorded as built, no floor, fewer than ten team
        // spots, a portal count other than 12, or no rock above.
        if (!built || !floor || teamOk < 10 || portal != 12 || !buried)
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the arrival cave of the Infernum is not built as expected");
        // The way out fails when blocked, when it ends over air or any fluid, or when fewer than
        // 200 lava surface cells are in view.
        if (!wayOut || endGround.isAir() || !endGround.getFluidState().isEmpty() || lavaInView < 200)
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the way out of the Infernum's cave is blocked, ends in lava, or has no lava to look at");
        // The arrival cutscene's camera must not pass through a block.
        var cameraPath = com.calravan.faerithia.world.InfernumGate.cutscene();
        int cameraInRock = 0;
        for (Vec3 point : cameraPath.points()) {
            BlockPos cell = BlockPos.containing(point);
            if (!infernum.getBlockState(cell).isAir()) cameraInRock++;
        }
        // The first and last points are read by index, so an empty path would throw here and be
        // reported by checkInfernum as a crash.
        Faerithia.LOGGER.info("[SELFTEST] Infernum cutscene: {} camera points from {} to {}, {} ticks, points inside a block={} (expect 0)",
                cameraPath.points().size(), cameraPath.points().get(0),
                cameraPath.points().get(cameraPath.points().size() - 1), cameraPath.ticks(), cameraInRock);
        if (cameraInRock > 0)
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the Infernum's arrival camera flies through a block");
        // Every Infernum structure is found, generated, away from the cave and above the lava sea.
        int located = 0, waygates = 0;
        var registry = infernum.registryAccess().registryOrThrow(
                net.minecraft.core.registries.Registries.STRUCTURE);
        // Each definition is searched from the arrival feet with a search radius of 60 chunks; a
        // miss is a failure and the loop moves on.
        for (var def : ModStructures.INFERNUM_DEFS) {
            var holder = registry.getHolderOrThrow(def.key());
            var found = infernum.getChunkSource().getGenerator().findNearestMapStructure(
                    infernum, net.minecraft.core.HolderSet.direct(holder), feet, 60, false);
            if (found == null) {
                Faerithia.LOGGER.error("[SELFTEST] FAIL: Infernum structure {} NOT FOUND", def.name());
                continue;
            }
            var pos = found.getFirst();
            // Loads chunks from one before to three after the found chunk on each axis, a 5 by 5
            // block skewed towards positive x and z, before the start is looked up.
            for (int cx = -1; cx <= 3; cx++)
                for (int cz = -1; cz <= 3; cz++) infernum.getChunk((pos.getX() >> 4) + cx, (pos.getZ() >> 4) + cz);
            // The structure start is looked up for the section holding the found position, in the
            // chunk at that position; a null or invalid start counts as not generated.
            var start = infernum.structureManager().getStartForStructure(
                    net.minecraft.core.SectionPos.of(pos), holder.value(), infernum.getChunk(pos));
            boolean valid = start != null && start.isValid();
            // The arrival feet are moved to the structure's height so only horizontal offset
            // counts; dx 90 and dz 120 give 150, truncated to an int.
            int distance = (int) Math.sqrt(pos.distSqr(feet.atY(pos.getY())));
            // The biome name is read at the centre of the start's whole bounding box and is "?"
            // when the start is invalid.
            String biome = valid ? infernum.getBiome(start.getBoundingBox().getCenter())
                    .unwrapKey().map(k -> k.location().getPath()).orElse("?") : "?";
            Faerithia.LOGGER.info("[SELFTEST] structure {} at {} box={} biome={} blocks from the cave={}",
                    def.name(), pos.toShortString(), valid ? start.getBoundingBox().toString() : "?",
                    biome, distance);
            if (valid) located++;
            // Count Waygate blocks inside the first piece; the Infernum must have none.
            if (valid) {
                // Only the first piece's box is scanned, and the Waygate total is summed across
                // all located structures.
                net.minecraft.world.level.levelgen.structure.BoundingBox own = start.getPieces().get(0).getBoundingBox();
                for (BlockPos p : BlockPos.betweenClosed(own.minX(), own.minY(), own.minZ(),
                        own.maxX(), own.maxY(), own.maxZ())) {
                    if (infernum.getBlockState(p).is(ModBlocks.WAYGATE.get())) waygates++;
                }
            }
            // The sea level is the same line used for land columns below: rock at it or above is
            // land, lower is lava sea.
            if (valid && (start.getPieces().get(0).getBoundingBox().minY() < com.calravan.faerithia.world.ModInfernum.SEA_LEVEL))
                Faerithia.LOGGER.error("[SELFTEST] FAIL: Infernum structure {} stands in the lava sea", def.name());
            // Within 120 blocks of the arrival feet, horizontally, is too close.
            if (!valid || distance < 120)
                Faerithia.LOGGER.error("[SELFTEST] FAIL: Infernum structure {} did not generate, or stands too close to the arrival cave", def.name());
            // The Tyrant's Throne has its altar in the middle of its first piece, and the compass points at it.
            if (def == ModStructures.TYRANTS_THRONE && valid) {
                net.minecraft.world.level.levelgen.structure.BoundingBox box = start.getPieces().get(0).getBoundingBox();
                // The altar is expected at the centre of the first piece's box, three blocks above
                // its floor, using integer division; minX 100 and maxX 131 give x 115.
                BlockPos altar = new BlockPos((box.minX() + box.maxX()) / 2, box.minY() + 3, (box.minZ() + box.maxZ()) / 2);
                // The compass target must equal the computed altar position exactly; a null result
                // logs "nothing" and fails.
                BlockPos compass = com.calravan.faerithia.world.InfernumGate.locateThrone(infernum);
                boolean isAltar = infernum.getBlockState(altar).is(ModBlocks.TYRANT_ALTAR.get());
                boolean onLand = box.minY() >= com.calravan.faerithia.world.ModInfernum.SEA_LEVEL;
                Faerithia.LOGGER.info("[SELFTEST] Tyrant's Throne: altar at {}={}, stands on land={}, the Tyrant's Compass points at {}",
                        altar.toShortString(), isAltar, onLand, compass == null ? "nothing" : compass.toShortString());
                if (!isAltar || !onLand || !altar.equals(compass))
                    Faerithia.LOGGER.error("[SELFTEST] FAIL: the Tyrant's Throne has no altar where expected, stands in lava, or the compass does not point at it");
            }
        }
        Faerithia.LOGGER.info("[SELFTEST] Infernum structures located and generated = {} of {}", located, ModStructures.INFERNUM_DEFS.size());
        Faerithia.LOGGER.info("[SELFTEST] Waygate blocks inside the {} Infernum structures = {} (expect 0)", located, waygates);
        if (waygates > 0)
            Faerithia.LOGGER.error("[SELFTEST] FAIL: a Waygate generated in the Infernum");
        // Land and lava sea columns across the realm.
        var generator = infernum.getChunkSource().getGenerator();
        var randomState = infernum.getChunkSource().randomState();
        int landColumns = 0, lavaColumns = 0;
        // From -3000 to 3000 in steps of 150 gives 41 values per axis, 1681 columns, each counted
        // as land or lava sea.
        for (int x = -3000; x <= 3000; x += 150)
            for (int z = -3000; z <= 3000; z += 150) {
                // The OCEAN_FLOOR_WG heightmap ignores fluids, so this reads the rock top beneath
                // any lava, which is then compared with the sea level.
                int rock = generator.getFirstOccupiedHeight(x, z,
                        net.minecraft.world.level.levelgen.Heightmap.Types.OCEAN_FLOOR_WG, infernum, randomState);
                if (rock >= com.calravan.faerithia.world.ModInfernum.SEA_LEVEL) landColumns++; else lavaColumns++;
            }
        // Sample chunks: the rock is scorchstone, there is lava, and no water or vanilla stone.
        var tops = new java.util.TreeMap<String, Integer>();
        int water = 0, scorchstone = 0, lavaBlocks = 0, vanillaStone = 0;
        // Steps of 512 from -1024 to 1024 give five values per axis, 25 sample chunks, each read
        // at its corner column and then block by block.
        for (int x = -1024; x <= 1024; x += 512)
            for (int z = -1024; z <= 1024; z += 512) {
                var chunk = infernum.getChunk(x >> 4, z >> 4);
                // WORLD_SURFACE gives the height one above the topmost non-air block, so the top
                // block itself is at y - 1.
                int y = infernum.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, x, z);
                BlockPos top = new BlockPos(x, y - 1, z);
                // Each key joins the biome path and the top block, so the map counts how often
                // each biome has each surface block.
                tops.merge(infernum.getBiome(top).unwrapKey().map(k -> k.location().getPath()).orElse("?")
                        + ">" + infernum.getBlockState(top).getBlock(), 1, Integer::sum);
                // Sample the chunk from y 40 to 100, not just its surface.
                for (BlockPos p : BlockPos.betweenClosed(
                        new BlockPos(chunk.getPos().getMinBlockX(), 40, chunk.getPos().getMinBlockZ()),
                        new BlockPos(chunk.getPos().getMaxBlockX(), 100, chunk.getPos().getMaxBlockZ()))) {
                    // Each chunk is read from y 40 to 100, 16 by 61 by 16 = 15616 blocks, and the
                    // else-if chain counts each block under at most one heading.
                    var s = infernum.getBlockState(p);
                    if (s.is(ModBlocks.SCORCHSTONE.get())) scorchstone++;
                    else if (s.is(lava)) lavaBlocks++;
                    else if (s.is(Blocks.WATER)) water++;
                    else if (s.is(Blocks.STONE) || s.is(Blocks.DEEPSLATE)) vanillaStone++;
                }
            }
        Faerithia.LOGGER.info("[SELFTEST] Infernum terrain: of {} columns over 6000 blocks, land={} lava sea={}; in 25 sample chunks: scorchstone={}, lava={}, water={} (expect 0), vanilla stone={} (expect 0)",
                landColumns + lavaColumns, landColumns, lavaColumns, scorchstone, lavaBlocks, water, vanillaStone);
        Faerithia.LOGGER.info("[SELFTEST] Infernum ground by biome: {}", tops);
        // Both land and lava must reach 200 columns, and scorchstone and lava must each reach 1000
        // blocks across the sample chunks.
        if (landColumns < 200 || lavaColumns < 200 || scorchstone < 1000 || lavaBlocks < 1000)
            Faerithia.LOGGER.error("[SELFTEST] FAIL: the Infernum is not a lava sea with land in it");
        // Every Infernum biome can be found within 6400 blocks.
        int biomesFound = 0;
        StringBuilder where = new StringBuilder();
        for (var biome : com.calravan.faerithia.world.ModInfernum.BIOMES) {
            // The search starts at 0, 70, 0 and reaches 6400 blocks, stepping 64 blocks
            // horizontally and vertically.
            var found = infernum.findClosestBiome3d(h -> h.is(biome), new BlockPos(0, 70, 0), 6400, 64, 64);
            where.append(biome.location().getPath()).append('=')
                    .append(found == null ? "NOT FOUND" : found.getFirst().toShortString()).append("; ");
            if (found != null) biomesFound++;
        }
        Faerithia.LOGGER.info("[SELFTEST] Infernum biomes found = {} of 10: {}",
                biomesFound, where);
        // The expected count is the fixed number 10, not the size of ModInfernum.BIOMES.
        if (biomesFound != 10)
            Faerithia.LOGGER.error("[SELFTEST] FAIL: not every Infernum biome can be found within 6400 blocks");
    }

    /**
     * A player can stand when the block below has a collision shape and no fluid, and the feet and
     * head cells are both passable.
     */
    private static boolean standable(ServerLevel level, BlockPos feet) {
        BlockState ground = level.getBlockState(feet.below());
        return !ground.getCollisionShape(level, feet.below()).isEmpty()
                && ground.getFluidState().isEmpty()
                && passable(level, feet) && passable(level, feet.above());
    }

    /**
     * A cell is passable with no collision shape and no fluid; fire has no collision shape, so it
     * is excluded by name, as is the corrupted portal block.
     */
    private static boolean passable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getCollisionShape(level, pos).isEmpty() && state.getFluidState().isEmpty()
                && !state.is(net.minecraft.world.level.block.Blocks.FIRE)
                && !state.is(ModBlocks.CORRUPTED_PORTAL.get());
    }

    /** The arrival sits below the sky layer, and the nearest Sky Sanctum has island land around it. */
    static void checkSky(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) return;
        // The sky box is 97 by 97 blocks around the arrival, from y 155 to 240, and every non-air
        // block in it is counted.
        BlockPos arrival = com.calravan.faerithia.world.FaerithiaWorldData.get(level).ensureArrivalWaygate(level);
        // Blocks in the sky layer above the arrival.
        int skyBlocks = 0;
        for (BlockPos p : BlockPos.betweenClosed(arrival.offset(-48, 0, -48).atY(155), arrival.offset(48, 0, 48).atY(240)))
            if (!level.getBlockState(p).isAir()) skyBlocks++;
        Faerithia.LOGGER.info("[SELFTEST] arrival height = {} (expect below {}), blocks in the sky above the arrival point = {}",
                arrival.getY(), com.calravan.faerithia.world.FaerithiaWorldData.SKY_START_Y, skyBlocks);
        // Sky island grass in a ring around the nearest Sky Sanctum.
        Holder.Reference<Structure> holder = level.registryAccess()
                .registryOrThrow(Registries.STRUCTURE).getHolderOrThrow(ModStructures.SKY_SANCTUM.key());
        // The nearest Sky Sanctum is searched from the arrival within 100 chunks; none found ends
        // the check with a failure.
        var found = level.getChunkSource().getGenerator().findNearestMapStructure(
                level, HolderSet.direct(holder), arrival, 100, false);
        if (found == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: no Sky Sanctum found");
            return;
        }
        BlockPos sanctum = found.getFirst();
        int grassTops = 0;
        // Samples 21 by 21 chunks around the sanctum, every second column, from y 160 to 216,
        // counting vanilla grass blocks.
        for (int cx = -10; cx <= 10; cx++)
            for (int cz = -10; cz <= 10; cz++) {
                var chunk = level.getChunk((sanctum.getX() >> 4) + cx, (sanctum.getZ() >> 4) + cz);
                for (int x = 0; x < 16; x += 2)
                    for (int z = 0; z < 16; z += 2)
                        for (int y = 160; y <= 216; y++) {
                            BlockPos p = new BlockPos(chunk.getPos().getMinBlockX() + x, y, chunk.getPos().getMinBlockZ() + z);
                            // Comparing squared distance at the same height keeps only grass more
                            // than 70 blocks away: dx 50, dz 50 gives 5000 and counts, dx 70, dz 0
                            // gives 4900 and does not.
                            if (level.getBlockState(p).is(net.minecraft.world.level.block.Blocks.GRASS_BLOCK)
                                    && p.distSqr(sanctum.atY(y)) > 4900) grassTops++;
                        }
            }
        Faerithia.LOGGER.info("[SELFTEST] Sky Sanctum at {} : island surface samples in the ring around it = {} (expect many)",
                sanctum, grassTops);
    }

    /** An Updraft Anchor builds a wind column below it, creatures in it rise, the column goes when the anchor does, and a griffin glides. */
    static void checkUpdraftAndGriffin(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) return;
        BlockPos arrival = com.calravan.faerithia.world.FaerithiaWorldData.get(level).ensureArrivalWaygate(level);
        Holder.Reference<Structure> holder = level.registryAccess()
                .registryOrThrow(Registries.STRUCTURE).getHolderOrThrow(ModStructures.SKY_SANCTUM.key());
        var found = level.getChunkSource().getGenerator().findNearestMapStructure(
                level, HolderSet.direct(holder), arrival, 100, false);
        // A missing sanctum ends this check without a log line, unlike checkSky.
        if (found == null) return;
        BlockPos sanctum = found.getFirst();
        // Look for the anchor among the block entities of the chunks around the sanctum, forcing those chunks.
        BlockPos anchor = null;
        // Both loop conditions test anchor, so the search stops after the first chunk holding an
        // anchor; each chunk visited is forced before its block entities are read.
        for (int cx = -4; cx <= 4 && anchor == null; cx++)
            for (int cz = -4; cz <= 4 && anchor == null; cz++) {
                var chunk = level.getChunk((sanctum.getX() >> 4) + cx, (sanctum.getZ() >> 4) + cz);
                level.setChunkForced(chunk.getPos().x, chunk.getPos().z, true);
                for (BlockPos p : chunk.getBlockEntitiesPos())
                    if (level.getBlockState(p).is(ModBlocks.UPDRAFT_ANCHOR.get())) { anchor = p.immutable(); break; }
            }
        if (anchor == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: no Updraft Anchor found at the Sky Sanctum near {}", sanctum);
            return;
        }
        // The chunk has to be ticking, or the anchor never wakes and the wind never builds.
        runTicks(level, 60);
        // The block entity is read after the first 60 ticks, and its class name, whether the level
        // ticks blocks there and the block below are logged.
        BlockEntity anchorEntity = level.getBlockEntity(anchor);
        Faerithia.LOGGER.info("[SELFTEST] updraft: block entity = {}, chunk ticks blocks = {}, block below = {}",
                anchorEntity == null ? "none" : anchorEntity.getClass().getSimpleName(),
                level.shouldTickBlocksAt(anchor), level.getBlockState(anchor.below()));
        runTicks(level, 30);
        boolean byItself = level.getBlockState(anchor.below()).is(ModBlocks.UPDRAFT.get());
        // If the column did not build by itself, drive the anchor directly.
        if (!byItself && anchorEntity instanceof com.calravan.faerithia.block.UpdraftAnchorBlockEntity ua)
            for (int i = 0; i < 12; i++)
                com.calravan.faerithia.block.UpdraftAnchorBlockEntity.serverTick(level, anchor,
                        level.getBlockState(anchor), ua);
        Faerithia.LOGGER.info("[SELFTEST] updraft: the anchor built its column without help = {}", byItself);
        // Measure the wind column under the anchor.
        int wind = 0;
        BlockPos.MutableBlockPos cursor = anchor.mutable();
        // Walks down from the anchor while the blocks are updraft, stopping at the first other
        // block or the bottom of the world; that block is then logged as the column's end.
        while (cursor.getY() > level.getMinBuildHeight()) {
            cursor.move(0, -1, 0);
            if (!level.getBlockState(cursor).is(ModBlocks.UPDRAFT.get())) break;
            wind++;
        }
        BlockState under = level.getBlockState(cursor);
        // The expected length is the anchor height minus the ground height at the anchor's column.
        Faerithia.LOGGER.info("[SELFTEST] updraft: anchor at {}, wind column = {} blocks (expect about {}), it ends on {}",
                anchor, wind, anchor.getY() - com.calravan.faerithia.world.FaerithiaWorldData.groundHeight(level, anchor.getX(), anchor.getZ()), under.getBlock());
        // A creature placed low in the wind rises.
        var type = com.calravan.faerithia.registry.ModEntities.MOSS_STAG.type().get();
        var rider = type.create(level);
        // The creature starts two blocks above the bottom of the column; with the anchor at 180
        // and 60 wind blocks, the column fills 120 to 179 and the start is 122.
        if (rider != null && wind > 20) {
            double startY = anchor.getY() - wind + 2;
            rider.moveTo(anchor.getX() + 0.5, startY, anchor.getZ() + 0.5, 0, 0);
            rider.setPersistenceRequired();
            level.addFreshEntity(rider);
            // 100 ticks is five seconds at twenty ticks a second; the logged rise is the height
            // gained, truncated.
            runTicks(level, 100);
            Faerithia.LOGGER.info("[SELFTEST] updraft: a creature rose {} blocks in 5 seconds (expect well above 20)",
                    (int) (rider.getY() - startY));
            rider.discard();
        }
        // The column leaves when the block does.
        level.removeBlock(anchor, false);
        runTicks(level, 40);
        int left = 0;
        for (int y = anchor.getY() - 1; y > anchor.getY() - wind - 1; y--)
            if (level.getBlockState(new BlockPos(anchor.getX(), y, anchor.getZ())).is(ModBlocks.UPDRAFT.get()))
                left++;
        Faerithia.LOGGER.info("[SELFTEST] updraft: wind blocks left after removing the anchor = {} (expect 0)", left);
        // Puts the anchor block back with flags 3, which notifies neighbours and clients, then
        // ticks so the world can react.
        level.setBlock(anchor, com.calravan.faerithia.registry.ModBlocks.UPDRAFT_ANCHOR.get().defaultBlockState(), 3);
        runTicks(level, 30);
        // A flying griffin dropped 30 blocks above the arrival glides instead of falling.
        var griffinType = com.calravan.faerithia.registry.ModEntities.GRIFFIN.type().get();
        var griffin = (com.calravan.faerithia.entity.FaeMount) griffinType.create(level);
        if (griffin != null) {
            // The griffin starts 30 blocks above the arrival and 8 blocks south of it, set to
            // flying.
            double startY = arrival.getY() + 30;
            griffin.moveTo(arrival.getX() + 0.5, startY, arrival.getZ() + 8.5, 0, 0);
            griffin.setPersistenceRequired();
            griffin.setFlying(true);
            level.addFreshEntity(griffin);
            runTicks(level, 40);
            // The fall is measured after 40 ticks, two seconds; the 400 ticks after that give it
            // time to land before its state and health are logged.
            double fallen = startY - griffin.getY();
            runTicks(level, 400);
            Faerithia.LOGGER.info("[SELFTEST] griffin: fell {} blocks in 2 seconds while gliding (expect about 5, a stone would fall 30+), landed = {}, still flying = {}, health {}/{}",
                    String.format("%.1f", fallen), griffin.onGround(), griffin.isFlying(),
                    (int) griffin.getHealth(), (int) griffin.getMaxHealth());
            griffin.discard();
        }
    }

    /** The Leviathan fights in the Sunken Temple's pool, the temple collapses after the fight, and it can be rebuilt. */
    static void checkLeviathanPool(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) return;
        BlockPos arrival = com.calravan.faerithia.world.FaerithiaWorldData.get(level).ensureArrivalWaygate(level);
        Holder.Reference<Structure> holder = level.registryAccess()
                .registryOrThrow(Registries.STRUCTURE).getHolderOrThrow(ModStructures.SUNKEN_TEMPLE.key());
        var found = level.getChunkSource().getGenerator().findNearestMapStructure(
                level, HolderSet.direct(holder), arrival, 100, false);
        if (found == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: no Sunken Temple found");
            return;
        }
        BlockPos near = found.getFirst();
        // Forces and loads the 7 by 7 chunks around the temple so the boss keeps ticking there
        // during the fight.
        for (int cx = -3; cx <= 3; cx++)
            for (int cz = -3; cz <= 3; cz++) {
                level.setChunkForced((near.getX() >> 4) + cx, (near.getZ() >> 4) + cz, true);
                level.getChunk((near.getX() >> 4) + cx, (near.getZ() >> 4) + cz);
            }
        // The altar is the thing to find.
        BlockPos altar = null;
        // The altar search covers 48 blocks each way around the temple position at heights 50 to
        // 80, keeping the first altar met.
        for (BlockPos p : BlockPos.betweenClosed(near.offset(-48, 0, -48).atY(50), near.offset(48, 0, 48).atY(80)))
            if (level.getBlockState(p).is(ModBlocks.LEVIATHAN_ALTAR.get())) { altar = p.immutable(); break; }
        if (altar == null) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: no Leviathan altar found near {}", near);
            return;
        }
        // Water in the pool below the altar.
        int water = 0;
        // The pool box runs 9 blocks each way horizontally and from 9 to 2 blocks below the altar,
        // 19 by 8 by 19 = 2888 cells; any water fluid counts, waterlogged blocks included.
        for (BlockPos p : BlockPos.betweenClosed(altar.offset(-9, -9, -9), altar.offset(9, -2, 9)))
            if (level.getFluidState(p).is(net.minecraft.tags.FluidTags.WATER)) water++;
        // Spawn the Leviathan above the altar.
        var boss = com.calravan.faerithia.registry.ModBosses.LEVIATHAN.type().get().create(level);
        // A target for it to fight.
        var dummy = com.calravan.faerithia.registry.ModEntities.MOSS_STAG.type().get().create(level);
        if (boss != null && dummy != null) {
            // The boss appears two blocks above the altar's centre, with the altar set as its
            // home.
            boss.moveTo(altar.getX() + 0.5, altar.getY() + 2, altar.getZ() + 0.5, 0, 0);
            boss.finalizeSpawn(level, level.getCurrentDifficultyAt(altar),
                    net.minecraft.world.entity.MobSpawnType.EVENT, null);
            boss.setHome(altar);
            boss.setNeverAbandon(true);
            level.addFreshEntity(boss);
            // The target stands still, twelve blocks off the altar.
            dummy.moveTo(altar.getX() + 12.5, altar.getY() - 1, altar.getZ() + 0.5, 0, 0);
            dummy.setNoAi(true);
            dummy.setPersistenceRequired();
            level.addFreshEntity(dummy);
            // A minute of fight, watching where it swims and how often it is in the water.
            int ticksInWater = 0;
            // 1200 ticks is one minute at twenty ticks a second.
            int ticks = 1200;
            double farthest = 0;
            double lowest = 999, highest = -999;
            for (int i = 0; i < ticks; i++) {
                // Drop its health to move it through its phases.
                if (i == 400) boss.setHealth(boss.getMaxHealth() * 0.5F);
                if (i == 800) boss.setHealth(boss.getMaxHealth() * 0.2F);
                // The target is set again on every tick, so the boss does not drop it during the
                // fight.
                boss.setTarget(dummy);
                runTicks(level, 1);
                if (level.getFluidState(boss.blockPosition()).is(net.minecraft.tags.FluidTags.WATER)) ticksInWater++;
                double dx = boss.getX() - (altar.getX() + 0.5), dz = boss.getZ() - (altar.getZ() + 0.5);
                // Only horizontal distance from the altar's centre counts towards the farthest
                // reach.
                farthest = Math.max(farthest, Math.sqrt(dx * dx + dz * dz));
                lowest = Math.min(lowest, boss.getY());
                highest = Math.max(highest, boss.getY());
            }
            // After the fight the temple around the altar's column has collapsed and its chests are gone.
            int templeBlocksLeft = 0;
            int chests = 0;
            // The box runs 17 blocks each way horizontally and from 18 below to 8 above the altar,
            // skipping the 3 by 3 column under it; any block with a block entity counts as a
            // chest.
            for (BlockPos p : BlockPos.betweenClosed(altar.offset(-17, -18, -17), altar.offset(17, 8, 17))) {
                if (Math.abs(p.getX() - altar.getX()) <= 1 && Math.abs(p.getZ() - altar.getZ()) <= 1) continue;
                BlockState state = level.getBlockState(p);
                if (state.hasBlockEntity()) { chests++; continue; }
                if (state.is(net.minecraft.world.level.block.Blocks.PRISMARINE)
                        || state.is(net.minecraft.world.level.block.Blocks.PRISMARINE_BRICKS)
                        || state.is(net.minecraft.world.level.block.Blocks.DARK_PRISMARINE)
                        || state.is(net.minecraft.world.level.block.Blocks.SEA_LANTERN)) templeBlocksLeft++;
            }
            // The boss is cast to SeaBossEntity for its collapse counter, which is logged one
            // lower than read.
            Faerithia.LOGGER.info("[SELFTEST] leviathan temple: collapse step {} (200 = finished), temple blocks left around the altar's column, from 16 below the water line up = {} (expect 0), chests left = {} (expect 0), column under the altar solid = {}",
                    ((com.calravan.faerithia.boss.SeaBossEntity) boss).collapseTick() - 1, templeBlocksLeft, chests,
                    level.getBlockState(altar.below()).blocksMotion());
            // Time in water is an integer percentage of the 1200 ticks; 900 ticks in water gives
            // 75.
            Faerithia.LOGGER.info("[SELFTEST] leviathan pool: altar {}, water blocks in pool = {}, time in water = {}% (expect most), farthest from the middle = {} blocks (expect under 30), height range {} to {} (water surface at {}), alive = {}, dummy health {}/{}",
                    altar, water, ticksInWater * 100 / ticks, String.format("%.1f", farthest),
                    String.format("%.1f", lowest), String.format("%.1f", highest),
                    altar.getY() - 2, boss.isAlive(), (int) dummy.getHealth(), (int) dummy.getMaxHealth());
            // Put it back: rebuild the temple from where the boss remembers it stood.
            var origin = ((com.calravan.faerithia.boss.SeaBossEntity) boss).templeOrigin();
            int rotation = ((com.calravan.faerithia.boss.SeaBossEntity) boss).templeRotation();
            boss.discard();
            dummy.discard();
            // The size of the booked restore list is read before the manual rebuild; one booking
            // is expected.
            int booked = com.calravan.faerithia.world.FaerithiaWorldData.get(level).templeRestores().size();
            boolean rebuilt = origin != null && com.calravan.faerithia.world.TempleRestorer.restore(level, origin, rotation);
            int stone = 0;
            int chestsBack = 0;
            int waterInPool = 0;
            // This second scan does not skip the altar's column, counts only chest blocks as
            // chests, and leaves sea lanterns out of the stone count.
            for (BlockPos p : BlockPos.betweenClosed(altar.offset(-17, -18, -17), altar.offset(17, 8, 17))) {
                BlockState state = level.getBlockState(p);
                if (state.is(net.minecraft.world.level.block.Blocks.CHEST)) { chestsBack++; continue; }
                if (state.is(net.minecraft.world.level.block.Blocks.PRISMARINE)
                        || state.is(net.minecraft.world.level.block.Blocks.PRISMARINE_BRICKS)
                        || state.is(net.minecraft.world.level.block.Blocks.DARK_PRISMARINE)) stone++;
            }
            for (BlockPos p : BlockPos.betweenClosed(altar.offset(-9, -9, -9), altar.offset(9, -2, 9)))
                if (level.getFluidState(p).is(net.minecraft.tags.FluidTags.WATER)) waterInPool++;
            Faerithia.LOGGER.info("[SELFTEST] temple rebuild: found its corner = {}, booked for later = {} (expect 1), rebuilt = {}, temple stone back = {} (expect thousands), chests back = {} (expect 2 or 3 in range), pool water = {} (was {}), altar still there = {}",
                    origin != null, booked, rebuilt, stone, chestsBack, waterInPool, water,
                    level.getBlockState(altar).is(ModBlocks.LEVIATHAN_ALTAR.get()));
            // The booked restores are cleared after the manual rebuild.
            com.calravan.faerithia.world.FaerithiaWorldData.get(level).templeRestores().clear();
        }
    }

    /** Glowberry bushes grow in the glade and meadow biomes, and the two villages have traders living in them. */
    static void checkBerriesAndVillages(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) return;
        BlockPos arrival = com.calravan.faerithia.world.FaerithiaWorldData.get(level).ensureArrivalWaygate(level);
        // Glowberry bushes near the surface around the nearest glade or meadow.
        var glade = level.findClosestBiome3d(h -> h.is(com.calravan.faerithia.world.ModBiomes.WHISPERING_GLADE)
                || h.is(com.calravan.faerithia.world.ModBiomes.SUNPETAL_MEADOWS), arrival, 3000, 64, 64);
        if (glade != null) {
            BlockPos at = glade.getFirst();
            int bushes = 0;
            // Scans 81 chunks around that spot, every column, checking the block just below the
            // surface height, at it and one above for a glowberry bush.
            for (int cx = -4; cx <= 4; cx++)
                for (int cz = -4; cz <= 4; cz++) {
                    var chunk = level.getChunk((at.getX() >> 4) + cx, (at.getZ() >> 4) + cz);
                    for (int x = 0; x < 16; x++)
                        for (int z = 0; z < 16; z++) {
                            int y = chunk.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, x, z);
                            for (int dy = -1; dy <= 1; dy++)
                                if (chunk.getBlockState(new BlockPos(chunk.getPos().getMinBlockX() + x, y + dy,
                                        chunk.getPos().getMinBlockZ() + z)).is(com.calravan.faerithia.registry.ModBlocks.GLOWBERRY_BUSH.get()))
                                    bushes++;
                        }
                }
            Faerithia.LOGGER.info("[SELFTEST] glowberry bushes in 81 chunks of glade/meadow near {} = {} (expect some)", at, bushes);
        }
        // The villages stand, and people moved in.
        for (var def : java.util.List.of(ModStructures.MUSHROOM_VILLAGE, ModStructures.MERFOLK_VILLAGE)) {
            Holder.Reference<Structure> holder = level.registryAccess()
                    .registryOrThrow(Registries.STRUCTURE).getHolderOrThrow(def.key());
            var found = level.getChunkSource().getGenerator().findNearestMapStructure(
                    level, HolderSet.direct(holder), arrival, 100, false);
            if (found == null) {
                Faerithia.LOGGER.error("[SELFTEST] FAIL: no {} found", def.name());
                continue;
            }
            BlockPos near = found.getFirst();
            for (int cx = -4; cx <= 4; cx++)
                for (int cz = -4; cz <= 4; cz++) {
                    level.getChunk((near.getX() >> 4) + cx, (near.getZ() >> 4) + cz);
                    level.setChunkForced((near.getX() >> 4) + cx, (near.getZ() >> 4) + cz, true);
                }
            runTicks(level, 20);
            // The trader box extends 64 blocks horizontally and 128 vertically from the village
            // position, 129 by 257 by 129 blocks.
            int traders = level.getEntitiesOfClass(com.calravan.faerithia.entity.FaeTrader.class,
                    new AABB(near).inflate(64, 128, 64)).size();
            Faerithia.LOGGER.info("[SELFTEST] village {} at {} : traders living there = {} (expect at least 4)",
                    def.name(), near, traders);
        }
    }

    /** The data-driven layer loaded: the mod's advancements, recipes, codex recipe and codex reward loot. */
    static void checkData(MinecraftServer server) {
        // Counts the mod's advancements, leaving out those under the recipes/ path that unlock
        // recipes.
        long advancements = server.getAdvancements().getAllAdvancements().stream()
                .filter(a -> a.id().getNamespace().equals("faerithia")
                        && !a.id().getPath().startsWith("recipes/")).count();
        long recipes = server.getRecipeManager().getRecipes().stream()
                .filter(r -> r.id().getNamespace().equals("faerithia")).count();
        boolean codexRecipe = server.getRecipeManager().byKey(Faerithia.id("codex")).isPresent();
        net.minecraft.world.level.storage.loot.LootTable codexLoot = server.reloadableRegistries()
                .getLootTable(com.calravan.faerithia.datagen.ModAdvancements.CODEX_REWARD);
        // A missing loot table comes back as LootTable.EMPTY, so inequality with it means the
        // codex reward table loaded.
        boolean codexLootOk = codexLoot != net.minecraft.world.level.storage.loot.LootTable.EMPTY;
        Faerithia.LOGGER.info("[SELFTEST] data: advancements = {}, recipes = {}, codex recipe = {}, codex reward loot = {}",
                advancements, recipes, codexRecipe, codexLootOk);
    }

    /** Faerithia mobs can spawn only inside Faerithia biomes, and none in any other biome. */
    static void checkNoOverworldSpawns(MinecraftServer server) {
        int bad = 0, checked = 0;
        // Every registered biome that is not Faerithia's.
        var biomes = server.registryAccess().registryOrThrow(Registries.BIOME);
        // Every biome in the registry outside the mod's namespace is checked, across every mob
        // category.
        for (var holder : biomes.holders().toList()) {
            if (holder.key().location().getNamespace().equals("faerithia")) continue;
            checked++;
            for (MobCategory category : MobCategory.values())
                for (net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData spawner
                        : holder.value().getMobSettings().getMobs(category).unwrap()) {
                    // Each spawner entry whose entity type belongs to the mod counts once, so one
                    // biome can add several to the total.
                    if (net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(spawner.type)
                            .getNamespace().equals("faerithia")) {
                        bad++;
                        Faerithia.LOGGER.error("[SELFTEST] FAIL: {} can spawn in non-Faerithia biome {}",
                                spawner.type, holder.key().location());
                    }
                }
        }
        Faerithia.LOGGER.info("[SELFTEST] non-Faerithia biomes checked = {}, Faerithia mobs found in them = {} (expect 0)", checked, bad);
    }

    /**
     * Spawns every Faerithia mob once in the arrival area, makes each monster a champion, runs the world, then kills every mob and
     * prints the loot it left behind -- the loot tables are exercised only by death, so this is the first point a broken one can be seen.
     */
    static void checkMobs(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) return;
        BlockPos center = com.calravan.faerithia.world.FaerithiaWorldData.get(level).ensureArrivalWaygate(level);
        // Pin the arrival area's chunks so the mobs there tick.
        for (int cx = -1; cx <= 1; cx++)
            for (int cz = -1; cz <= 1; cz++)
                level.setChunkForced((center.getX() >> 4) + cx, (center.getZ() >> 4) + cz, true);
        runTicks(level, 5);
        java.util.List<net.minecraft.world.entity.Mob> spawned = new java.util.ArrayList<>();
        int index = 0;
        for (com.calravan.faerithia.registry.ModEntities.Entry entry : com.calravan.faerithia.registry.ModEntities.MOBS.values()) {
            net.minecraft.world.entity.Mob mob = entry.type().get().create(level);
            if (mob == null) { Faerithia.LOGGER.error("[SELFTEST] FAIL: could not create {}", entry.profile().name); continue; }
            // Mobs are laid out seven to a row from -3 to +3 blocks; index 10 gives x offset 0 (10
            // % 7 = 3) and z offset -2 (10 / 7 = 1), and rows beyond the seventh lie further
            // south.
            mob.moveTo(center.getX() + 0.5 + (index % 7) - 3, center.getY() + 1,
                    center.getZ() + 0.5 + (index / 7) - 3, 0, 0);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.COMMAND, null);
            mob.setPersistenceRequired();
            level.addFreshEntity(mob);
            // Only FaeMonster instances become champions, each given every affix.
            if (mob instanceof com.calravan.faerithia.entity.FaeMonster) {
                com.calravan.faerithia.champion.ChampionManager.makeChampion(mob, level,
                        java.util.List.of(com.calravan.faerithia.champion.ChampionManager.Affix.values()));
            }
            spawned.add(mob);
            index++;
        }
        // Let the hooks add their own mobs and checks.
        for (MobHook hook : MOB_HOOKS) hook.accept(level, center, spawned);
        // A crash is noted instead of taking the suite with it, so the loot that does exist still gets printed.
        int ticks = 0;
        try {
            // ticks stays 0 if the ticking throws, which the log then shows.
            ticks = runTicks(level, 100);
        } catch (Throwable t) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: world tick crashed with mobs present", t);
        }
        // A mob counts as ticked when its tick counter moved past zero.
        long ticked = spawned.stream().filter(m -> m.tickCount > 0).count();
        long champions = spawned.stream().filter(com.calravan.faerithia.champion.ChampionManager::isChampion).count();
        Faerithia.LOGGER.info("[SELFTEST] mobs spawned = {}, ticked = {}, champions = {}, world ticks run = {}",
                spawned.size(), ticked, champions, ticks);
        // Kill everything with lethal damage, not discard(): only a real death runs the loot tables.
        int aliveBefore = 0;
        int killed = 0;
        for (net.minecraft.world.entity.Mob mob : spawned) {
            if (mob.isRemoved() || !mob.isAlive()) continue;
            aliveBefore++;
            // Damage of Float.MAX_VALUE from the generic kill source is meant to be lethal; a mob
            // counts as killed when it is dead or dying afterwards.
            mob.hurt(level.damageSources().genericKill(), Float.MAX_VALUE);
            if (mob.isDeadOrDying()) killed++;
        }
        Faerithia.LOGGER.info("[SELFTEST] mobs alive after the run = {}, killed by the test = {}",
                aliveBefore, killed);
        try {
            // The 30 ticks let dying mobs finish their deaths and their drops land before items
            // are collected.
            runTicks(level, 30);
        } catch (Throwable t) {
            Faerithia.LOGGER.error("[SELFTEST] FAIL: world tick crashed while mobs were dying", t);
        }
        // Every item within 48 blocks is counted, whichever mob dropped it, and totals are merged
        // by item name.
        java.util.List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, new AABB(center).inflate(48));
        java.util.Map<String, Integer> totals = new java.util.TreeMap<>();
        items.forEach(i -> totals.merge(i.getItem().getItem().toString(), i.getItem().getCount(), Integer::sum));
        Faerithia.LOGGER.info("[SELFTEST] loot on the ground after killing every mob: {} stacks, {}",
                items.size(), totals);
        // Leave the area as found.
        for (net.minecraft.world.entity.Mob mob : spawned) mob.discard();
    }

    /** Each Faerithia boss is summoned, driven through every one of its phases so the attacks it actually reaches in battle get exercised, then killed, and the loot it drops is printed per boss. */
    static void checkBosses(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) return;
        BlockPos center = com.calravan.faerithia.world.FaerithiaWorldData.get(level).ensureArrivalWaygate(level);
        // Clear loot already lying around so each boss's count below is only what THAT boss dropped.
        level.getEntitiesOfClass(ItemEntity.class, new AABB(center).inflate(64)).forEach(Entity::discard);
        // Pin the arrival area's chunks and give them a moment to load.
        for (int cx = -3; cx <= 3; cx++)
            for (int cz = -3; cz <= 3; cz++)
                level.setChunkForced((center.getX() >> 4) + cx, (center.getZ() >> 4) + cz, true);
        runTicks(level, 20);
        for (var entry : com.calravan.faerithia.registry.ModBosses.BOSSES.values()) {
            String name = entry.profile().name;
            try {
                var boss = entry.type().get().create(level);
                // A target for the boss to attack.
                var dummy = com.calravan.faerithia.registry.ModEntities.MOSS_STAG.type().get().create(level);
                // A continue here still goes to the next boss, as it is inside the loop body.
                if (boss == null || dummy == null) { Faerithia.LOGGER.error("[SELFTEST] FAIL: could not create boss {}", name); continue; }
                // One block above the arrival platform.
                boss.moveTo(center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5, 0, 0);
                boss.finalizeSpawn(level, level.getCurrentDifficultyAt(center), MobSpawnType.EVENT, null);
                boss.setHome(center); // the test has no altar, so the home is given directly
                boss.setNeverAbandon(true);
                level.addFreshEntity(boss);
                // The target stands four blocks away.
                dummy.moveTo(center.getX() + 4.5, center.getY() + 1, center.getZ() + 0.5, 0, 0);
                dummy.setPersistenceRequired();
                level.addFreshEntity(dummy);
                float maxHealth = boss.getMaxHealth();
                int phases = entry.spec().phases();
                int attacksRun = 0;
                for (int phase = 1; phase <= phases; phase++) {
                    // Health just below where this phase begins, so the boss is in phase N.
                    boss.setHealth(Math.max(1, maxHealth * (1 - (float) (phase - 1) / phases) - 1));
                    runTicks(level, 35); // let the phase change settle
                    // Force a dozen attacks at the target.
                    for (int i = 0; i < 12; i++) {
                        boss.setTarget(dummy);
                        // Each phase forces twelve attack choices eight ticks apart, 96 ticks,
                        // then waits 80 more ticks.
                        com.calravan.faerithia.boss.BossScripts.chooseAttack(boss, phase);
                        attacksRun++;
                        runTicks(level, 8);
                    }
                    runTicks(level, 80); // let the attacks finish before the next phase
                }
                // The phase is read before the kill loop, so it reflects where the forced health
                // steps left the boss.
                int reachedPhase = boss.phase();
                int guard = 0;
                // Up to 40 lethal hits, two ticks apart, are tried until the boss is no longer
                // alive.
                while (boss.isAlive() && guard++ < 40) {
                    boss.hurt(level.damageSources().genericKill(), Float.MAX_VALUE);
                    runTicks(level, 2);
                }
                runTicks(level, 100); // let the loot land on the ground
                java.util.List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, new AABB(center).inflate(32));
                java.util.Map<String, Integer> totals = new java.util.TreeMap<>();
                items.forEach(i -> totals.merge(i.getItem().getItem().toString(), i.getItem().getCount(), Integer::sum));
                Faerithia.LOGGER.info("[SELFTEST] boss {} : health {}, phases reached {}/{}, attacks run {}, removed after death = {}, loot = {}",
                        name, (int) maxHealth, reachedPhase, phases, attacksRun, boss.isRemoved(), totals);
                items.forEach(Entity::discard);
                dummy.discard();
                // Clear out everything the fight scattered before the next boss is brought in, so one boss's leftovers never get counted against the next.
                level.getEntitiesOfClass(LivingEntity.class, new AABB(center).inflate(48), e -> !(e instanceof Player)).forEach(Entity::discard);
                level.getEntitiesOfClass(Entity.class, new AABB(center).inflate(48),
                        e -> e instanceof AreaEffectCloud
                                || e instanceof Projectile
                                || e instanceof ExperienceOrb)
                        .forEach(Entity::discard);
                runTicks(level, 5);
            } catch (Throwable t) {
                Faerithia.LOGGER.error("[SELFTEST] FAIL: boss " + name + " crashed", t);
                // Keep sweeping the rest; one boss's wedged state must not abandon the others' checks.
            }
        }
    }

    /** Ticks the level, draining pending chunk tasks (pollTask) after each tick. */
    static int runTicks(ServerLevel level, int count) {
        // level.tick is given a supplier that always answers true, so the level treats every tick
        // as having time left.
        for (int i = 0; i < count; i++) {
            level.tick(() -> true);
            int guard = 0;
            // pollTask runs before the guard test, so each tick drains at most 1001 tasks before
            // moving on.
            while (level.getChunkSource().pollTask() && guard++ < 1000) { /* drain */ }
        }
        // The requested count is returned as given, whatever the ticks did.
        return count;
    }

    /** Every Faerithia structure is placed in the real world: found within reach, with a structure start box. */
    static void checkFaerithiaStructures(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) return;
        // Definitions outside Faerithia are skipped, and the rest are searched from the world
        // origin within 200 chunks.
        for (ModStructures.Def def : ModStructures.ALL) {
            if (!ModStructures.inFaerithia(def)) continue; // Infernum structures are checked in the Infernum
            var holder = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getHolderOrThrow(def.key());
            var found = level.getChunkSource().getGenerator().findNearestMapStructure(
                    level, HolderSet.direct(holder), BlockPos.ZERO, 200, false);
            if (found == null) {
                Faerithia.LOGGER.error("[SELFTEST] structure {} NOT FOUND within 200 chunks", def.name());
                continue;
            }
            BlockPos pos = found.getFirst();
            // Generate the chunks around it, then ask the structure manager for the start and its box.
            for (int cx = -2; cx <= 2; cx++)
                for (int cz = -2; cz <= 2; cz++)
                    level.getChunk((pos.getX() >> 4) + cx, (pos.getZ() >> 4) + cz);
            // After loading the 5 by 5 chunks around the found spot, the start is looked up; a
            // null or invalid start is logged as "?", without a failure line.
            var start = level.structureManager().getStartForStructure(
                    net.minecraft.core.SectionPos.of(pos),
                    holder.value(),
                    level.getChunk(pos));
            Faerithia.LOGGER.info("[SELFTEST] structure {} at {} box={}",
                    def.name(), pos.toShortString(),
                    (start == null || !start.isValid()) ? "?" : start.getBoundingBox().toString());
        }
    }

    /** Every registered Faerithia biome appears somewhere reachable, within 6400 blocks of spawn. */
    static void checkAllBiomesExist(MinecraftServer server) {
        ServerLevel level = server.getLevel(ModDimensions.FANTASY_LEVEL);
        if (level == null) return;
        for (net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome> biome
                : ModBiomes.ALL) {
            // Each biome is searched from 0, 70, 0 in 64-block steps; a miss is logged at info
            // level only.
            var found = level.findClosestBiome3d(
                    h -> h.is(biome), new BlockPos(0, 70, 0), 6400, 64, 64);
            Faerithia.LOGGER.info("[SELFTEST] biome {} nearest = {}",
                    biome.location(), found == null ? "NOT FOUND within 6400 blocks" : found.getFirst().toShortString());
        }
    }

    /** A structure is found near the level's spawn, and enough of its marker block stands around it. */
    static void checkStructure(ServerLevel level, net.minecraft.resources.ResourceKey<net.minecraft.world.level.levelgen.structure.Structure> key,
                               net.minecraft.world.level.block.Block marker, int expectedMin) {
        // The search starts at the level's shared spawn and reaches 150 chunks.
        var holder = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getHolderOrThrow(key);
        var found = level.getChunkSource().getGenerator().findNearestMapStructure(
                level, HolderSet.direct(holder), level.getSharedSpawnPos(), 150, false);
        if (found == null) {
            Faerithia.LOGGER.error("[SELFTEST] structure {} NOT FOUND within 150 chunks of spawn", key.location());
            return;
        }
        BlockPos pos = found.getFirst();
        // trigger generation of the chunks around the structure, then count marker blocks in the surrounding area
        for (int cx = -2; cx <= 2; cx++)
            for (int cz = -2; cz <= 2; cz++)
                level.getChunk((pos.getX() >> 4) + cx, (pos.getZ() >> 4) + cz);
        // Counting is centred on the surface height at the structure's x and z, not on the
        // structure's own y.
        int y = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
        int count = countBlocks(level, new BlockPos(pos.getX(), y, pos.getZ()), 24, 24, marker);
        // The OK or FAIL verdict is written into an info line; this check never logs at error
        // level for a low count.
        Faerithia.LOGGER.info("[SELFTEST] structure {} located at {} ; {} blocks nearby = {} (expect >= {}) -> {}",
                key.location(), pos, marker, count, expectedMin, count >= expectedMin ? "OK" : "FAIL");
    }

    /** Hooks that contribute more mob checks run just before the first ticks are driven.
     */
    public interface MobHook {
        /**
         * into is the list checkMobs fills with the mobs it spawned; anything a hook adds there is
         * ticked, killed and discarded along with them.
         */
        void accept(ServerLevel level, BlockPos center, java.util.List<net.minecraft.world.entity.Mob> into);
    }

    /** Counts blocks of one type inside a local box. */
    static int countBlocks(ServerLevel level, BlockPos center, int radiusXZ, int radiusY, net.minecraft.world.level.block.Block block) {
        int count = 0;
        // The box side is 2r + 1 on each axis, so radius 8 reads 17 cubed, 4913 blocks, and radius
        // 24 reads 117649.
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-radiusXZ, -radiusY, -radiusXZ), center.offset(radiusXZ, radiusY, radiusXZ)))
            if (level.getBlockState(p).is(block)) count++;
        return count;
    }
}
