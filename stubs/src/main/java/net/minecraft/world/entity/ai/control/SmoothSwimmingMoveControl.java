// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SmoothSwimmingMoveControl extends MoveControl {
    private final int maxTurnY;
    private final float inWaterSpeedModifier, outsideWaterSpeedModifier;
    private final boolean applyGravity;

    /**
     * Here maxTurnX is ignored and pitch never changes; Minecraft turns pitch within maxTurnX and
     * splits the speed into forward and vertical parts from it.
     */
    public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob);
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.applyGravity = applyGravity;
    }

    @Override
    public void tick() {
        if (applyGravity && mob.isInWater()) mob.setDeltaMovement(mob.getDeltaMovement().add(0.0, 0.005, 0.0));
        if (!hasWanted) {
            mob.setSpeed(0.0f);
            mob.setYya(0.0f);
            return;
        }
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        if (dx * dx + dy * dy + dz * dz < 2.5e-7) {
            mob.setZza(0.0f);
            hasWanted = false;
            return;
        }
        hasWanted = false;
        turnTowards(dx, dz, maxTurnY);
        float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        if (mob.isInWater()) {
            speed *= inWaterSpeedModifier;
            mob.setSpeed(speed);
            mob.setYya((float) Math.max(-1.0, Math.min(1.0, dy)) * speed);
        } else {
            mob.setSpeed(speed * outsideWaterSpeedModifier);
        }
    }
}
