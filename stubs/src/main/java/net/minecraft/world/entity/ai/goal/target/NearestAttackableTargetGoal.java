// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;
    private T target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    private boolean valid(LivingEntity e, double range) {
        return e != mob && e.isAlive() && !(e instanceof Player p && (p.isSpectator() || p.isCreative()))
                && mob.distanceToSqr(e) <= range * range && (!mustSee || mob.hasLineOfSight(e));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(10) != 0) return false;
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        target = null;
        for (T e : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range), e -> valid(e, range))) {
            if (target == null || mob.distanceToSqr(e) < mob.distanceToSqr(target)) target = e;
        }
        return target != null;
    }

    /**
     * mustSee is not applied here; in Minecraft, the target is dropped after a spell out of sight
     * when mustSee is set.
     */
    @Override
    public boolean canContinueToUse() {
        LivingEntity current = mob.getTarget();
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return current != null && current.isAlive() && !(current instanceof Player p && (p.isSpectator() || p.isCreative()))
                && mob.distanceToSqr(current) <= range * range;
    }

    @Override
    public void start() {
        mob.setTarget(target);
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        target = null;
    }
}
