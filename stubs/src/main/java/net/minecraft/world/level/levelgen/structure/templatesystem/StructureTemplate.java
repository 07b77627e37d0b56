// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    /**
     * No blocks are ever added and size stays zero, so this template is always empty, unlike a
     * Minecraft template loaded from a structure file.
     */
    private final List<Pair<BlockPos, BlockState>> blocks = new ArrayList<>();
    private final Vec3i size = Vec3i.ZERO;

    public static BlockPos getZeroPositionWithTransform(BlockPos pos, Mirror mirror, Rotation rotation, int sizeX, int sizeZ) {
        int x = sizeX - 1;
        int z = sizeZ - 1;
        int mx = mirror == Mirror.FRONT_BACK ? x : 0;
        int mz = mirror == Mirror.LEFT_RIGHT ? z : 0;
        return switch (rotation) {
            case NONE -> pos.offset(mx, 0, mz);
            case CLOCKWISE_90 -> pos.offset(z - mz, 0, mx);
            case CLOCKWISE_180 -> pos.offset(x - mx, 0, z - mz);
            case COUNTERCLOCKWISE_90 -> pos.offset(mz, 0, x - mx);
        };
    }

    private static BlockPos transform(BlockPos rel, Rotation rotation) {
        return switch (rotation) {
            case NONE -> rel;
            case CLOCKWISE_90 -> new BlockPos(-rel.getZ(), rel.getY(), rel.getX());
            case CLOCKWISE_180 -> new BlockPos(-rel.getX(), rel.getY(), -rel.getZ());
            case COUNTERCLOCKWISE_90 -> new BlockPos(rel.getZ(), rel.getY(), -rel.getX());
        };
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos) {
        BlockPos far = transform(new BlockPos(Math.max(0, size.getX() - 1), Math.max(0, size.getY() - 1), Math.max(0, size.getZ() - 1)),
                settings.getRotation());
        return new BoundingBox(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + far.getX(), pos.getY() + far.getY(), pos.getZ() + far.getZ());
    }

    /**
     * The pivot argument is unused here; Minecraft rotates about it and also applies mirroring and
     * processors.
     */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        for (Pair<BlockPos, BlockState> block : blocks) {
            BlockPos at = pos.offset(transform(block.getFirst(), settings.getRotation()));
            if (settings.getBoundingBox() == null || settings.getBoundingBox().isInside(at)) {
                level.setBlock(at, block.getSecond().rotate(settings.getRotation()), flags);
            }
        }
        return !blocks.isEmpty();
    }
}
