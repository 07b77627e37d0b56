// Stand-in for Minecraft's net.minecraft.core.SectionPos: a 16x16x16 section's coordinates.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }

    public static SectionPos of(BlockPos pos) { return new SectionPos(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4); }

}
