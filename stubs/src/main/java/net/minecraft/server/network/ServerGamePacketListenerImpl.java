// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: a player's connection; titles are printed.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /**
     * Prints titles and subtitles, drops other packets; Minecraft sends all to the client.
     */
    public void send(Packet<?> packet) {
        String to = "[to " + player.getName().getString();
        if (packet instanceof ClientboundSetTitleTextPacket p) System.out.println(to + " (title)] " + p.text().getString());
        else if (packet instanceof ClientboundSetSubtitleTextPacket p) System.out.println(to + " (subtitle)] " + p.text().getString());
    }
}
