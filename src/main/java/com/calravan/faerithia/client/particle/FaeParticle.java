/*
 * Client-side decorative particle whose lifetime, size, starting velocity and per-tick motion
 * depend on a ModParticles.Style handed in through the Provider record. The constructor randomizes
 * lifetime, size and velocity for the chosen style. Then tick() runs the base movement, fades
 * alpha in and out over the particle's life and adds the style's ongoing motion. A random phase
 * picked at creation keeps particles of the same style from moving in step.
 */
package com.calravan.faerithia.client.particle;

import com.calravan.faerithia.registry.ModParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * Configurable decorative particle with a few movement styles.
 */
public class FaeParticle extends TextureSheetParticle {
    private final ModParticles.Style style;
    private final float baseSize;
    private final float phase;

    protected FaeParticle(ClientLevel level, double x, double y, double z,
                          double dx, double dy, double dz, ModParticles.Style style) {
        super(level, x, y, z);
        this.style = style;
        // Random offset in [0, 2π) added to every sine and cosine in tick(), so particles spawned
        // together don't wobble or pulse in unison.
        this.phase = this.random.nextFloat() * Mth.TWO_PI;
        this.hasPhysics = false;
        this.friction = 0.96F;
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;

        // Size is randomized between 0.08 and 0.16 and kept separately, because TWINKLE rescales
        // quadSize from it every tick.
        this.baseSize = 0.08F + this.random.nextFloat() * 0.08F;
        this.quadSize = this.baseSize;

        switch (style) {
            case FLOAT_UP -> {
                this.lifetime = 60 + this.random.nextInt(60);
                this.yd += 0.008 + this.random.nextDouble() * 0.010;
            }
            case DRIFT -> {
                this.lifetime = 80 + this.random.nextInt(80);
                this.xd += (this.random.nextDouble() - 0.5) * 0.02;
                this.zd += (this.random.nextDouble() - 0.5) * 0.02;
                this.yd += (this.random.nextDouble() - 0.5) * 0.006;
            }
            case FALL -> {
                this.lifetime = 100 + this.random.nextInt(60);
                this.gravity = 0.02F;
                this.yd -= 0.01;
            }
            case TWINKLE -> {
                this.lifetime = 20 + this.random.nextInt(25);
                // Damps the spawn velocity to a fifth so a twinkling particle mostly stays in
                // place while it pulses.
                this.xd *= 0.2;
                this.yd *= 0.2;
                this.zd *= 0.2;
            }
            case RISE_FAST -> {
                this.lifetime = 25 + this.random.nextInt(25);
                this.yd += 0.040 + this.random.nextDouble() * 0.040;
                this.xd += (this.random.nextDouble() - 0.5) * 0.020;
                this.zd += (this.random.nextDouble() - 0.5) * 0.020;
            }
            // Only the lifetime is set here because tick() replaces SWIRL's whole velocity each
            // tick, so the spawn velocity only affects the first move.
            case SWIRL -> this.lifetime = 30 + this.random.nextInt(20);
            default -> {
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Alpha ramps from 0 to 1 over the first 15% of life, holds at 1, then falls to 0 over the
        // last 35%. For example, lifetime 100 at age 80 gives (1 - 0.8) / 0.35 ≈ 0.57.
        float progress = (float) this.age / (float) this.lifetime;
        if (progress < 0.15F) {
            this.alpha = progress / 0.15F;
        } else if (progress > 0.65F) {
            this.alpha = Math.max(0F, (1F - progress) / 0.35F);
        } else {
            this.alpha = 1F;
        }

        switch (style) {
            case DRIFT -> this.yd += Mth.sin(this.age * 0.1F + this.phase) * 0.0006;
            case FALL -> {
                this.xd += Mth.sin(this.age * 0.15F + this.phase) * 0.0015;
                this.zd += Mth.cos(this.age * 0.13F + this.phase) * 0.0015;
                this.roll += 0.05F;
            }
            // Scale oscillates between 0.6 and 1.2 times baseSize.
            case TWINKLE -> this.quadSize = this.baseSize * (0.6F + 0.6F * Mth.abs(Mth.sin(this.age * 0.5F + this.phase)));
            case SWIRL -> {
                float angle = this.age * 0.35F + this.phase;
                // Velocity is assigned, not added, so the particle circles horizontally at a
                // steady speed while rising 0.020 per tick.
                this.xd = Mth.cos(angle) * 0.040;
                this.zd = Mth.sin(angle) * 0.040;
                this.yd = 0.020;
            }
            default -> {
            }
        }
        // Keeps the previous roll equal to the current one, so roll is drawn at its latest value
        // with no interpolation between ticks.
        this.oRoll = this.roll;
    }

    @Override
    protected int getLightColor(float partialTick) {
        // Packed full block and sky light, so the particle renders fully lit whatever the
        // surrounding light level.
        return 0xF000F0;
    }

    @Override
    public ParticleRenderType getRenderType() {
        // Translucent sheet so the alpha fade from tick() is actually visible.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * One Provider exists per style. Each particle it creates gets a random sprite from the
     * provider's SpriteSet.
     */
    public record Provider(SpriteSet sprites, ModParticles.Style style) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double dx, double dy, double dz) {
            FaeParticle particle = new FaeParticle(level, x, y, z, dx, dy, dz, this.style);
            particle.pickSprite(this.sprites);
            return particle;
        }
    }
}
