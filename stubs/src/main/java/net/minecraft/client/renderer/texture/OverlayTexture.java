// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture: only what Faerithia calls, plain behaviour.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
