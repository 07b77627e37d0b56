// Stand-in for Minecraft's net.minecraft.world.entity.SpawnGroupData: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
