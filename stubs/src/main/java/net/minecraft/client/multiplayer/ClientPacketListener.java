// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: only what Faerithia calls, plain behaviour.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    private final ClientAdvancements advancements = new ClientAdvancements();

    public ClientAdvancements getAdvancements() {
        return advancements;
    }
}
