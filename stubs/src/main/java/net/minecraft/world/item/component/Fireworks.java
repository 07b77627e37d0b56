// Stand-in for Minecraft's net.minecraft.world.item.component.Fireworks: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.component;

import java.util.List;

public record Fireworks(int flightDuration, List<?> explosions) {
}
