// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Look time here is 40 to 79 unscaled calls, and the search is a plain box scan rather than
 * Minecraft's targeting conditions.
 */
public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected LivingEntity lookAt;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02f) return false;
        if (mob.getTarget() != null) lookAt = mob.getTarget();
        else {
            lookAt = null;
            for (LivingEntity e : mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance), e -> e != mob && e.isAlive())) {
                if (lookAt == null || mob.distanceToSqr(e) < mob.distanceToSqr(lookAt)) lookAt = e;
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    @Override
    public void start() {
        lookTime = 40 + mob.getRandom().nextInt(40);
    }

    @Override
    public void stop() {
        lookAt = null;
    }

    @Override
    public void tick() {
        if (lookAt.isAlive()) mob.getLookControl().setLookAt(lookAt, 10.0f, 40.0f);
        lookTime--;
    }
}
