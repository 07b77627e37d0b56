// Stand-in for Minecraft's net.minecraft.advancements.AdvancementType: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import java.util.Locale;

public enum AdvancementType {
    TASK, CHALLENGE, GOAL;

    public static final Codec<AdvancementType> CODEC = Codec.STRING.xmap(
            s -> valueOf(s.toUpperCase(Locale.ROOT)), t -> t.name().toLowerCase(Locale.ROOT));
}
