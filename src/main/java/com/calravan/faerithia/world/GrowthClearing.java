package com.calravan.faerithia.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Clears the Empyrean biome growth (trees, leaves, plants) out of hand-built
 * features. Growth inside the given boxes is found by a column scan; trunks are then
 * followed by flood fill through connected logs, staying out of the gatehouse.
 */
public final class GrowthClearing {
    private GrowthClearing() {}

    private static final int HEIGHT = 46;   // how far above the floor the scan reaches
    private static final int FOLLOW = 14;   // how far outside the box the trunk fill may spread
    private static final int MAX_PUFFS = 160;

    /**
     * Static fields, so they are shared by every level until newSession resets them.
     */
    private static boolean pathCheckedThisSession;
    private static boolean portalCheckedThisSession;

    private static int floor() {
        return EmpyreanGate.ORIGIN.getY() + 1;
    }

    private static int frontZ() {
        return EmpyreanGate.CORNER.getZ() - 1; // just below the gatehouse door
    }

    /** Trees/canopy across the portal's width and sight-line (around the portal ground). */
    public static int clearPortalField(ServerLevel level, boolean particles) {
        BlockPos p = DemonEvent.NEW_PORTAL;
        return clear(level, p.getX() - 24, p.getX() + 24, p.getZ() - 26, frontZ(), floor(), particles);
    }

    /** The portal footprint only -- everything but ground, block entities and the corrupted portal goes. */
    public static void clearPortalSite(ServerLevel level) {
        BlockPos p = DemonEvent.NEW_PORTAL;
        // A 9-wide, 9-tall, 5-deep box around the portal.
        for (BlockPos pos : BlockPos.betweenClosed(p.offset(-4, 0, -2), p.offset(4, 8, 2))) {
            BlockState s = level.getBlockState(pos);
            if (s.isAir() || isGround(s) || s.hasBlockEntity()
                    || s.is(com.calravan.faerithia.registry.ModBlocks.CORRUPTED_FRAME.get())
                    || s.is(com.calravan.faerithia.registry.ModBlocks.CORRUPTED_PORTAL.get())) {
                continue;
            }
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /** A 12-block ring around the gatehouse. */
    public static int clearGatehouseRing(ServerLevel level) {
        BlockPos o = EmpyreanGate.CORNER;
        // 41 by 47 matches the gatehouse footprint in insideGatehouse.
        int minX = o.getX(), maxX = o.getX() + EmpyreanGate.SIZE_X - 1;
        int minZ = o.getZ(), maxZ = o.getZ() + EmpyreanGate.SIZE_Z - 1;
        int y = o.getY();
        int d = 12;
        int n = 0;
        n += clear(level, minX - d, minX - 1, minZ - d, maxZ + d, y, false); // west wall outside
        n += clear(level, maxX + 1, maxX + d, minZ - d, maxZ + d, y, false); // east wall outside
        // The back and front boxes span only the wall's own width. The corners are already covered
        // by the west and east boxes.
        n += clear(level, minX, maxX, maxZ + 1, maxZ + d, y, false);         // back wall outside
        n += clear(level, minX, maxX, minZ - d, minZ - 1, y, false);         // front wall outside
        return n;
    }

    /** The gate->shrine sight-lines, in two boxes. */
    public static int clearGatePath(ServerLevel level, boolean particles) {
        int startZ = EmpyreanGate.GATE_Z;
        int n = 0;
        // The field covers z -49 up to frontZ, and the corridor covers -93..-50, so the two boxes
        // meet without a gap.
        n += clear(level, -14, 14, startZ - 40, frontZ(), floor(), particles);   // wide gate field
        n += clear(level, -10, 10, startZ - 84, startZ - 41, floor(), particles); // the corridor to the shrine
        return n;
    }

    public static void clearGatePathOnce(ServerLevel level) {
        if (!pathCheckedThisSession) {
            pathCheckedThisSession = true;
            clearGatePath(level, true);
        }
    }

    public static void clearPortalFieldOnce(ServerLevel level) {
        if (!portalCheckedThisSession) {
            portalCheckedThisSession = true;
            clearPortalField(level, true);
        }
    }

    /** Resets the once-per-session sweeps. */
    public static void newSession() {
        pathCheckedThisSession = false;
        portalCheckedThisSession = false;
    }

    private static boolean insideGatehouse(BlockPos pos) {
        BlockPos o = EmpyreanGate.CORNER;
        return pos.getX() >= o.getX() && pos.getX() < o.getX() + EmpyreanGate.SIZE_X
                && pos.getZ() >= o.getZ() && pos.getZ() < o.getZ() + EmpyreanGate.SIZE_Z
                && pos.getY() >= o.getY() && pos.getY() < o.getY() + EmpyreanGate.SIZE_Y;
    }

    private static boolean isGround(BlockState s) {
        return s.is(com.calravan.faerithia.registry.ModBlocks.CLOUD_BLOCK.get())
                || s.is(com.calravan.faerithia.registry.ModBlocks.STORM_CLOUD.get())
                || s.is(com.calravan.faerithia.registry.ModBlocks.SKY_GRASS.get());
    }

    private static boolean isTrunk(BlockState s) {
        return s.is(BlockTags.LOGS); // every mod's trunks
    }

    private static boolean isGrowth(BlockState s) {
        if (s.isAir() || isGround(s) || s.hasBlockEntity() || !s.getFluidState().isEmpty()) {
            return false; // never touch ground, block entities, or fluids
        }
        return isTrunk(s)
                || s.is(BlockTags.LEAVES)
                || s.is(BlockTags.SAPLINGS)
                || s.is(BlockTags.FLOWERS)
                || s.is(BlockTags.REPLACEABLE_BY_TREES)
                || s.getBlock() instanceof net.minecraft.world.level.block.BushBlock
                || s.getBlock() instanceof net.minecraft.world.level.block.VineBlock
                || s.getBlock() instanceof net.minecraft.world.level.block.GrowingPlantBlock;
    }

    private static int clear(ServerLevel level, int minX, int maxX, int minZ, int maxZ, int floorY, boolean particles) {
        // The top is tied to the gatehouse floor, not to floorY. Every box is scanned up to the
        // same height.
        int top = Math.min(level.getMaxBuildHeight() - 1, floor() + HEIGHT);

        // Scan every column from the top down to floorY.
        java.util.List<BlockPos> plants = new java.util.ArrayList<>();
        java.util.Set<BlockPos> trunks = new java.util.HashSet<>();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                net.minecraft.world.level.chunk.LevelChunk chunk = level.getChunk(x >> 4, z >> 4);
                for (int y = top; y >= floorY; y--) {
                    BlockState s = chunk.getBlockState(m.set(x, y, z));
                    // Trunks are checked before isGrowth, so the ground, block entity and fluid
                    // exclusions apply only to plants.
                    if (isTrunk(s)) trunks.add(m.immutable());   // root trunks; the
                    else if (isGrowth(s)) plants.add(m.immutable()); // fill finds connected segments
                }
            }
        }
        if (plants.isEmpty() && trunks.isEmpty()) {
            return 0;
        }

        // Follow connected trunks up to FOLLOW blocks outside the box by flood fill
        // (capped), so stray segments don't survive.
        java.util.ArrayDeque<BlockPos> queue = new java.util.ArrayDeque<>(trunks);
        // The cap is checked once per dequeued block, so the set can exceed 6000 by up to one
        // block's 26 neighbours.
        while (!queue.isEmpty() && trunks.size() < 6000) {
            BlockPos t = queue.poll();
            // Uses all 26 neighbours, diagonals included, so branches that touch only at an edge
            // or corner are still followed.
            for (BlockPos n : BlockPos.betweenClosed(t.offset(-1, -1, -1), t.offset(1, 1, 1))) {
                // No upper bound on Y: a trunk may be followed above the scan top, but never below
                // floorY or into the gatehouse.
                if (n.getX() < minX - FOLLOW || n.getX() > maxX + FOLLOW
                        || n.getZ() < minZ - FOLLOW || n.getZ() > maxZ + FOLLOW
                        || n.getY() < floorY || trunks.contains(n) || insideGatehouse(n)) {
                    continue;
                }
                // Only already loaded chunks are examined, so a trunk running into an unloaded
                // chunk stops there instead of loading it.
                if (level.hasChunk(n.getX() >> 4, n.getZ() >> 4) && isTrunk(level.getBlockState(n))) {
                    trunks.add(n.immutable());
                    queue.add(n.immutable());
                }
            }
        }

        // Plants: no neighbor updates, so their removal doesn't cascade.
        BlockState air = Blocks.AIR.defaultBlockState();
        for (BlockPos p : plants) {
            // Plants go first and without neighbour or shape updates. Trunks follow with full
            // updates.
            level.setBlock(p, air, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        // Trunks: full block updates.
        for (BlockPos p : trunks) {
            level.setBlock(p, air, Block.UPDATE_ALL);
        }

        if (particles) {
            // Caps puffs near MAX_PUFFS. For example, 500 cleared blocks give every = 3, so about
            // 167 puffs. The counter i runs across both lists.
            int every = Math.max(1, (plants.size() + trunks.size()) / MAX_PUFFS);
            BlockPos lastPuff = null;
            int i = 0;
            for (java.util.List<BlockPos> set : java.util.List.of(plants, new java.util.ArrayList<>(trunks))) {
                for (BlockPos p : set) {
                    if (i++ % every != 0) continue;
                    for (ServerPlayer player : level.players()) {
                        level.sendParticles(player, ParticleTypes.CLOUD, true,
                                p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 3, 0.4, 0.4, 0.4, 0.02);
                    }
                    // The sound plays once, at the last puffed position.
                    lastPuff = p;
                }
            }
            if (lastPuff != null) {
                level.playSound(null, lastPuff, SoundEvents.AZALEA_LEAVES_BREAK, SoundSource.BLOCKS, 2.0f, 0.7f);
            }
        }
        return plants.size() + trunks.size();
    }
}
