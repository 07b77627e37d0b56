// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.DimensionPadding: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Unlike Minecraft, needs both fields and reads no plain number.
 */
public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
    public static final Codec<DimensionPadding> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("bottom").forGetter(DimensionPadding::bottom),
            Codec.INT.fieldOf("top").forGetter(DimensionPadding::top)
    ).apply(i, DimensionPadding::new));
}
