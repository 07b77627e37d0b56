// Stand-in for Minecraft's net.minecraft.client.Camera: only what Faerithia calls, plain behaviour.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float xRot, yRot, roll;

    /**
     * Position is the current eye position and pitch the current xRot, both without partial-tick
     * smoothing, and no third-person offset is applied.
     */
    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        position = entity.getEyePosition();
        setAngles(entity.getViewYRot(partialTick), entity.getXRot(), 0f);
    }

    public void setAngles(float yRot, float xRot, float roll) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.roll = roll;
    }

    public Vec3 getPosition() {
        return position;
    }

    public BlockPos getBlockPosition() {
        return BlockPos.containing(position);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public float getRoll() {
        return roll;
    }

    public FogType getFluidInCamera() {
        if (entity == null) return FogType.NONE;
        Level level = entity.level();
        if (level.getBlockState(getBlockPosition()).is(Blocks.LAVA)) return FogType.LAVA;
        return level.getFluidState(getBlockPosition()).is(FluidTags.WATER) ? FogType.WATER : FogType.NONE;
    }
}
