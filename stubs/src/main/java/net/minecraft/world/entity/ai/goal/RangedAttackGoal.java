// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RangedAttackGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private final double speedModifier;
    private final int attackIntervalMin, attackIntervalMax;
    private final float attackRadius;
    private int attackTime = -1, seeTime;

    public RangedAttackGoal(RangedAttackMob rangedAttackMob, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
        if (!(rangedAttackMob instanceof Mob mob)) throw new IllegalArgumentException("ArrowAttackGoal requires Mob implements RangedAttackMob");
        this.mob = mob;
        this.rangedAttackMob = rangedAttackMob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
        this.attackRadius = attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Also rejects creative and spectator players, whereas Minecraft checks only that the target
     * is alive.
     */
    @Override
    public boolean canUse() {
        return MeleeAttackGoal.attackable(mob.getTarget());
    }

    @Override
    public void stop() {
        seeTime = 0;
        attackTime = -1;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        double dist = mob.distanceToSqr(target);
        seeTime = mob.hasLineOfSight(target) ? seeTime + 1 : 0;
        if (dist <= attackRadius * attackRadius && seeTime >= 5) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(target, speedModifier);
        mob.getLookControl().setLookAt(target, 30.0f, 30.0f);
        if (--attackTime == 0) {
            if (seeTime == 0) return;
            float power = (float) Math.sqrt(dist) / attackRadius;
            rangedAttackMob.performRangedAttack(target, Math.max(0.1f, Math.min(1.0f, power)));
            attackTime = (int) Math.floor(power * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        } else if (attackTime < 0) {
            attackTime = (int) Math.floor(Math.sqrt(dist) / attackRadius * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        }
    }
}
