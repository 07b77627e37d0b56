// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagRegistry: the known feature flags.
package net.minecraft.world.flag;

public class FeatureFlagRegistry {
    private final FeatureFlagSet all = new FeatureFlagSet();

    public FeatureFlagSet allFlags() {
        return all;
    }
}
