// Stand-in for Minecraft's net.minecraft.data.worldgen.placement.CavePlacements: only what Faerithia calls, plain behaviour.
package net.minecraft.data.worldgen.placement;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class CavePlacements {
    public static final ResourceKey<PlacedFeature> GLOW_LICHEN = PlacementUtils.createKey("glow_lichen");
    public static final ResourceKey<PlacedFeature> AMETHYST_GEODE = PlacementUtils.createKey("amethyst_geode");

    private CavePlacements() {
    }
}
