// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: a typed key for an item's data component.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
