// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
