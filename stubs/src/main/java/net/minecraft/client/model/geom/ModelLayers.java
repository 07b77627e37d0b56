// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayers: only what Faerithia calls, plain behaviour.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation ELYTRA =
            new ModelLayerLocation(ResourceLocation.withDefaultNamespace("elytra"), "main");
}
