// Stand-in for Minecraft's net.minecraft.world.item.MapItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Properties properties) {
        super(properties);
    }

    public static MapItemSavedData getSavedData(ItemStack stack, Level level) {
        MapId id = stack.get(DataComponents.MAP_ID);
        return id == null ? null : level.getMapData(id);
    }

    public static void renderBiomePreviewMap(ServerLevel level, ItemStack stack) {
        // Map images are not drawn in the stand-in.
    }
}
