// Stand-in for Minecraft's net.minecraft.world.level.levelgen.DensityFunctions: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

public final class DensityFunctions {
    private DensityFunctions() {
    }

    public static DensityFunction constant(double value) {
        return new Constant(value);
    }

    record Constant(double value) implements DensityFunction {
    }
}
