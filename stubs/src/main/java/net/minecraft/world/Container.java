// Stand-in for Minecraft's net.minecraft.world.Container: only what Faerithia calls, plain behaviour.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);
}
