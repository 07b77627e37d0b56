// Stand-in for Minecraft's net.minecraft.world.level.material.FogType: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.material;

public enum FogType { LAVA, WATER, POWDER_SNOW, NONE }
