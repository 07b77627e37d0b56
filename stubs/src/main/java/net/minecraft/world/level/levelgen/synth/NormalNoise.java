// Stand-in for Minecraft's net.minecraft.world.level.levelgen.synth.NormalNoise: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.synth;

public final class NormalNoise {
    private NormalNoise() {
    }

    public record NoiseParameters() {
    }
}
