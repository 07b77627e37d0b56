// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapItemSavedData: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Only the map header is kept here; Minecraft also saves pixel colours, banners and frame markers.
 */
public class MapItemSavedData extends SavedData {
    public final int centerX;
    public final int centerZ;
    public final ResourceKey<Level> dimension;
    public final byte scale;
    private final boolean trackingPosition;
    private final boolean unlimitedTracking;
    public final boolean locked;

    private MapItemSavedData(int centerX, int centerZ, byte scale, boolean trackingPosition, boolean unlimitedTracking,
            boolean locked, ResourceKey<Level> dimension) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
        this.trackingPosition = trackingPosition;
        this.unlimitedTracking = unlimitedTracking;
        this.locked = locked;
        this.dimension = dimension;
    }

    public static SavedData.Factory<MapItemSavedData> factory() {
        return new SavedData.Factory<>(() -> {
            throw new IllegalStateException("A map is only made from its data");
        }, MapItemSavedData::load);
    }

    public static MapItemSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        return new MapItemSavedData(tag.getInt("xCenter"), tag.getInt("zCenter"), tag.getByte("scale"),
                !tag.contains("trackingPosition") || tag.getBoolean("trackingPosition"), tag.getBoolean("unlimitedTracking"),
                tag.getBoolean("locked"), ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("dimension"))));
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putString("dimension", dimension.location().toString());
        tag.putInt("xCenter", centerX);
        tag.putInt("zCenter", centerZ);
        tag.putByte("scale", scale);
        tag.putBoolean("trackingPosition", trackingPosition);
        tag.putBoolean("unlimitedTracking", unlimitedTracking);
        tag.putBoolean("locked", locked);
        return tag;
    }

    /**
     * Writes the mark into custom data under Decorations here; Minecraft stores it in the map
     * decorations component, with a rotation.
     */
    public static void addTargetDecoration(ItemStack stack, BlockPos pos, String id, Holder<MapDecorationType> type) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            CompoundTag d = new CompoundTag();
            d.putString("type", type.value().assetId().toString());
            d.putInt("x", pos.getX());
            d.putInt("z", pos.getZ());
            CompoundTag all = tag.getCompound("Decorations");
            all.put(id, d);
            tag.put("Decorations", all);
        });
    }
}
