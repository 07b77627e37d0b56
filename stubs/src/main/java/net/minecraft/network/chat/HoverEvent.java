// Stand-in for Minecraft's net.minecraft.network.chat.HoverEvent: only what Faerithia calls, plain behaviour.
package net.minecraft.network.chat;

public record HoverEvent(HoverEvent.Action<?> action, Object value) {
    public static final class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>();
    }
}
