// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.pools.alias;

public interface PoolAliasBinding {
}
