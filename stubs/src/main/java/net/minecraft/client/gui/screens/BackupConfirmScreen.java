// Stand-in for Minecraft's net.minecraft.client.gui.screens.BackupConfirmScreen: only what Faerithia calls, plain behaviour.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class BackupConfirmScreen extends Screen {
    protected BackupConfirmScreen(Component title) {
        super(title);
    }
}
