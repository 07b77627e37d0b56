// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType: a particle type that is its own options.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    private final MapCodec<SimpleParticleType> codec = MapCodec.unit(this);

    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    @Override
    public SimpleParticleType getType() { return this; }

    @Override
    public MapCodec<SimpleParticleType> codec() { return codec; }
}
