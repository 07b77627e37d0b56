// Stand-in for Minecraft's net.minecraft.world.level.levelgen.DensityFunction: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

public interface DensityFunction {
    Codec<DensityFunction> CODEC = Codec.DOUBLE.xmap(DensityFunctions::constant, f -> ((DensityFunctions.Constant) f).value());
}
