// Stand-in for Minecraft's net.minecraft.world.level.block.Mirror: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block;

public enum Mirror { NONE, LEFT_RIGHT, FRONT_BACK }
