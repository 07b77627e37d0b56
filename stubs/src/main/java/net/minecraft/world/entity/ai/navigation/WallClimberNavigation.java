// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.WallClimberNavigation: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WallClimberNavigation extends PathNavigation {
    public WallClimberNavigation(Mob mob, Level level) {
        super(mob, level);
    }
}
