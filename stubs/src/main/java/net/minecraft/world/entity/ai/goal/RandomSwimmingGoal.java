// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomSwimmingGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;

public class RandomSwimmingGoal extends RandomStrollGoal {
    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) {
        super(mob, speedModifier, interval);
    }

    @Override
    protected boolean accepts(BlockPos pos) {
        return mob.level().getFluidState(pos).is(FluidTags.WATER);
    }
}
