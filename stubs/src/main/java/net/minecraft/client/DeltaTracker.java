// Stand-in for Minecraft's net.minecraft.client.DeltaTracker: only what Faerithia calls, plain behaviour.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
