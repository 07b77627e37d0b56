package com.calravan.faerithia.world;

import com.calravan.faerithia.Faerithia;

import java.util.OptionalLong;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * {@link DimensionType} entries for Faerithia's dimensions.
 */
public final class ModDimensionTypes {
    /**
     * The fixed time of day in the fantasy dimension.
     */
    public static final long FIXED_TIME = 13000L;

    private ModDimensionTypes() {}

    /**
     * The build range is -64 to 319, since -64 + 384 gives 320 rows. DimensionType requires min y
     * and height to be multiples of 16, so change them only in steps of 16. The Empyrean and
     * Infernum types are registered into the same context by their own classes.
     */
    public static void bootstrap(BootstrapContext<DimensionType> context) {
        // The fantasy dimension: fixed time of day, no monster spawning from light.
        context.register(ModDimensions.FANTASY_TYPE, new DimensionType(
            OptionalLong.of(FIXED_TIME), // fixed time of day
            true,  // has skylight
            false, // no ceiling
            false, // ultrawarm
            true,  // natural
            1.0,   // coordinate scale
            true,  // bed works
            false, // respawn anchor works
            -64,   // min y
            384,   // height
            384,   // logical height
            BlockTags.INFINIBURN_OVERWORLD,
            Faerithia.id("fantasy"),
            0.15f, // ambient light
            new DimensionType.MonsterSettings(false, false, UniformInt.of(0, 7), 0)
        ));

        // The Empyrean.
        ModEmpyrean.dimensionType(context);
        // The Infernum.
        ModInfernum.dimensionType(context);
    }
}
