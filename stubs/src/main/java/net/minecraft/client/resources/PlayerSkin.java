// Stand-in for Minecraft's net.minecraft.client.resources.PlayerSkin: only what Faerithia calls, plain behaviour.
package net.minecraft.client.resources;

public final class PlayerSkin {
    public enum Model {
        SLIM, WIDE
    }
}
