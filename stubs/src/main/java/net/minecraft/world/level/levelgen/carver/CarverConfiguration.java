// Stand-in for Minecraft's net.minecraft.world.level.levelgen.carver.CarverConfiguration: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.carver;

public class CarverConfiguration {
}
