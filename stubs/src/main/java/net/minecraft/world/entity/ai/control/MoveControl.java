// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        hasWanted = true;
    }

    protected float turnTowards(double dx, double dz, float maxTurn) {
        float target = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
        float diff = ((target - mob.getYRot()) % 360 + 540) % 360 - 180;
        float yRot = mob.getYRot() + Math.max(-maxTurn, Math.min(maxTurn, diff));
        mob.setYRot(yRot);
        mob.yBodyRot = yRot;
        return yRot;
    }

    public void tick() {
        if (!hasWanted) {
            mob.setZza(0.0f);
            return;
        }
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        if (dx * dx + dy * dy + dz * dz < 2.5e-7) {
            mob.setZza(0.0f);
            hasWanted = false;
            return;
        }
        hasWanted = false;
        turnTowards(dx, dz, 90.0f);
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        // This jumps on any grounded horizontal collision or on a rise over a fixed 0.6; Minecraft
        // uses the mob's step height and the block shape at its feet, and skips doors and fences.
        if (mob.onGround() && (mob.horizontalCollision || dy > 0.6 && dx * dx + dz * dz < Math.max(1.0f, mob.getBbWidth()))) mob.setJumping(true);
    }
}
