// Stand-in for Minecraft's net.minecraft.world.level.levelgen.GenerationStep: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import java.util.Locale;

public class GenerationStep {
    public enum Decoration {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS,
        UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION;

        /**
         * Unknown names throw here, unlike Minecraft's codec, which returns a decode error.
         */
        public static final Codec<Decoration> CODEC = Codec.STRING.xmap(
                s -> valueOf(s.toUpperCase(Locale.ROOT)), d -> d.name().toLowerCase(Locale.ROOT));
    }

    public enum Carving {
        AIR, LIQUID;

        public static final Codec<Carving> CODEC = Codec.STRING.xmap(
                s -> valueOf(s.toUpperCase(Locale.ROOT)), c -> c.name().toLowerCase(Locale.ROOT));
    }
}
