// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: only what Faerithia calls, plain behaviour.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType armorCutoutNoCull(ResourceLocation texture) {
        return new RenderType("armor_cutout_no_cull", texture);
    }
}
