// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        this.mob = mob;
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    /**
     * The argument is ignored here; in Minecraft it names mob types that are left out of the
     * alert.
     */
    public HurtByTargetGoal setAlertOthers(Class<?>... reinforcementTypes) {
        alertSameType = true;
        return this;
    }

    private static boolean valid(LivingEntity target) {
        return target != null && target.isAlive() && !(target instanceof Player p && (p.isSpectator() || p.isCreative()));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (mob.getLastHurtByMobTimestamp() == timestamp || !valid(attacker)) return false;
        for (Class<?> type : toIgnoreDamage) {
            if (type.isInstance(attacker)) return false;
        }
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return valid(target) && mob.distanceToSqr(target) <= range * range;
    }

    @Override
    public void start() {
        LivingEntity attacker = mob.getLastHurtByMob();
        mob.setTarget(attacker);
        timestamp = mob.getLastHurtByMobTimestamp();
        if (alertSameType) {
            double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
            // Minecraft also skips mobs allied to the attacker or with a different tamed owner.
            for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(range, 10.0, range), m -> m != mob && m.getTarget() == null)) {
                other.setTarget(attacker);
            }
        }
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }
}
