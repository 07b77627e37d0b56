// Stand-in for Minecraft's net.minecraft.core.BlockPos: only what Faerithia calls, plain behaviour.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = ByteBufCodecs.VAR_LONG.map(BlockPos::of, BlockPos::asLong);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos(Vec3i v) { this(v.getX(), v.getY(), v.getZ()); }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    public static long asLong(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    public long asLong() { return asLong(getX(), getY(), getZ()); }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /**
     * Builds a list of new positions, with x varying fastest, then z, then y. Minecraft yields one
     * reused mutable position, with x fastest, then y, then z.
     */
    public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
        List<BlockPos> out = new ArrayList<>();
        for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) out.add(new BlockPos(x, y, z));
        return out;
    }

    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        return betweenClosed(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ());
    }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }

    public BlockPos offset(Vec3i v) { return offset(v.getX(), v.getY(), v.getZ()); }

    public BlockPos above() { return offset(0, 1, 0); }

    public BlockPos above(int n) { return offset(0, n, 0); }

    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos below(int n) { return offset(0, -n, 0); }

    public BlockPos north(int n) { return offset(0, 0, -n); }

    public BlockPos relative(Direction d) { return relative(d, 1); }

    public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }

    public BlockPos atY(int y) { return new BlockPos(getX(), y, getZ()); }

    public BlockPos immutable() { return this; }

    public MutableBlockPos mutable() { return new MutableBlockPos(getX(), getY(), getZ()); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }

        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos setZ(int z) {
            this.z = z;
            return this;
        }

        public MutableBlockPos move(int dx, int dy, int dz) { return set(x + dx, y + dy, z + dz); }

        public MutableBlockPos move(Direction d) { return move(d, 1); }

        public MutableBlockPos move(Direction d, int n) { return move(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }

        @Override
        public BlockPos immutable() { return new BlockPos(x, y, z); }
    }
}
