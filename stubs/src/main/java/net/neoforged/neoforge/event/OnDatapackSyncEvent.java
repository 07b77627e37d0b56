// Stand-in for NeoForge's net.neoforged.neoforge.event.OnDatapackSyncEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.event;

import net.minecraft.server.players.PlayerList;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final PlayerList playerList;

    public OnDatapackSyncEvent(PlayerList playerList) {
        this.playerList = playerList;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
