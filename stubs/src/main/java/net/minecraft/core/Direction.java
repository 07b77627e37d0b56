// Stand-in for Minecraft's net.minecraft.core.Direction: only what Faerithia calls, plain behaviour.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final int data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
    }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }

    public Vec3i getNormal() { return new Vec3i(stepX, stepY, stepZ); }

    /**
     * A zero vector gives DOWN here, because the first dot product (0) beats negative infinity.
     * Minecraft starts from a tiny positive bound and returns NORTH.
     */
    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        double max = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > max) {
                max = dot;
                best = d;
            }
        }
        return best;
    }

    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    public Axis getAxis() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }

    public static Direction from2DDataValue(int value) {
        return switch (Math.floorMod(value, 4)) {
            case 0 -> SOUTH;
            case 1 -> WEST;
            case 2 -> NORTH;
            default -> EAST;
        };
    }

    public float toYRot() { return data2d * 90.0F; }

    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5)); }

    /**
     * In both rotations, up and down come back unchanged here; Minecraft throws
     * IllegalStateException for them.
     */
    public Direction getClockWise() { return getAxis() == Axis.Y ? this : from2DDataValue(data2d + 1); }

    public Direction getCounterClockWise() { return getAxis() == Axis.Y ? this : from2DDataValue(data2d + 3); }

    public String getName() { return name().toLowerCase(Locale.ROOT); }

    @Override
    public String getSerializedName() { return getName(); }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public String getName() { return name().toLowerCase(Locale.ROOT); }

        @Override
        public String getSerializedName() { return getName(); }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final List<Direction> list;

        Plane(Direction... directions) { this.list = Arrays.asList(directions); }

        @Override
        public Iterator<Direction> iterator() { return list.iterator(); }
    }
}
