// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState source = new FluidState(this);

    public FluidState defaultFluidState() { return source; }
}
