// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid getType() { return type; }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
    /**
     * Non-empty fluids all count as sources; no flowing states exist here.
     */
    public boolean isSource() { return !isEmpty(); }
    public boolean is(Fluid fluid) { return type == fluid; }
    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(type).is(tag); }
}
