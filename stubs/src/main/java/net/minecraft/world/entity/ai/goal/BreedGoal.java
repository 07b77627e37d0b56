// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.BreedGoal: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

/**
 * The pitch limit when facing the partner is fixed at 40 here, where Minecraft uses the animal's
 * own maximum head pitch.
 */
public class BreedGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    private Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!animal.isInLove()) return false;
        partner = null;
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0), a -> animal.canMate(a))) {
            if (partner == null || animal.distanceToSqr(other) < animal.distanceToSqr(partner)) partner = other;
        }
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() {
        return partner.isAlive() && partner.isInLove() && loveTime < 60;
    }

    @Override
    public void stop() {
        partner = null;
        loveTime = 0;
    }

    @Override
    public void tick() {
        animal.getLookControl().setLookAt(partner, 10.0f, 40.0f);
        animal.getNavigation().moveTo(partner, speedModifier);
        if (++loveTime >= 60 && animal.distanceToSqr(partner) < 9.0 && animal.level() instanceof ServerLevel level) {
            animal.spawnChildFromBreeding(level, partner);
        }
    }
}
