// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: only what Faerithia calls, plain behaviour.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public static ShaderInstance getPositionColorShader() {
        return null;
    }
}
