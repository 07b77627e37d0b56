// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: only what Faerithia calls, plain behaviour.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean isEmpty() { return box == null; }

    public AABB bounds() {
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape.");
        return box;
    }
}
