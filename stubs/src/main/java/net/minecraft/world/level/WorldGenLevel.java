// Stand-in for Minecraft's net.minecraft.world.level.WorldGenLevel: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
