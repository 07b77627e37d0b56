package com.calravan.faerithia.item;

import net.minecraft.world.item.ElytraItem;

/** The Stormwing Elytra, the Storm Wyrm's wings: worn on the chest, it glides like an elytra. */
public class StormwingElytraItem extends ElytraItem {
    public StormwingElytraItem(Properties properties) {
        super(properties);
    }
}
