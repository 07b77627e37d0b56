// Stand-in for Minecraft's net.minecraft.world.item.component.ItemLore: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
}
