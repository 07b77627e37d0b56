// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet: a set of feature flags; the stand-in has no optional features.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
