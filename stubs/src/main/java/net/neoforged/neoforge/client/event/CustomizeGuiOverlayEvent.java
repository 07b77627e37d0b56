// Stand-in for NeoForge's net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class CustomizeGuiOverlayEvent extends Event {
    public static class BossEventProgress extends CustomizeGuiOverlayEvent {
        private final int y;

        public BossEventProgress(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }
    }
}
