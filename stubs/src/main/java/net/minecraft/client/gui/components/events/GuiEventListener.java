// Stand-in for Minecraft's net.minecraft.client.gui.components.events.GuiEventListener: only what Faerithia calls, plain behaviour.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
