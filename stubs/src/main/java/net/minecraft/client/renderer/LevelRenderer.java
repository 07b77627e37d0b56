// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: only what Faerithia calls, plain behaviour.
package net.minecraft.client.renderer;

public class LevelRenderer {
    private int ticks;

    public void tick() {
        ticks++;
    }

    public int getTicks() {
        return ticks;
    }
}
