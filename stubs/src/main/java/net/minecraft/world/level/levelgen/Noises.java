// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Noises: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class Noises {
    public static final ResourceKey<NormalNoise.NoiseParameters> SURFACE =
            ResourceKey.create(Registries.NOISE, ResourceLocation.withDefaultNamespace("surface"));

    private Noises() {
    }
}
