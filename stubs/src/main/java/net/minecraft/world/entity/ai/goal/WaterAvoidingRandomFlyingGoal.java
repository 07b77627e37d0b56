// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Minecraft biases flying targets toward the mob's view; this stub only filters positions for
 * open, fluid-free blocks.
 */
public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected boolean accepts(BlockPos pos) {
        return !mob.level().getBlockState(pos).blocksMotion() && mob.level().getFluidState(pos).isEmpty();
    }
}
