// Stand-in for Minecraft's net.minecraft.world.item.PlaceOnWaterBlockItem: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class PlaceOnWaterBlockItem extends BlockItem {
    public PlaceOnWaterBlockItem(Block block, Properties properties) {
        super(block, properties);
    }
}
