// Stand-in for Minecraft's net.minecraft.world.level.biome.Biomes: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> SUNFLOWER_PLAINS = key("sunflower_plains");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> FLOWER_FOREST = key("flower_forest");
    public static final ResourceKey<Biome> BIRCH_FOREST = key("birch_forest");
    public static final ResourceKey<Biome> OLD_GROWTH_BIRCH_FOREST = key("old_growth_birch_forest");
    public static final ResourceKey<Biome> DARK_FOREST = key("dark_forest");
    public static final ResourceKey<Biome> TAIGA = key("taiga");
    public static final ResourceKey<Biome> MEADOW = key("meadow");
    public static final ResourceKey<Biome> CHERRY_GROVE = key("cherry_grove");
    public static final ResourceKey<Biome> WINDSWEPT_FOREST = key("windswept_forest");
    public static final ResourceKey<Biome> SAVANNA = key("savanna");

    private Biomes() {
    }

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }
}
