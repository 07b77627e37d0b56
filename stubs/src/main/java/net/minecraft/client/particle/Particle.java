// Stand-in for Minecraft's net.minecraft.client.particle.Particle: only what Faerithia calls, plain behaviour.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected boolean hasPhysics = true;
    protected boolean onGround;
    protected boolean removed;
    protected int age, lifetime;
    protected float gravity, roll, oRoll;
    protected float friction = 0.98f;
    protected float alpha = 1f;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
        this.lifetime = (int) (4f / (random.nextFloat() * 0.9f + 0.1f));
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        // Minecraft also slows horizontal motion while on the ground, which this stub leaves out.
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    /**
     * Tests only the destination block and stops all motion, where Minecraft collides box by box
     * on each axis.
     */
    public void move(double dx, double dy, double dz) {
        if (hasPhysics && level.getBlockState(BlockPos.containing(x + dx, y + dy, z + dz)).blocksMotion()) {
            onGround = dy < 0;
            xd = yd = zd = 0;
            return;
        }
        x += dx;
        y += dy;
        z += dz;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    protected int getLightColor(float partialTick) {
        BlockPos pos = BlockPos.containing(x, y, z);
        return level.getBrightness(LightLayer.SKY, pos) << 20 | level.getBrightness(LightLayer.BLOCK, pos) << 4;
    }

    public abstract ParticleRenderType getRenderType();
}
