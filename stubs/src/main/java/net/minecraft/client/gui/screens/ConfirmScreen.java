// Stand-in for Minecraft's net.minecraft.client.gui.screens.ConfirmScreen: only what Faerithia calls, plain behaviour.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    protected ConfirmScreen(Component title) {
        super(title);
    }
}
