// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientAdvancements: only what Faerithia calls, plain behaviour.
package net.minecraft.client.multiplayer;

public class ClientAdvancements {
}
