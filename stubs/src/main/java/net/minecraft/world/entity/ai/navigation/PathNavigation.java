// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Walks straight at its target (no path finding); done once within reach of it.
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private Entity targetEntity;
    private double speed;
    /**
     * Stored but never read here; Minecraft's path finder uses these flags to plan routes.
     */
    private boolean canFloat, canOpenDoors, canPassDoors = true;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    public void setCanPassDoors(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    /**
     * Always reports success; Minecraft returns false when no path to the point can be found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        this.speed = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        targetEntity = entity;
        return true;
    }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    public boolean isDone() {
        return target == null;
    }

    protected boolean reached(Vec3 target) {
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        double reach = Math.max(0.5, mob.getBbWidth() * 0.5);
        return dx * dx + dz * dz < reach * reach;
    }

    public void tick() {
        if (target == null) return;
        if (targetEntity != null) {
            if (!targetEntity.isAlive()) {
                stop();
                return;
            }
            target = targetEntity.position();
        }
        if (reached(target)) {
            stop();
            return;
        }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speed);
    }
}
