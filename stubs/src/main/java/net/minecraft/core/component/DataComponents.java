// Stand-in for Minecraft's net.minecraft.core.component.DataComponents: the components Faerithia names, registered as minecraft:<name>.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.saveddata.maps.MapId;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
    public static final DataComponentType<Component> ITEM_NAME = register("item_name");
    public static final DataComponentType<ItemLore> LORE = register("lore");
    public static final DataComponentType<Rarity> RARITY = register("rarity");
    public static final DataComponentType<Unit> FIRE_RESISTANT = register("fire_resistant");
    public static final DataComponentType<MapId> MAP_ID = register("map_id");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents");
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = register("lodestone_tracker");
    public static final DataComponentType<Fireworks> FIREWORKS = register("fireworks");

    private DataComponents() {}

    /**
     * DataComponentType here is empty, so these types carry no codec or stream codec. Minecraft's
     * component types expose both.
     */
    private static <T> DataComponentType<T> register(String name) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, new DataComponentType<T>() {
            @Override
            public String toString() { return "minecraft:" + name; }
        });
    }
}
