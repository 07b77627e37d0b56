/*
 * Registers the mod's particle types and records each one in ALL with its name and a movement
 * Style. register() is the only path: it adds a SimpleParticleType supplier to PARTICLES and
 * appends an Entry, so ALL lists particles in declaration order. The holder fields call register
 * during static initialization, so PARTICLES and ALL must stay declared above them. If ALL were
 * moved below the fields, it would still be null when the first register runs.
 */
package com.calravan.faerithia.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {
    private ModParticles() {}

    /**
     * Each name passed to register becomes the particle's id path under the "faerithia" namespace.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "faerithia");

    // -- Per-particle styling --
    // Movement style recorded with each registered particle.

    public enum Style {
        FLOAT_UP,
        DRIFT,
        FALL,
        TWINKLE,
        RISE_FAST,
        SWIRL
    }

    /**
     * Pairs a registered holder with its Style. The name is the same string passed to
     * PARTICLES.register.
     */
    public record Entry(String name, DeferredHolder<ParticleType<?>, SimpleParticleType> type, Style style) {
    }

    public static final List<Entry> ALL = new ArrayList<>();

    private static DeferredHolder<ParticleType<?>, SimpleParticleType> register(String name, Style style) {
        // false is the override-limiter flag, so these particles are subject to the usual distance
        // and particle-setting limits rather than always shown.
        var holder = PARTICLES.register(name, () -> new SimpleParticleType(false));
        ALL.add(new Entry(name, holder, style));
        return holder;
    }

    // -- Registered Particles --

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FAE_DUST = register("fae_dust",
            Style.FLOAT_UP);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GLOW_POLLEN = register("glow_pollen",
            Style.DRIFT);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FALLING_PETAL = register("falling_petal",
            Style.FALL);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CRYSTAL_SPARK = register("crystal_spark",
            Style.TWINKLE);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MARSH_WISP = register("marsh_wisp",
            Style.DRIFT);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ICE_GLITTER = register("ice_glitter",
            Style.FALL);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBER = register("ember",
            Style.RISE_FAST);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STAR_MOTE = register("star_mote",
            Style.TWINKLE);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPORE = register("spore",
            Style.DRIFT);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SEA_SPARKLE = register("sea_sparkle",
            Style.FLOAT_UP);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RIFT_SWIRL = register("rift_swirl",
            Style.SWIRL);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CHAMPION_AURA = register("champion_aura",
            Style.RISE_FAST);
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LEAF = register("leaf", Style.FALL);
    // Boss telegraph marker.
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TELEGRAPH = register("telegraph",
            Style.TWINKLE);
}
