// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.FlyingMoveControl: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (!hasWanted) {
            if (!hoversInPlace) mob.setNoGravity(false);
            mob.setYya(0.0f);
            mob.setZza(0.0f);
            return;
        }
        hasWanted = false;
        mob.setNoGravity(true);
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        if (dx * dx + dy * dy + dz * dz < 2.5e-7) {
            mob.setYya(0.0f);
            mob.setZza(0.0f);
            return;
        }
        turnTowards(dx, dz, 90.0f);
        var flying = mob.getAttribute(Attributes.FLYING_SPEED);
        // This falls back to movement speed when flying_speed is missing; off the ground,
        // Minecraft always reads flying_speed and throws if the mob lacks it.
        double base = mob.onGround() || flying == null ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED) : flying.getValue();
        float speed = (float) (speedModifier * base);
        mob.setSpeed(speed);
        double flat = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dy) > 1.0e-5 || flat > 1.0e-5) {
            float pitch = (float) -Math.toDegrees(Math.atan2(dy, flat));
            mob.setXRot(mob.getXRot() + Math.max(-maxTurn, Math.min(maxTurn, pitch - mob.getXRot())));
            mob.setYya(dy > 0 ? speed : -speed);
        }
    }
}
