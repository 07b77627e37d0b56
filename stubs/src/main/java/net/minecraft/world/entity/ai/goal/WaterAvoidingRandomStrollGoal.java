// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier, 120);
    }

    @Override
    protected boolean accepts(BlockPos pos) {
        return super.accepts(pos) && mob.level().getFluidState(pos).isEmpty();
    }
}
