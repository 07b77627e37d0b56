// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowOwnerGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal mob;
    private final double speedModifier;
    private final float startDistance, stopDistance;
    private LivingEntity owner;
    private int timeToRecalcPath;

    public FollowOwnerGoal(TamableAnimal mob, double speedModifier, float startDistance, float stopDistance) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        owner = mob.getOwner();
        return owner != null && !owner.isSpectator() && !mob.isOrderedToSit() && mob.distanceToSqr(owner) > startDistance * startDistance;
    }

    @Override
    public boolean canContinueToUse() {
        // Unlike Minecraft, this does not end when navigation is done.
        return owner.isAlive() && !mob.isOrderedToSit() && mob.distanceToSqr(owner) > stopDistance * stopDistance;
    }

    @Override
    public void start() {
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        owner = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(owner, 10.0f, 40.0f);
        if (--timeToRecalcPath > 0) return;
        timeToRecalcPath = 10;
        if (mob.distanceToSqr(owner) >= 144.0) {
            mob.getNavigation().stop();
            // This lands on the owner's exact spot; Minecraft tries random safe spots near the
            // owner and stays put if none fits.
            mob.teleportTo(owner.getX(), owner.getY(), owner.getZ());
        } else {
            mob.getNavigation().moveTo(owner, speedModifier);
        }
    }
}
