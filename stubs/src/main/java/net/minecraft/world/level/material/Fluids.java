// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    public static final Fluid EMPTY = register("empty");
    public static final Fluid WATER = register("water");
    public static final Fluid LAVA = register("lava");

    private static Fluid register(String id) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), new Fluid());
    }
}
