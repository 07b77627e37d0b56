// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapDecorationType: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.ResourceLocation;

public record MapDecorationType(ResourceLocation assetId) {
}
