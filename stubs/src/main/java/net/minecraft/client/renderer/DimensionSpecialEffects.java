// Stand-in for Minecraft's net.minecraft.client.renderer.DimensionSpecialEffects: only what Faerithia calls, plain behaviour.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;

public abstract class DimensionSpecialEffects {
    /**
     * Every argument is dropped, whereas Minecraft keeps them for cloud height, sky type and
     * lighting.
     */
    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType,
                                   boolean forceBrightLightmap, boolean constantAmbientLight) {
    }

    public abstract Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness);

    public abstract boolean isFoggyAt(int x, int y);

    /**
     * Always null here; Minecraft's default returns a colour near sunrise and sunset.
     */
    public float[] getSunriseColor(float timeOfDay, float partialTicks) {
        return null;
    }

    public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f modelViewMatrix, Camera camera,
                             Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }

    public enum SkyType {
        NONE, NORMAL, END
    }
}
