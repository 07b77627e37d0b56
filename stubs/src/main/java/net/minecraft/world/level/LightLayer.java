// Stand-in for Minecraft's net.minecraft.world.level.LightLayer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
