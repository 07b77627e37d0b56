// Stand-in for Minecraft's net.minecraft.client.renderer.FogRenderer: only what Faerithia calls, plain behaviour.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.world.phys.Vec3;

public class FogRenderer {
    private static Vec3 fogColor = Vec3.ZERO;

    public static void setFogColor(Vec3 color) {
        fogColor = color;
    }

    public static void levelFogColor() {
        RenderSystem.setShaderFogColor((float) fogColor.x, (float) fogColor.y, (float) fogColor.z, 1f);
    }
}
