// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: only what Faerithia calls, plain behaviour.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
