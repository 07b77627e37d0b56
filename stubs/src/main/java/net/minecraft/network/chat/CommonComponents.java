// Stand-in for Minecraft's net.minecraft.network.chat.CommonComponents: only what Faerithia calls, plain behaviour.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");

    private CommonComponents() {}
}
