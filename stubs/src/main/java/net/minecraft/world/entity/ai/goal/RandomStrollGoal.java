// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private final int interval;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Minecraft also skips strolling once the mob's no-action time reaches 100; here only the
        // vehicle and interval checks apply.
        if (mob.isVehicle() || mob.getRandom().nextInt(interval) != 0) return false;
        Vec3 pos = getPosition();
        return pos != null && mob.getNavigation().moveTo(pos.x, pos.y, pos.z, speedModifier);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone() && !mob.isVehicle();
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    protected Vec3 getPosition() {
        for (int i = 0; i < 10; i++) {
            BlockPos pos = mob.blockPosition().offset(mob.getRandom().nextInt(21) - 10, mob.getRandom().nextInt(15) - 7, mob.getRandom().nextInt(21) - 10);
            if (accepts(pos)) return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        }
        return null;
    }

    protected boolean accepts(BlockPos pos) {
        return !mob.level().getBlockState(pos).blocksMotion() && mob.level().getBlockState(pos.below()).blocksMotion()
                && mob.getWalkTargetValue(pos, mob.level()) >= 0;
    }
}
