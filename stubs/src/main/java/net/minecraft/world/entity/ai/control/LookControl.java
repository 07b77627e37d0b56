// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed, xMaxRotAngle;
    private int lookAtCooldown;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        lookAtCooldown = 2;
    }

    public void tick() {
        // When idle, the head stays put here; Minecraft turns it back toward the body, and each
        // tick zeroes pitch and clamps the head to the body.
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.yHeadRot = rotateTowards(mob.yHeadRot, yaw, yMaxRotSpeed);
        mob.setXRot(rotateTowards(mob.getXRot(), pitch, xMaxRotAngle));
    }

    private static float rotateTowards(float from, float to, float max) {
        float diff = ((to - from) % 360 + 540) % 360 - 180;
        return from + Math.max(-max, Math.min(max, diff));
    }
}
