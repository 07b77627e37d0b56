// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseSettings: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record NoiseSettings(int minY, int height, int noiseSizeHorizontal, int noiseSizeVertical) {
    /**
     * No range checks here; Minecraft rejects a min_y or height that is not divisible by 16.
     */
    public static final Codec<NoiseSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("min_y").forGetter(NoiseSettings::minY),
            Codec.INT.fieldOf("height").forGetter(NoiseSettings::height),
            Codec.INT.fieldOf("size_horizontal").forGetter(NoiseSettings::noiseSizeHorizontal),
            Codec.INT.fieldOf("size_vertical").forGetter(NoiseSettings::noiseSizeVertical)
    ).apply(i, NoiseSettings::new));
}
