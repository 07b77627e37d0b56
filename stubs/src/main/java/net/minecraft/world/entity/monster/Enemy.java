// Stand-in for Minecraft's net.minecraft.world.entity.monster.Enemy: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
