// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.material;

import java.util.List;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;

/**
 * No flowing water or lava is registered here, unlike Minecraft's Fluids.
 */
public class Fluids {
    public static final Fluid EMPTY = register("empty");
    public static final Fluid WATER = register("water");
    public static final Fluid LAVA = register("lava");

    // The vanilla data pack's fluid tag minecraft:water.
    static {
        ((MappedRegistry<Fluid>) BuiltInRegistries.FLUID).bindTags(Map.of(FluidTags.WATER, List.of(BuiltInRegistries.FLUID.wrapAsHolder(WATER))));
    }

    private static Fluid register(String id) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), new Fluid());
    }
}
