// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack, ticksUntilNextPathRecalculation;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    static boolean attackable(LivingEntity target) {
        return target != null && target.isAlive() && !(target instanceof Player p && (p.isSpectator() || p.isCreative()));
    }

    /**
     * Minecraft also needs a path to the target, or the target within reach; here any attackable
     * target passes.
     */
    @Override
    public boolean canUse() {
        return attackable(mob.getTarget());
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        return attackable(target) && (followingTargetEvenIfNotSeen || !mob.getNavigation().isDone() || mob.hasLineOfSight(target));
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getTarget(), speedModifier);
        ticksUntilNextPathRecalculation = 0;
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        // Minecraft also clears the mob's aggressive flag here, which this stub never sets.
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0f, 30.0f);
        if (--ticksUntilNextPathRecalculation <= 0 && (followingTargetEvenIfNotSeen || mob.hasLineOfSight(target))) {
            ticksUntilNextPathRecalculation = 4 + mob.getRandom().nextInt(7);
            mob.getNavigation().moveTo(target, speedModifier);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        if (ticksUntilNextAttack <= 0 && mob.isWithinMeleeAttackRange(target) && mob.hasLineOfSight(target)) {
            ticksUntilNextAttack = 20;
            mob.swing(InteractionHand.MAIN_HAND);
            mob.doHurtTarget(target);
        }
    }
}
