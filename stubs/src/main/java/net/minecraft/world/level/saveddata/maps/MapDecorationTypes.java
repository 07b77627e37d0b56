// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapDecorationTypes: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class MapDecorationTypes {
    public static final Holder<MapDecorationType> RED_X = Holder.direct(new MapDecorationType(ResourceLocation.withDefaultNamespace("red_x")));
}
