// Stand-in for Minecraft's net.minecraft.network.chat.ClickEvent: only what Faerithia calls, plain behaviour.
package net.minecraft.network.chat;

public record ClickEvent(ClickEvent.Action action, String value) {
    public enum Action { OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND, COPY_TO_CLIPBOARD }
}
