package com.calravan.faerithia.world;

import com.mojang.datafixers.util.Pair;
import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.entity.GatekeeperEntity;
import com.calravan.faerithia.registry.ModEntities;
import com.calravan.faerithia.world.portal.RiftTeleporter;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Empyrean's arrival gate.
 *
 * <p>The {@code faerithia:heavens_gate} template is placed once from {@link #CORNER}, a
 * {@link com.calravan.faerithia.entity.GatekeeperEntity} is spawned at {@link #ORIGIN},
 * and a few chests are stocked with an arrival kit. Also finds the way back to Faerithia
 * and the positions of the boss arenas.
 */
public final class EmpyreanGate {

    private EmpyreanGate() {}

    /** The gatekeeper stands here; the template is placed from CORNER. */
    public static final BlockPos ORIGIN = new BlockPos(0, 128, 0);
    /**
     * This puts CORNER at (-20, 108, -16), so the 41 x 40 x 47 template spans x -20..20, y
     * 108..147 and z -16..30, with ORIGIN centred on x.
     */
    public static final BlockPos CORNER = ORIGIN.offset(-20, -20, -16);
    public static final int SIZE_X = 41, SIZE_Y = 40, SIZE_Z = 47;

    /** Where a player arrives, and the yaw they face. */
    public static final Vec3 ARRIVAL = new Vec3(0.5, 123, 24.5);
    /**
     * Yaw 180 faces north (-Z), from the arrival at z 24.5 toward the gate plane at z -9.
     */
    public static final float ARRIVAL_YAW = 180F;

    /** The block area cleared when the gate is open. */
    public static final int GATE_MIN_X = -3, GATE_MAX_X = 3;
    /**
     * The gate is a single layer 7 wide (x -3..3) and 8 tall (y 129..136) at z -9: 56 blocks.
     */
    public static final int GATE_MIN_Y = 129, GATE_MAX_Y = 136;
    public static final int GATE_Z = -9;

    public static final int FALL_OUT_Y = 60;

    /** Boss ids in order; index i is bit i of the defeated mask. */
    public static final List<String> BOSSES = List.of(
            "fallen_seraph", "cloud_titan", "hollow_cantor", "tempest_roc", "dawn_serpent");

    /** The structure each boss's arena belongs to, in boss order. */
    public static Map<String, ModStructures.Def> arenaDefs() {
        // Insertion order keeps the boss order of BOSSES, and the keys must be the same ids.
        Map<String, ModStructures.Def> defs = new LinkedHashMap<>();
        defs.put("fallen_seraph", ModStructures.SERAPH_BASTION);
        defs.put("cloud_titan", ModStructures.TITAN_FORUM);
        defs.put("hollow_cantor", ModStructures.CANTOR_CATHEDRAL);
        defs.put("tempest_roc", ModStructures.ROC_EYRIE);
        defs.put("dawn_serpent", ModStructures.SERPENT_SPIRE);
        return defs;
    }

    /** Places the arrival gate and the gatekeeper once, then keeps the chests stocked. */
    public static void ensureArrival(ServerLevel empyrean) {
        EmpyreanWorldData data = EmpyreanWorldData.get(empyrean.getServer());
        // Null means the Empyrean level is not loaded, and nothing is built.
        if (data == null) return;
        // Once built, only restocking runs, and stockChests itself does nothing once the arrival
        // version reaches 2.
        if (data.arrivalBuilt()) { stockChests(empyrean, data); return; }

        // Load the chunks the landing area touches, so placement writes real blocks rather
        // than straight into ungenerated terrain.
        for (int cx = (CORNER.getX() >> 4) - 1; cx <= ((CORNER.getX() + SIZE_X) >> 4) + 1; cx++)
            for (int cz = (CORNER.getZ() >> 4) - 1; cz <= ((CORNER.getZ() + SIZE_Z) >> 4) + 1; cz++)
                empyrean.getChunk(cx, cz);

        Optional<StructureTemplate> template = empyrean.getStructureManager()
                .get(Faerithia.id("heavens_gate"));
        if (template.isEmpty()) {
            Faerithia.LOGGER.error("Missing structure template faerithia:heavens_gate; the Empyrean has no arrival gate");
            return; // arrivalBuilt stays false, so a later call retries
        }
        // Flag 2 sends the changes to clients without neighbour updates. The position and pivot
        // are both CORNER, with no rotation or mirror.
        template.get().placeInWorld(empyrean, CORNER, CORNER, new StructurePlaceSettings(),
                empyrean.random, 2);

        // Looks 12 blocks out from ORIGIN, so a repeated build does not add a second gatekeeper.
        if (empyrean.getEntitiesOfClass(GatekeeperEntity.class, new AABB(ORIGIN).inflate(12)).isEmpty()) {
            GatekeeperEntity oriel = ModEntities.GATEKEEPER.get().create(empyrean);
            if (oriel != null) {
                // Stands centred on top of the ORIGIN block, at (0.5, 129, 0.5).
                oriel.moveTo(ORIGIN.getX() + 0.5, ORIGIN.getY() + 1, ORIGIN.getZ() + 0.5, 0, 0);
                oriel.finalizeSpawn(empyrean, empyrean.getCurrentDifficultyAt(ORIGIN), MobSpawnType.STRUCTURE, null);
                // Keeps the gatekeeper from despawning.
                oriel.setPersistenceRequired();
                empyrean.addFreshEntity(oriel);
            }
        }
        // Set only after placement, so a missing template leaves the build to be retried.
        data.setArrivalBuilt();
        stockChests(empyrean, data);
    }

    /** Places the arrival gate template again, keeping the gate open if it was, and restocks the chests. */
    public static void rebuild(ServerLevel empyrean, boolean unused) {
        EmpyreanWorldData data = EmpyreanWorldData.get(empyrean.getServer());
        Optional<StructureTemplate> template = empyrean.getStructureManager()
                .get(Faerithia.id("heavens_gate"));
        if (data == null || template.isEmpty()) return;

        // The old chests are emptied and removed before the template is placed again.
        for (BlockPos chest : CHESTS) {
            // Contents are cleared first, so removing the block leaves no items behind.
            net.minecraft.world.Clearable.tryClear(empyrean.getBlockEntity(chest));
            empyrean.setBlock(chest, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 2);
        }
        template.get().placeInWorld(empyrean, CORNER, CORNER, new StructurePlaceSettings(),
                empyrean.random, 2);
        // Placing the template again restores the gate blocks, so an open gate has to be cleared
        // again, with full updates.
        if (data.gateOpen()) for (int x = GATE_MIN_X; x <= GATE_MAX_X; x++)
            for (int y = GATE_MIN_Y; y <= GATE_MAX_Y; y++)
                empyrean.setBlock(new BlockPos(x, y, GATE_Z),
                        net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
        // Version 0 is below the threshold of 2, so stockChests runs again.
        data.setArrivalVersion(0);
        stockChests(empyrean, data);
    }

    /** The arrival kit chests. */
    private static final BlockPos[] CHESTS = {
            new BlockPos(4, 123, 25), new BlockPos(5, 129, 4), new BlockPos(-5, 129, 4)};

    private static void stockChests(ServerLevel empyrean, EmpyreanWorldData data) {
        // Done once per arrival version: each chest gets a quartz block under it if it
        // would float, then a fixed kit.
        if (data.arrivalVersion() >= 2) return;
        for (BlockPos chest : CHESTS) {
            // Loads the chunk before writing into it.
            empyrean.getChunk(chest);
            // A chest cannot be opened with a solid block on top.
            empyrean.setBlock(chest.above(), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
            if (empyrean.getBlockState(chest.below()).isAir())
                empyrean.setBlock(chest.below(), net.minecraft.world.level.block.Blocks.QUARTZ_BLOCK.defaultBlockState(), 3);
            empyrean.setBlock(chest,
                    net.minecraft.world.level.block.Blocks.CHEST.defaultBlockState()
                            .setValue(net.minecraft.world.level.block.ChestBlock.FACING, net.minecraft.core.Direction.SOUTH),
                    3);
            if (!(empyrean.getBlockEntity(chest) instanceof net.minecraft.world.level.block.entity.ChestBlockEntity be))
                continue;
            // Three full stacks of flight-duration-2 rockets in spread slots.
            for (int i = 0; i < 3; i++) {
                ItemStack rockets = new ItemStack(net.minecraft.world.item.Items.FIREWORK_ROCKET, 64);
                rockets.set(net.minecraft.core.component.DataComponents.FIREWORKS,
                        new net.minecraft.world.item.component.Fireworks(2, java.util.List.of()));
                // These are slots 11, 13 and 15, the middle row of the 27-slot chest. Slot 4 below
                // is the top-middle slot and slot 22 the bottom-middle one.
                be.setItem(11 + i * 2, rockets);
            }
            be.setItem(4, new ItemStack(net.minecraft.world.item.Items.GOLDEN_CARROT, 16));
            be.setItem(22, new ItemStack(net.minecraft.world.item.Items.GOLDEN_APPLE, 2));
        }
        // Set only after every chest has been handled.
        data.setArrivalVersion(2);
    }

    /** Where a player using the return portal goes: their recorded return point, else the world's, else the arrival waygate. */
    public static Vec3 faerithiaReturnSpot(ServerLevel fantasy, ServerPlayer player) {
        EmpyreanWorldData data = EmpyreanWorldData.get(fantasy.getServer());
        BlockPos from = null;
        // A per-player return point, stored as a packed BlockPos long, wins over the world-wide
        // one.
        if (player.getPersistentData().contains("FaerithiaEmpyreanReturn"))
            from = BlockPos.of(player.getPersistentData().getLong("FaerithiaEmpyreanReturn"));
        else if (data != null) from = data.returnPortal();

        if (from != null)
            return Vec3.atBottomCenterOf(RiftTeleporter.findSafeSpotNear(fantasy, from));

        // Used only when neither a player point nor a world point is recorded.
        return Vec3.atBottomCenterOf(FaerithiaWorldData.get(fantasy).ensureArrivalWaygate(fantasy));
    }

    /** Looks up and records the position of each arena not yet known. */
    public static void locateArenas(ServerLevel empyrean) {
        EmpyreanWorldData data = EmpyreanWorldData.get(empyrean.getServer());
        if (data == null) return;
        net.minecraft.core.Registry<net.minecraft.world.level.levelgen.structure.Structure> registry =
                empyrean.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.STRUCTURE);
        arenaDefs().forEach((boss, def) -> {
            // Known arenas are skipped. A failed search stores nothing, so the next call retries
            // it.
            if (data.arenas().containsKey(boss)) return;
            // Caught per boss, so one unregistered key or failed search does not stop the others.
            try {
                net.minecraft.core.Holder.Reference<net.minecraft.world.level.levelgen.structure.Structure> holder =
                        registry.getHolderOrThrow(def.key());
                // Searches up to 100 chunks from ORIGIN. Example: a structure found at (320, y,
                // -160) is recorded as the arena (343, 130, -137).
                Pair<BlockPos, net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure>> found =
                        empyrean.getChunkSource().getGenerator().findNearestMapStructure(empyrean,
                                net.minecraft.core.HolderSet.direct(holder), ORIGIN, 100, false);
                // The arena is recorded 23 blocks along x and z from the found position, at y 130.
                if (found != null) data.setArena(boss, new BlockPos(found.getFirst().getX() + 23, 130,
                        found.getFirst().getZ() + 23));
            } catch (RuntimeException e) {
                Faerithia.LOGGER.warn("Could not locate the arena of " + boss, e);
            }
        });
    }
}
