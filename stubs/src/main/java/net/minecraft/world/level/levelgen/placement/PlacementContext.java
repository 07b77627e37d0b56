// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.PlacementContext: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.world.level.WorldGenLevel;

public record PlacementContext(WorldGenLevel level, PlacedFeature topFeature) {
}
