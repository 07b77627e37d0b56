/*
 * Holds the resource keys that tie each of three dimensions, fantasy, Empyrean and Infernum, to
 * its level, dimension type, level stem and noise settings. Each group of four shares one location
 * from Faerithia.id, and the is-helpers compare a level's dimension key against the level keys
 * here.
 */
package com.calravan.faerithia.world;

import com.calravan.faerithia.Faerithia;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

/**
 * Resource keys for Faerithia's dimensions: the fantasy dimension, the Empyrean
 * and the Infernum.
 */
public final class ModDimensions {
    /**
     * Private constructor: the class exposes only static keys and static checks.
     */
    private ModDimensions() {}

    /**
     * One location is reused across four registries; a key is scoped by its registry, so these do
     * not collide. ModDimensionTypes registers the fantasy dimension type under FANTASY_TYPE.
     */
    public static final ResourceKey<Level> FANTASY_LEVEL =
        ResourceKey.create(Registries.DIMENSION, Faerithia.id("fantasy"));
    public static final ResourceKey<DimensionType> FANTASY_TYPE =
        ResourceKey.create(Registries.DIMENSION_TYPE, Faerithia.id("fantasy"));
    public static final ResourceKey<LevelStem> FANTASY_STEM =
        ResourceKey.create(Registries.LEVEL_STEM, Faerithia.id("fantasy"));
    public static final ResourceKey<NoiseGeneratorSettings> FANTASY_NOISE =
        ResourceKey.create(Registries.NOISE_SETTINGS, Faerithia.id("fantasy"));

    /**
     * Same four-registry pattern as the fantasy keys, under the "empyrean" location.
     */
    public static final ResourceKey<Level> EMPYREAN_LEVEL =
        ResourceKey.create(Registries.DIMENSION, Faerithia.id("empyrean"));
    public static final ResourceKey<DimensionType> EMPYREAN_TYPE =
        ResourceKey.create(Registries.DIMENSION_TYPE, Faerithia.id("empyrean"));
    public static final ResourceKey<LevelStem> EMPYREAN_STEM =
        ResourceKey.create(Registries.LEVEL_STEM, Faerithia.id("empyrean"));
    public static final ResourceKey<NoiseGeneratorSettings> EMPYREAN_NOISE =
        ResourceKey.create(Registries.NOISE_SETTINGS, Faerithia.id("empyrean"));

    /**
     * Same pattern again under the "infernum" location.
     */
    public static final ResourceKey<Level> INFERNUM_LEVEL =
        ResourceKey.create(Registries.DIMENSION, Faerithia.id("infernum"));
    public static final ResourceKey<DimensionType> INFERNUM_TYPE =
        ResourceKey.create(Registries.DIMENSION_TYPE, Faerithia.id("infernum"));
    public static final ResourceKey<LevelStem> INFERNUM_STEM =
        ResourceKey.create(Registries.LEVEL_STEM, Faerithia.id("infernum"));
    public static final ResourceKey<NoiseGeneratorSettings> INFERNUM_NOISE =
        ResourceKey.create(Registries.NOISE_SETTINGS, Faerithia.id("infernum"));

    /** Helper: is this level the Infernum? */
    public static boolean isInfernum(Level level) {
        // Identity comparison works because ResourceKey.create interns keys, so any key for the
        // same registry and location is this same instance.
        return level.dimension() == INFERNUM_LEVEL;
    }

    /** Helper: is this level the Empyrean? */
    public static boolean isEmpyrean(Level level) {
        // Same identity check against the Empyrean level key; a level in any other dimension
        // returns false.
        return level.dimension() == EMPYREAN_LEVEL;
    }

    /** Is this the Faerithia (fantasy) dimension? */
    public static boolean isFaerithia(Level level) {
        // Same identity check against the fantasy level key.
        return level.dimension() == FANTASY_LEVEL;
    }
}
