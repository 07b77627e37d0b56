// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import java.util.Locale;

public enum RandomSpreadType {
    LINEAR, TRIANGULAR;

    public static final Codec<RandomSpreadType> CODEC = Codec.STRING.xmap(
            s -> valueOf(s.toUpperCase(Locale.ROOT)), t -> t.name().toLowerCase(Locale.ROOT));
}
