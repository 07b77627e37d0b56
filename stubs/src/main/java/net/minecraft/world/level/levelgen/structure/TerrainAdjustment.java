// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.TerrainAdjustment: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import java.util.Locale;

public enum TerrainAdjustment {
    NONE, BEARD_THIN, BEARD_BOX;

    public static final Codec<TerrainAdjustment> CODEC = Codec.STRING.xmap(
            s -> valueOf(s.toUpperCase(Locale.ROOT)), t -> t.name().toLowerCase(Locale.ROOT));
}
