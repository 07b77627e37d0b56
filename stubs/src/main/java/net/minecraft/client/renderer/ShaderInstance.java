// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance: only what Faerithia calls, plain behaviour.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
