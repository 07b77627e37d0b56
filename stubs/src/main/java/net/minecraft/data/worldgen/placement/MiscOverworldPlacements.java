// Stand-in for Minecraft's net.minecraft.data.worldgen.placement.MiscOverworldPlacements: only what Faerithia calls, plain behaviour.
package net.minecraft.data.worldgen.placement;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class MiscOverworldPlacements {
    public static final ResourceKey<PlacedFeature> ICE_SPIKE = PlacementUtils.createKey("ice_spike");
    public static final ResourceKey<PlacedFeature> ICE_PATCH = PlacementUtils.createKey("ice_patch");
    public static final ResourceKey<PlacedFeature> FREEZE_TOP_LAYER = PlacementUtils.createKey("freeze_top_layer");

    private MiscOverworldPlacements() {
    }
}
