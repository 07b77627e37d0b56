// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType: only what Faerithia calls, plain behaviour.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;

public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {}

    public abstract MapCodec<T> codec();
}
