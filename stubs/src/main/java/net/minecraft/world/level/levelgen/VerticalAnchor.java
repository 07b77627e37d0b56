// Stand-in for Minecraft's net.minecraft.world.level.levelgen.VerticalAnchor: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import java.util.Map;

public record VerticalAnchor(String kind, int value) {
    /**
     * Accepts any key, uses the first of several entries and throws on an empty map; Minecraft
     * rejects each of these.
     */
    public static final Codec<VerticalAnchor> CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT).xmap(m -> {
        Map.Entry<String, Integer> e = m.entrySet().iterator().next();
        return new VerticalAnchor(e.getKey(), e.getValue());
    }, a -> Map.of(a.kind, a.value));

    public static VerticalAnchor absolute(int y) {
        return new VerticalAnchor("absolute", y);
    }

    public static VerticalAnchor aboveBottom(int offset) {
        return new VerticalAnchor("above_bottom", offset);
    }

    public static VerticalAnchor bottom() {
        return aboveBottom(0);
    }

    public int resolveY(int minY, int height) {
        return switch (kind) {
            case "absolute" -> value;
            case "above_bottom" -> minY + value;
            default -> minY + height - 1 - value;
        };
    }
}
