package com.calravan.faerithia.world.feature;

import com.mojang.serialization.Codec;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.world.EmpyreanGate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * The plateau around the Empyrean Gate: a rounded formation of cloud topped with sky-grass at
 * the gate's level, with the gate's own footprint cleared to air.
 *
 * <p>Alongside it: a bridge running south from the plateau, broken by three gaps, and a small
 * landing island of cloud at its far end.
 */
public class GatePlateauFeature extends Feature<NoneFeatureConfiguration> {

    /** Centre of the plateau. */
    private static final int CENTRE_X = 0;
    private static final int CENTRE_Z = -88;

    /** Base radius of the plateau, before the wobble. */
    private static final double RADIUS = 64.0;

    /**
     * Z ranges of the bridge's gaps; each gap is flanked by two blocks of partly broken deck.
     */
    private static final int[][] BRIDGE_GAPS = {{-171, -168}, {-190, -188}, {-209, -206}};

    /** 0 = gap, 1 = broken deck next to a gap, 2 = intact deck. */
    private static int bridgeState(int x, int z) {
        // Gaps are checked in order, but each flank reaches only two blocks out and never touches
        // the next gap, so the order does not change the result. For gap {-190, -188}, z -192,
        // -191, -187 and -186 are broken deck.
        for (int[] gap : BRIDGE_GAPS) {
            if (z >= gap[0] && z <= gap[1]) return 0;
            // floorMod keeps the hash in 0..2 for negative coordinates, so about one flanking
            // column in three also opens up and gives each gap a ragged edge.
            if (z >= gap[0] - 2 && z <= gap[1] + 2) return Math.floorMod(x * 31 + z * 17, 3) == 0 ? 0 : 1;
        }
        return 2;
    }
    /** Z range covered by the bridge. */
    private static final int BRIDGE_START_Z = CENTRE_Z - 58;
    /**
     * With CENTRE_Z at -88 the bridge runs from z -146 to -226. Straight south of the centre the
     * wobble is about -5.8, which puts the plateau rim near z -146, so the deck starts at the rim.
     */
    private static final int BRIDGE_END_Z = CENTRE_Z - 138;
    /** Half the bridge's width, edge columns included. */
    private static final int BRIDGE_HALF_WIDTH = 2;
    /** Centre of the landing island at the bridge's far end. */
    private static final int LANDING_Z = CENTRE_Z - 152;
    /**
     * The island is centred on z -240 and covers z -255 to -225, overlapping the bridge's last
     * blocks. bridgeColumn checks the island first, so the island wins there.
     */
    private static final int LANDING_RADIUS = 16;

    public GatePlateauFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        // The shift floors, so negative origins map to their own chunk: x = -1 gives chunk -1 and
        // minX -16.
        int cx = context.origin().getX() >> 4;
        int cz = context.origin().getZ() >> 4;
        int minX = cx << 4;
        int minZ = cz << 4;
        // Chunk rejection only: the plateau, its bridge and the landing island, boxed together.
        if (minX > CENTRE_X + 110 || minX + 15 < CENTRE_X - 110
                || minZ > CENTRE_Z + 148 || minZ + 15 < CENTRE_Z - 162) {
            return false;
        }

        BlockState cloud = ModBlocks.CLOUD_BLOCK.get().defaultBlockState();
        BlockState grass = ModBlocks.SKY_GRASS.get().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        int topY = EmpyreanGate.ORIGIN.getY();
        BlockPos corner = EmpyreanGate.CORNER;
        boolean changed = false;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = minX; x < minX + 16; x++) {
            for (int z = minZ; z < minZ + 16; z++) {
                // The gate's footprint.
                boolean inFootprint = x >= corner.getX() - 2 && x <= corner.getX() + 42
                        && z >= corner.getZ() && z <= corner.getZ() + 48;
                // Footprint columns are handled first and skipped, so the plateau, neck and bridge
                // never put blocks inside them.
                if (inFootprint) {
                    // Clear the footprint from below the gate's floor to above its top.
                    for (int y = corner.getY() - 8; y <= corner.getY() + 52; y++) {
                        pos.set(x, y, z);
                        if (!level.getBlockState(pos).isAir()) {
                            // Flag 2 sends the change to clients without neighbour updates; every
                            // write in this feature uses it.
                            level.setBlock(pos, air, 2);
                            changed = true;
                        }
                    }
                    continue;
                }
                // Rounded outline with a wobbling radius; the cloud grows thicker toward the
                // centre, with height noise breaking up the underside.
                double dx = x - CENTRE_X;
                double dz = z - CENTRE_Z;
                double radius = Math.sqrt(dx * dx + dz * dz);
                double angle = Math.atan2(dz, dx);
                double wobble = 5.0 * Math.sin(angle * 5.0) + 3.0 * Math.sin(angle * 9.0 + 1.3);
                // A neck joining the plateau to the front of the gate's footprint.
                boolean neck = z < corner.getZ() && z >= corner.getZ() - 28 && Math.abs(x) <= 17;
                if (neck || radius < RADIUS + wobble) {
                    // shell runs from 1 at the centre to 0 at the rim; neck columns outside the
                    // rim get a fixed 0.25.
                    double shell = radius < RADIUS + wobble ? 1.0 - radius / (RADIUS + wobble) : 0.25;
                    double wave = Math.sin(x * 0.37) * Math.cos(z * 0.29);
                    // The wave term adds 0 to 4, so thickness is 14 to 18 at the centre, 3 to 7 at
                    // the rim and 5 to 9 on the neck.
                    int thickness = 3 + (int) (shell * 11.0) + (int) (2.0 * wave + 2.0);
                    for (int y = topY - thickness; y < topY; y++) {
                        pos.set(x, y, z);
                        level.setBlock(pos, cloud, 2);
                    }
                    pos.set(x, topY, z);
                    level.setBlock(pos, grass, 2);
                    // Clear whatever stands above the grass.
                    for (int y = topY + 1; y <= topY + 40; y++) {
                        pos.set(x, y, z);
                        if (!level.getBlockState(pos).isAir()) {
                            level.setBlock(pos, air, 2);
                        }
                    }
                    changed = true;
                } else {
                    // Only columns outside the plateau and neck reach here, so the plateau takes
                    // precedence over any bridge cell beneath it.
                    changed |= bridgeColumn(level, pos, x, z, topY, cloud, grass, air);
                }
            }
        }
        return changed;
    }

    /** The landing island and the bridge deck for one column outside the plateau. */
    private static boolean bridgeColumn(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z,
                                        int topY, BlockState cloud, BlockState grass, BlockState air) {
        // The landing island: cloud thinning toward its edge, topped with sky-grass.
        double landing = Math.sqrt(x * x + (double) (z - LANDING_Z) * (z - LANDING_Z));
        if (landing < LANDING_RADIUS) {
            // Depth is 12 at the centre, 7 halfway out (landing 8) and near 2 at the edge. Unlike
            // the plateau, nothing above the grass is cleared.
            int depth = 2 + (int) ((1.0 - landing / LANDING_RADIUS) * 10.0);
            for (int y = topY - depth; y < topY; y++) {
                level.setBlock(pos.set(x, y, z), cloud, 2);
            }
            level.setBlock(pos.set(x, topY, z), grass, 2);
            return true;
        }
        if (Math.abs(x) > BRIDGE_HALF_WIDTH || z > BRIDGE_START_Z || z < BRIDGE_END_Z) {
            return false;
        }
        int span = bridgeState(x, z);
        // Clear six blocks above the deck.
        for (int y = topY + 1; y <= topY + 6; y++) {
            pos.set(x, y, z);
            if (!level.getBlockState(pos).isAir()) {
                level.setBlock(pos, air, 2);
            }
        }
        // Clear the deck level and three blocks beneath it; gaps are left open.
        for (int y = topY - 3; y <= topY; y++) {
            level.setBlock(pos.set(x, y, z), air, 2);
        }
        // Gap columns keep the air just written, open from three below the deck to six above, and
        // still count as a change.
        if (span == 0) {
            return true;
        }
        BlockState plank = ModBlocks.HALO_PLANKS.get().defaultBlockState();
        BlockState log = ModBlocks.HALO_LOG.get().defaultBlockState();
        // Edge columns are logs laid along the bridge, the middle is planks.
        boolean edge = Math.abs(x) == BRIDGE_HALF_WIDTH;
        // Axis Z lays the edge logs along the bridge, which runs north-south.
        level.setBlock(pos.set(x, topY, z),
                edge ? log.setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z) : plank, 2);
        // Every eighth block along an intact edge: a two-log post with a lantern.
        if (edge && span == 2 && Math.floorMod(z, 8) == 0) {
            // Posts fall on z multiples of 8, such as -152 and -160, and only where span is 2, so
            // none stands beside a gap.
            level.setBlock(pos.set(x, topY + 1, z), log, 2);
            level.setBlock(pos.set(x, topY + 2, z), log, 2);
            level.setBlock(pos.set(x, topY + 3, z), Blocks.LANTERN.defaultBlockState(), 2);
        }
        // Cloud supports under intact deck, every sixteen blocks.
        if (span == 2 && Math.floorMod(z, 16) <= 2) {
            // floorMod(z, 16) <= 2 picks three consecutive blocks per sixteen, e.g. z -160, -159
            // and -158. Edges get one cloud block, the middle columns two.
            level.setBlock(pos.set(x, topY - 1, z), cloud, 2);
            if (!edge) level.setBlock(pos.set(x, topY - 2, z), cloud, 2);
        }
        return true;
    }
}
