// Stand-in for Minecraft's net.minecraft.client.Options: only what Faerithia calls, plain behaviour.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    public boolean pauseOnLostFocus = true;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
