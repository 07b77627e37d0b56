// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine: only what Faerithia calls, plain behaviour.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    /**
     * Each type gets one sprite named after its registry key, unlike Minecraft's sprite sets
     * loaded from particle definitions.
     */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        TextureAtlasSprite sprite = new TextureAtlasSprite(BuiltInRegistries.PARTICLE_TYPE.getKey(type));
        providers.put(type, registration.create(random -> sprite));
    }

    /**
     * A provider is found only when the options are themselves a ParticleType, and nothing caps
     * the particle count.
     */
    @SuppressWarnings("unchecked")
    public Particle createParticle(ClientLevel level, ParticleOptions options, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options instanceof ParticleType<?> type ? type : null);
        Particle particle = provider == null ? null
                : provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        new ArrayList<>(particles).forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }

    public int countParticles() {
        return particles.size();
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
