// Stand-in for Minecraft's net.minecraft.world.entity.SpawnPlacementTypes: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

public interface SpawnPlacementTypes {
    /**
     * Ignores type and the world border, unlike Minecraft's ON_GROUND.
     */
    SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).blocksMotion()
            && !level.getBlockState(pos).blocksMotion() && !level.getBlockState(pos.above()).blocksMotion() && level.getFluidState(pos).isEmpty();
    SpawnPlacementType IN_WATER = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.WATER) && !level.getBlockState(pos.above()).blocksMotion();
}
