// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.ToastComponent: only what Faerithia calls, plain behaviour.
package net.minecraft.client.gui.components.toasts;

public class ToastComponent {
    public void clear() {
    }
}
