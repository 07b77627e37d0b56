// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the vanilla particles Faerithia names, registered as minecraft:<name>.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType ASH = register("ash");
    public static final SimpleParticleType BUBBLE = register("bubble");
    public static final SimpleParticleType BUBBLE_POP = register("bubble_pop");
    public static final SimpleParticleType CLOUD = register("cloud");
    public static final SimpleParticleType CRIMSON_SPORE = register("crimson_spore");
    public static final SimpleParticleType CRIT = register("crit");
    public static final SimpleParticleType DAMAGE_INDICATOR = register("damage_indicator");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter");
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType FLASH = register("flash");
    public static final SimpleParticleType HEART = register("heart");
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke");
    public static final SimpleParticleType LAVA = register("lava");
    public static final SimpleParticleType POOF = register("poof");
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType SPLASH = register("splash");
    public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack");
    public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final SimpleParticleType WAX_OFF = register("wax_off");
    public static final SimpleParticleType WHITE_ASH = register("white_ash");
    public static final SimpleParticleType WITCH = register("witch");
    public static final Codec<ParticleOptions> CODEC = BuiltInRegistries.PARTICLE_TYPE.byNameCodec().dispatch("type", ParticleOptions::getType, ParticleType::codec);

    private ParticleTypes() {}

    private static SimpleParticleType register(String name) {
        // ParticleType in this stub drops the overrideLimiter flag and keeps no state for it.
        // Minecraft's ParticleType stores it and returns it from getOverrideLimiter().
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType(false));
    }
}
