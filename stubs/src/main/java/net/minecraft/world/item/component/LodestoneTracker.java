// Stand-in for Minecraft's net.minecraft.world.item.component.LodestoneTracker: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.component;

import java.util.Optional;
import net.minecraft.core.GlobalPos;

public record LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {
}
