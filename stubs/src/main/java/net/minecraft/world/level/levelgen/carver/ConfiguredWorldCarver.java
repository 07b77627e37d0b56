// Stand-in for Minecraft's net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.carver;

public record ConfiguredWorldCarver<WC extends CarverConfiguration>() {
}
