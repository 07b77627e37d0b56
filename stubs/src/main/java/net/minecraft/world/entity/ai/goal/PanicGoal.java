// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.PanicGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class PanicGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private int hurtStamp = -1;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        boolean fresh = mob.getLastHurtByMob() != null && mob.getLastHurtByMobTimestamp() != hurtStamp
                && mob.tickCount - mob.getLastHurtByMobTimestamp() < 100;
        return fresh || mob.getRemainingFireTicks() > 0 && !mob.fireImmune();
    }

    @Override
    public void start() {
        hurtStamp = mob.getLastHurtByMobTimestamp();
        // Flees straight away from the attacker for 8 blocks, whereas Minecraft picks a random
        // nearby spot about 5 blocks off.
        double angle = mob.getRandom().nextDouble() * Math.PI * 2;
        if (mob.getLastHurtByMob() != null) {
            angle = Math.atan2(mob.getZ() - mob.getLastHurtByMob().getZ(), mob.getX() - mob.getLastHurtByMob().getX());
        }
        mob.getNavigation().moveTo(mob.getX() + Math.cos(angle) * 8, mob.getY(), mob.getZ() + Math.sin(angle) * 8, speedModifier);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
