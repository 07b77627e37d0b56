// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import java.util.Locale;

public enum LiquidSettings {
    IGNORE_WATERLOGGING, APPLY_WATERLOGGING;

    public static final Codec<LiquidSettings> CODEC = Codec.STRING.xmap(
            s -> valueOf(s.toUpperCase(Locale.ROOT)), l -> l.name().toLowerCase(Locale.ROOT));
}
