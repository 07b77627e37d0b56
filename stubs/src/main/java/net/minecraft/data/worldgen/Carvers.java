// Stand-in for Minecraft's net.minecraft.data.worldgen.Carvers: only what Faerithia calls, plain behaviour.
package net.minecraft.data.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;

public final class Carvers {
    public static final ResourceKey<ConfiguredWorldCarver<?>> CAVE = key("cave");
    public static final ResourceKey<ConfiguredWorldCarver<?>> CANYON = key("canyon");

    private Carvers() {
    }

    private static ResourceKey<ConfiguredWorldCarver<?>> key(String name) {
        return ResourceKey.create(Registries.CONFIGURED_CARVER, ResourceLocation.withDefaultNamespace(name));
    }
}
