// Stand-in for Minecraft's net.minecraft.util.random.Weight: a non-negative integer weight.
package net.minecraft.util.random;

public record Weight(int asInt) {
    public static Weight of(int weight) { return new Weight(weight); }
}
