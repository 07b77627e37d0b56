// Stand-in for Minecraft's net.minecraft.world.level.biome.Climate: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;

public class Climate {
    public static ParameterPoint parameters(Parameter temperature, Parameter humidity, Parameter continentalness,
                                            Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, offset);
    }

    /**
     * An empty class in this stub; the game's sampler evaluates the climate noise that biome
     * lookup uses.
     */
    public static final class Sampler {
    }

    /**
     * Bounds are kept as raw floats, while the game quantizes each to a long; span here also
     * accepts min above max, which the game rejects.
     */
    public record Parameter(float min, float max) {
        public static final Codec<Parameter> CODEC = Codec.FLOAT.listOf().xmap(
                l -> new Parameter(l.getFirst(), l.getLast()), p -> List.of(p.min, p.max));

        public static Parameter point(float value) {
            return new Parameter(value, value);
        }

        public static Parameter span(float min, float max) {
            return new Parameter(min, max);
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness,
                                 Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        public static final Codec<ParameterPoint> CODEC = RecordCodecBuilder.create(i -> i.group(
                Parameter.CODEC.fieldOf("temperature").forGetter(ParameterPoint::temperature),
                Parameter.CODEC.fieldOf("humidity").forGetter(ParameterPoint::humidity),
                Parameter.CODEC.fieldOf("continentalness").forGetter(ParameterPoint::continentalness),
                Parameter.CODEC.fieldOf("erosion").forGetter(ParameterPoint::erosion),
                Parameter.CODEC.fieldOf("depth").forGetter(ParameterPoint::depth),
                Parameter.CODEC.fieldOf("weirdness").forGetter(ParameterPoint::weirdness),
                Codec.FLOAT.fieldOf("offset").forGetter(ParameterPoint::offset)
        ).apply(i, ParameterPoint::new));
    }

    public record ParameterList<T>(List<Pair<ParameterPoint, T>> values) {
        public static <T> Codec<ParameterList<T>> codec(Codec<T> valueCodec) {
            return RecordCodecBuilder.<Pair<ParameterPoint, T>>create(i -> i.group(
                    ParameterPoint.CODEC.fieldOf("parameters").forGetter(Pair::getFirst),
                    valueCodec.fieldOf("biome").forGetter(Pair::getSecond)
            ).apply(i, Pair::of)).listOf().xmap(ParameterList::new, ParameterList::values);
        }
    }
}
