package com.calravan.faerithia.world;

import com.mojang.datafixers.util.Pair;
import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.network.CameraPathPayload;
import com.calravan.faerithia.world.structure.ModStructures;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.SectionPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Unit;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The Infernum arrival: the gate structure riders are teleported into.
 *
 * <p>The gate is built from the structure template
 * {@code faerithia:infernal_gate}, placed once per level at
 * {@link #CORNER}. Arriving players are held in place with effects,
 * given a compass to the Tyrant's Throne once, and shown a camera
 * cutscene shortly after landing.
 */
public final class InfernumGate {
    /**
     * Holds only constants and static state; never instantiated.
     */
    private InfernumGate() {
    }

    /** Where the template's north-west corner sits. */
    public static final BlockPos CORNER = new BlockPos(-16, 68, -40);

    /**
     * Template extent in blocks from CORNER, e.g. x spans -16..16 and z spans -40..8.
     */
    public static final int SIZE_X = 33;
    public static final int SIZE_Y = 22;
    public static final int SIZE_Z = 49;

    /**
     * 68 + 2 = 70.
     */
    public static final int FLOOR_Y = CORNER.getY() + 2;

    /** The gate's centreline. */
    public static final double CENTRE_X = CORNER.getX() + 16.5D;

    /** Where riders appear, inside the gate. */
    public static final Vec3 ARRIVAL =
            new Vec3(CENTRE_X, CORNER.getY() + 3, CORNER.getZ() + 40.5D);

    /** Riders face north, toward the mouth. */
    public static final float ARRIVAL_YAW = 180.0F;

    /** The portal opening near the back of the gate. */
    public static final int PORTAL_MIN_X = CORNER.getX() + 15;
    /**
     * Inclusive bounds: x -1..1, y 71..74.
     */
    public static final int PORTAL_MAX_X = CORNER.getX() + 17;
    public static final int PORTAL_MIN_Y = CORNER.getY() + 3;
    public static final int PORTAL_MAX_Y = CORNER.getY() + 6;
    /** The portal's plane. */
    public static final int PORTAL_Z = CORNER.getZ() + 45;

    /** The arch's plane. */
    public static final int ARCH_Z = CORNER.getZ() + 28;

    // ---- The MOUTH volume (the tunnel opening) ----

    public static final int MOUTH_MIN_X = CORNER.getX() + 12;
    /**
     * Inclusive bounds: x -4..4, y 71..77, at z -40, the footprint's north face.
     */
    public static final int MOUTH_MAX_X = CORNER.getX() + 20;
    public static final int MOUTH_MIN_Y = CORNER.getY() + 3;
    public static final int MOUTH_MAX_Y = CORNER.getY() + 9;
    public static final int MOUTH_Z = CORNER.getZ();

    /** Length of the arrival cutscene, in ticks. */
    private static final int CUTSCENE_TICKS = 160;
    /** Ticks between the teleport and the camera taking over. */
    private static final int CUTSCENE_DELAY = 20;

    /** Persisted-data flag set once a player has received the compass. */
    private static final String COMPASS_TAG = "FaerithiaTyrantCompass";

    /** Players whose cutscene is owed, with the ticks left until it plays. */
    private static final Map<UUID, Integer> PENDING = new HashMap<>();

    /** Where a rider appears. */
    public static Vec3 arrivalSpot(ServerLevel infernum) {
        // The level is ignored; the spot is fixed at (0.5, 71, 0.5).
        return ARRIVAL;
    }

    /** Where the {@code index}-th of a party stands, so riders do not
     *  land inside one another: five across per row, rows stepping
     *  back toward the mouth, wrapping after four rows. */
    public static Vec3 teamSpot(int index) {
        // Index 0 lands on ARRIVAL itself; index must not be negative or the modulo goes negative.
        double[] across = {0.0D, -1.5D, 1.5D, -3.0D, 3.0D};
        // Index 7 gives across[2] = 1.5 in row 1, so z - 1.5; index 20 wraps back onto index 0's
        // spot.
        int row = index / across.length % 4;
        return ARRIVAL.add(across[index % across.length], 0.0D, -1.5D * row);
    }

    /** Make sure the arrival gate has been placed in this level. Loads
     *  the chunks around the footprint, clears the footprint and places
     *  the template once; if the template is missing, only a bare
     *  tunnel is carved and placement is retried next time. */
    public static void ensureArrival(ServerLevel infernum) {
        InfernumWorldData data = InfernumWorldData.get(infernum);
        if (data.arrivalBuilt()) {
            return;
        }

        // Arithmetic shift floors negative coordinates (-40 >> 4 = -3), so this loads cx -2..2 and
        // cz -4..1, one chunk past the footprint on each side.
        for (int cx = (CORNER.getX() >> 4) - 1;
             cx <= (CORNER.getX() + SIZE_X >> 4) + 1; cx++) {
            for (int cz = (CORNER.getZ() >> 4) - 1;
                 cz <= (CORNER.getZ() + SIZE_Z >> 4) + 1; cz++) {
                infernum.getChunk(cx, cz);
            }
        }

        Optional<StructureTemplate> template =
                infernum.getStructureManager().get(Faerithia.id("infernal_gate"));
        BlockState air = Blocks.AIR.defaultBlockState();
        // The built flag stays unset here, so a later call retries the template.
        if (template.isEmpty()) {
            Faerithia.LOGGER.error("Missing structure template "
                    + "faerithia:infernal_gate; the Infernum has only a "
                    + "bare tunnel to arrive in");
            // Carve a tunnel from the mouth up to the portal plane.
            for (BlockPos p : BlockPos.betweenClosed(
                    MOUTH_MIN_X, MOUTH_MIN_Y, MOUTH_Z,
                    MOUTH_MAX_X, MOUTH_MAX_Y, PORTAL_Z - 1)) {
                // Flag 2 sends the change to clients without neighbour block updates.
                infernum.setBlock(p, air, 2);
            }
            return;
        }

        // Clear the template's footprint, writing only where a block is
        // not already air.
        for (BlockPos p : BlockPos.betweenClosed(
                CORNER, CORNER.offset(SIZE_X - 1, SIZE_Y - 1, SIZE_Z - 1))) {
            // Skipping blocks that are already air avoids needless writes in a large volume.
            if (!infernum.getBlockState(p).isAir()) {
                infernum.setBlock(p, air, 2);
            }
        }

        // Default settings place the template without rotation or mirroring, so the offsets from
        // CORNER above match it.
        template.get().placeInWorld(infernum, CORNER, CORNER,
                new StructurePlaceSettings(), infernum.random, 2);

        // Set only after placement, so a failure before this point rebuilds next time.
        data.setArrivalBuilt();
    }

    /** Drop a party into the gate: each player is teleported to their
     *  spot, held in place with effects until the cutscene is over,
     *  queued for the cutscene and given the compass once. */
    public static void arrive(MinecraftServer server, List<ServerPlayer> players) {
        ServerLevel infernum = server.getLevel(ModDimensions.INFERNUM_LEVEL);
        // Nothing happens, and no one is moved, if the level is not loaded.
        if (infernum == null) {
            return;
        }
        ensureArrival(infernum);

        int index = 0;
        for (ServerPlayer player : players) {
            // List order decides who stands where.
            Vec3 spot = teamSpot(index++);
            // Dismounted first so the player arrives on foot.
            player.stopRiding();
            player.teleportTo(infernum, spot.x, spot.y, spot.z,
                    ARRIVAL_YAW, 0.0F);
            player.setDeltaMovement(Vec3.ZERO);
            // Makes the server push the zeroed velocity to the client.
            player.hurtMarked = true;
            // Drops any fall carried over from before the teleport.
            player.fallDistance = 0.0F;
            // Covers the delay plus the cutscene itself.
            int hold = CUTSCENE_DELAY + CUTSCENE_TICKS;
            // Amplifier 255 slows them to a standstill for 20 + 160 = 180 ticks; effects show no
            // particles or icon.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                    hold, 255, false, false, false));
            // The protective effects last 20 ticks past the hold.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,
                    hold + 20, 255, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING,
                    hold + 20, 0, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE,
                    hold + 20, 0, false, false, false));
            // Re-arriving overwrites the entry and restarts the delay.
            PENDING.put(player.getUUID(), CUTSCENE_DELAY);

            // Runs per player, but the throne search result is cached after the first success.
            giveCompassOnce(infernum, player);
        }

        // Null player: played once for the whole party, audible to everyone nearby.
        infernum.playSound(null, BlockPos.containing(ARRIVAL),
                SoundEvents.PORTAL_TRAVEL, SoundSource.PLAYERS,
                0.5F, 0.6F);
    }

    /** Counts down the pending players on the server clock and sends
     *  each one the cutscene when their delay runs out, if they are
     *  still online and in the Infernum. */
    public static void onServerTick(ServerTickEvent.Post event) {
        // Cheap exit on the usual tick with nobody waiting.
        if (PENDING.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, Integer>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            // A delay of 20 counts down to 1 over 19 ticks and fires on the 20th.
            if (entry.getValue() > 1) {
                entry.setValue(entry.getValue() - 1);
                continue;
            }
            // Removed even when the player cannot be found, so a missed cutscene is never retried.
            it.remove();
            ServerPlayer player = event.getServer().getPlayerList()
                    .getPlayer(entry.getKey());
            if (player != null && ModDimensions.isInfernum(player.level())) {
                PacketDistributor.sendToPlayer(player, cutscene());
            }
        }
    }

    /** The camera path: along the gate's centreline from behind the
     *  arrival spot out through the mouth, then rising, while looking
     *  at a fixed point far beyond the mouth. */
    public static CameraPathPayload cutscene() {
        // Eye height 74.5; with z0 = 0.5 the path runs z 3.5, -7.5, -18.5, -29.5, -41, -54, -68.
        double eye = FLOOR_Y + 4.5D;
        double z0 = ARRIVAL.z;
        List<Vec3> path = List.of(
                new Vec3(CENTRE_X, eye, z0 + 3),
                new Vec3(CENTRE_X, eye, z0 - 8),
                new Vec3(CENTRE_X, eye + 0.5D, z0 - 19),
                new Vec3(CENTRE_X, eye, z0 - 30),
                // just outside the mouth
                new Vec3(CENTRE_X, eye, MOUTH_Z - 1),
                new Vec3(CENTRE_X, eye + 3, MOUTH_Z - 14),
                new Vec3(CENTRE_X, eye + 9, MOUTH_Z - 28));
        // Looks toward (0.5, 64, -150).
        Vec3 lookAt = new Vec3(CENTRE_X, 64, MOUTH_Z - 110);
        return new CameraPathPayload(path, true, lookAt, CUTSCENE_TICKS,
                "faerithia.cutscene.infernum");
    }

    /** Gives the player, once per persisted data, a compass pointing at
     *  the Tyrant's Throne. Nothing is given or recorded if the throne
     *  cannot be located. */
    private static void giveCompassOnce(ServerLevel infernum,
                                        ServerPlayer player) {
        CompoundTag persisted = persisted(player);
        // The flag lives in the persisted sub-tag, which the platform carries over when the player
        // respawns.
        if (persisted.getBoolean(COMPASS_TAG)) {
            return;
        }
        BlockPos throne = locateThrone(infernum);
        if (throne == null) {
            return;
        }

        // Set only once a throne is known, so an unlocated throne leaves the player eligible
        // later.
        persisted.putBoolean(COMPASS_TAG, true);
        ItemStack compass = new ItemStack(Items.COMPASS);
        compass.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(
                Optional.of(GlobalPos.of(infernum.dimension(), throne)),
                // not tracked: no lodestone block is needed at the target
                false));
        compass.set(DataComponents.ITEM_NAME,
                Component.translatable("item.faerithia.tyrants_compass"));
        // Keeps the dropped item from burning in fire or lava.
        compass.set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);
        compass.set(DataComponents.RARITY, Rarity.EPIC);
        if (!player.getInventory().add(compass)) {
            // A full inventory drops the compass at the player's feet instead of losing it.
            player.drop(compass, false);
        }
    }

    /** The Tyrant's Throne's block position, found by the structure
     *  locator and remembered once found. Null when no throne structure
     *  can be located. */
    public static BlockPos locateThrone(ServerLevel infernum) {
        InfernumWorldData data = InfernumWorldData.get(infernum);
        // Only successful finds are recorded, so a miss searches again on every call.
        if (data.throneSearched()) {
            return data.throne();
        }

        try {
            Holder.Reference<Structure> holder = infernum.registryAccess()
                    .registryOrThrow(Registries.STRUCTURE)
                    .getHolderOrThrow(ModStructures.TYRANTS_THRONE.key());
            // Searches a 100-chunk radius around the arrival, including already-found structures.
            Pair<BlockPos, Holder<Structure>> found = infernum.getChunkSource()
                    .getGenerator().findNearestMapStructure(infernum,
                            HolderSet.direct(holder), BlockPos.containing(ARRIVAL),
                            100, false);
            if (found == null) {
                return null;
            }

            BlockPos corner = found.getFirst();
            // The throne sits above the centre of the first piece.
            ChunkAccess chunk = infernum.getChunk(
                    corner.getX() >> 4, corner.getZ() >> 4, ChunkStatus.STRUCTURE_STARTS);
            StructureStart start = infernum.structureManager()
                    .getStartForStructure(SectionPos.of(corner), holder.value(), chunk);
            if (start == null || !start.isValid() || start.getPieces().isEmpty()) {
                return null;
            }
            BoundingBox box = start.getPieces().get(0).getBoundingBox();
            // Integer division truncates toward zero: minX -5, maxX 0 gives -2.
            BlockPos throne = new BlockPos((box.minX() + box.maxX()) / 2,
                    box.minY() + 3, (box.minZ() + box.maxZ()) / 2);
            // Persisted, so later calls and restarts skip the search.
            data.setThrone(throne);
            return throne;
        } catch (RuntimeException e) {
            // Record nothing, so a later call can try again.
            Faerithia.LOGGER.warn("Could not locate the Tyrant's Throne", e);
            // Covers, among others, a throne key missing from the structure registry.
            return null;
        }
    }

    private static CompoundTag persisted(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        // Created if absent so the returned compound is the one stored in root; writes to it
        // persist.
        if (!root.contains(Player.PERSISTED_NBT_TAG)) {
            root.put(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.getCompound(Player.PERSISTED_NBT_TAG);
    }
}
