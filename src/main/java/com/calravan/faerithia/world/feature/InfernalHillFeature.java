package com.calravan.faerithia.world.feature;

import com.mojang.serialization.Codec;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.world.InfernumGate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * The Infernal Hill: a hill of scorchstone raised around the Infernum arrival box, with an
 * approach running north from it — a fan-shaped shelf at the floor level near the box, then a
 * slope down toward the lava, crossed by a brick causeway along the centreline.
 *
 * <p>Comes in two passes. The terrain pass shapes the hill and the approach; the final pass
 * sweeps the shelf and the causeway, filling holes and clearing whatever stands above them.
 */
public class InfernalHillFeature extends Feature<NoneFeatureConfiguration> {

    // The arrival box.
    private static final int BOX_MIN_X = InfernumGate.CORNER.getX();
    /**
     * The bounds are inclusive: the box is 33 columns wide and 49 long, and CENTRE_X is its middle
     * column, 16 from either side.
     */
    private static final int BOX_MAX_X = BOX_MIN_X + InfernumGate.SIZE_X - 1;
    private static final int BOX_MIN_Z = InfernumGate.CORNER.getZ();
    private static final int BOX_MAX_Z = BOX_MIN_Z + InfernumGate.SIZE_Z - 1;
    private static final int CENTRE_X = BOX_MIN_X + 16;

    /** The shelf level. */
    private static final int SHELF_Y = InfernumGate.FLOOR_Y;
    /** The hill's crown. */
    private static final int HILL_TOP = InfernumGate.CORNER.getY() + InfernumGate.SIZE_Y + 3;

    /** The top of the lava lake. */
    private static final int LAVA_Y = 62;
    /** The lowest level the approach slopes down to. */
    private static final int BAY_FLOOR = 56;
    /** The causeway never runs lower than this. */
    private static final int CAUSEWAY_Y = 64;
    /** Northward cells of flat shelf before the slope begins. */
    private static final int SHELF_LENGTH = 30;
    /** Northward cells where the approach is fully forced. */
    private static final int FORCED_LENGTH = 80;
    /** Total approach length; the forcing fades out between FORCED_LENGTH and here. */
    private static final int TOTAL_LENGTH = 120;
    /** The side blend past the deck edge. */
    private static final double SIDE_BLEND = 24.0;

    private final boolean finalPass;

    public InfernalHillFeature(Codec<NoneFeatureConfiguration> codec, boolean finalPass) {
        super(codec);
        this.finalPass = finalPass;
    }

    /**
     * Whether the column lies in the zone around the Infernum arrival box that this feature
     * may shape.
     */
    public static boolean nearArrival(int x, int z) {
        // This zone is wider than place's own chunk test: 130 blocks east, west and south of the
        // box, and the approach length plus 70 north of it.
        return x >= BOX_MIN_X - 130
                && x <= BOX_MAX_X + 130
                && z >= BOX_MIN_Z - TOTAL_LENGTH - 70
                && z <= BOX_MAX_Z + 130;
    }

    /** The deck's half-width at north cell {@code d}. */
    private static double fan(int d) {
        // Half-width is 12 at the box and widens 0.45 per cell, capped at d 80. For example
        // fan(30) is 25.5, and fan(80) and beyond is 48.
        return 12.0 + (0.45 * Math.min(d, FORCED_LENGTH));
    }

    /** The approach's design top at north cell {@code d}. */
    private static int forcedHeight(int d) {
        if (d <= SHELF_LENGTH) return SHELF_Y;
        // Flat at SHELF_Y up to d 30, then one block lower per cell until it bottoms out at 56: d
        // 40 gives SHELF_Y - 10.
        return Math.max(BAY_FLOOR, SHELF_Y - (d - SHELF_LENGTH));
    }

    /** The design top of the causeway at north cell {@code d}: the slope, kept above the lava. */
    private static int causewayHeight(int d) {
        // 64 keeps the causeway top two blocks above the lava at 62 wherever the slope dips below
        // it.
        return Math.max(CAUSEWAY_Y, forcedHeight(d));
    }

    /** On the causeway's centreline. */
    private static boolean onCauseway(int x) {
        // Three columns wide: CENTRE_X and one either side.
        return Math.abs(x - CENTRE_X) <= 1;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        int cx = context.origin().getX() >> 4 << 4;
        int cz = context.origin().getZ() >> 4 << 4;
        // Chunk test: 84 blocks either side of the box in x; in z, 40 south of it and four past
        // the approach's far end.
        if (cx > BOX_MAX_X + 84
                || cx + 15 < BOX_MIN_X - 84
                || cz > BOX_MAX_Z + 40
                || cz + 15 < BOX_MIN_Z - TOTAL_LENGTH - 4) {
            return false;
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placed = false;
        for (int x = cx; x < cx + 16; x++) {
            for (int z = cz; z < cz + 16; z++) {
                // One class serves both passes and the flag picks which runs; each column is
                // handled on its own.
                placed |= finalPass ? sweep(level, pos, x, z) : shape(level, pos, x, z);
            }
        }
        return placed;
    }

    /**
     * The terrain pass: raises the hill around the arrival box and blends the approach into
     * the natural ground north of it.
     */
    private static boolean shape(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z) {
        BlockState rock = ModBlocks.SCORCHSTONE.get().defaultBlockState();
        // Heightmaps give the y above the top block, hence the -1. OCEAN_FLOOR_WG ignores fluids
        // and WORLD_SURFACE_WG counts them, so surface can sit above floor where there is lava.
        int floor = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
        int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;

        // The hill falls away with distance from the arrival box; below 58 the natural ground wins.
        double crest = HILL_TOP + 2.0 * Math.sin(x * 0.31) * Math.cos(z * 0.27);
        // Distance to the box's rectangle, zero inside it.
        double dx = Math.max(0, Math.max(BOX_MIN_X - x, x - BOX_MAX_X));
        double dz = Math.max(0, Math.max(BOX_MIN_Z - z, z - BOX_MAX_Z));
        double distance = Math.sqrt(dx * dx + dz * dz);
        // Drops 1.15 per block of distance: 20 blocks out, the target is HILL_TOP - 23, give or
        // take 2 from the noise.
        double target = crest - (distance * 1.15);
        // The max keeps the hill from ever lowering natural ground.
        double ground = target >= 58.0 ? Math.max(floor, target) : floor;

        // The approach strip, blended at the sides: past north 120 purely natural ground,
        // the forcing fading in over 40 cells.
        int d = BOX_MIN_Z - z;
        double k = 0.0;
        if (d >= 1 && d <= TOTAL_LENGTH) {
            // side is 1 within fan(d) of the centre and fades to 0 over the next 24 blocks. At d
            // 40 (fan 30), a column 42 off centre gets 0.5.
            double side = Mth.clamp((fan(d) + SIDE_BLEND - Math.abs(x - CENTRE_X)) / SIDE_BLEND, 0.0, 1.0);
            // runout is 1 up to d 80 and 0.5 at d 100.
            double runout = d <= FORCED_LENGTH ? 1.0 : (TOTAL_LENGTH - d) / (double) (TOTAL_LENGTH - FORCED_LENGTH);
            k = side * runout;
        }
        if (k <= 0.0) {
            // Outside the approach: only build up from the natural floor to the hill.
            int n = (int) Math.round(ground);
            boolean placed = false;
            for (int y = floor + 1; y <= n; y++) {
                level.setBlock(pos.set(x, y, z), rock, 2);
                placed = true;
            }
            return placed;
        }
        // k of 1 gives the design height; k of 0 gives the hill-or-ground height.
        int top = (int) Math.round(Mth.lerp(k, ground, forcedHeight(d)));
        boolean causeway = onCauseway(x);
        if (causeway) {
            top = Math.max(top, CAUSEWAY_Y);
        }
        // Above the top: lava up to the lake level, air over it.
        for (int y = Math.max(surface, LAVA_Y); y > top; y--) {
            BlockState want = y <= LAVA_Y ? Blocks.LAVA.defaultBlockState() : Blocks.AIR.defaultBlockState();
            if (level.getBlockState(pos.set(x, y, z)) != want) {
                level.setBlock(pos, want, 2);
            }
        }
        // Fill air and fluid below the top with rock, reaching at least 12 blocks down.
        for (int y = Math.min(floor + 1, top - 12); y <= top; y++) {
            BlockState state = level.getBlockState(pos.set(x, y, z));
            if (state.isAir() || !state.getFluidState().isEmpty()) {
                level.setBlock(pos, rock, 2);
            }
        }
        // Cinder bricks along the causeway, scorchstone elsewhere.
        level.setBlock(pos.set(x, top, z),
                causeway
                        ? ModBlocks.CINDER_BRICKS.get().defaultBlockState()
                        : rock, 2);
        return true;
    }

    /**
     * The final pass: rebuilds the shelf and the causeway to their design height, filling
     * holes beneath and clearing everything above.
     */
    private static boolean sweep(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z) {
        int d = BOX_MIN_Z - z;
        // Only the fully forced stretch is swept; past d 80 the blend from the terrain pass
        // stands.
        if (d < 1 || d > FORCED_LENGTH) return false;
        boolean causeway = onCauseway(x);
        // Shelf columns stop two cells inside the deck edge, so the sweep never touches the
        // blended sides.
        boolean onShelf = d <= SHELF_LENGTH && Math.abs(x - CENTRE_X) <= fan(d) - 2.0;
        if (!causeway && !onShelf) return false;
        // On the shelf, causewayHeight is max(64, SHELF_Y); further out it follows the slope but
        // never drops below 64.
        int top = causeway ? causewayHeight(d) : SHELF_Y;
        boolean placed = false;
        for (int y = top - 2; y <= top; y++) {
            BlockState state = level.getBlockState(pos.set(x, y, z));
            BlockState want = causeway && y == top ? ModBlocks.CINDER_BRICKS.get().defaultBlockState()
                    : ModBlocks.SCORCHSTONE.get().defaultBlockState();
            // Fill air and fluid; on the top layer also replace anything not fully solid.
            if (state.isAir() || !state.getFluidState().isEmpty()
                    || (y == top && state != want && !state.isSolidRender(level, pos))) {
                // Only the three layers from top - 2 up are checked.
                level.setBlock(pos, want, 2);
                placed = true;
            }
        }
        // Clear everything above the top: 18 blocks over the shelf, 8 over the causeway.
        for (int y = top + 1; y <= top + (onShelf ? 18 : 8); y++) {
            // A causeway cell on the shelf also counts as on the shelf, so it gets the 18-block
            // clearance.
            if (!level.getBlockState(pos.set(x, y, z)).isAir()) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
                placed = true;
            }
        }
        return placed;
    }
}
