// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LeapAtTargetGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Leaps start on a one-in-five roll per check here; Minecraft rolls against a reduced tick delay
 * of 5, which gives one in three.
 */
public class LeapAtTargetGoal extends Goal {
    private final Mob mob;
    private final float yd;

    public LeapAtTargetGoal(Mob mob, float yd) {
        this.mob = mob;
        this.yd = yd;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || mob.isVehicle() || !mob.onGround()) return false;
        double d = mob.distanceToSqr(target);
        return d >= 4.0 && d <= 16.0 && mob.getRandom().nextInt(5) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.onGround();
    }

    @Override
    public void start() {
        LivingEntity target = mob.getTarget();
        Vec3 m = mob.getDeltaMovement();
        Vec3 to = new Vec3(target.getX() - mob.getX(), 0.0, target.getZ() - mob.getZ());
        if (to.lengthSqr() > 1.0E-7) to = to.normalize().scale(0.4).add(m.scale(0.2));
        mob.setDeltaMovement(to.x, yd, to.z);
    }
}
