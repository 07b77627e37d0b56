// Stand-in for Minecraft's net.minecraft.client.gui.screens.advancements.AdvancementsScreen: only what Faerithia calls, plain behaviour.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.network.chat.Component;

public class AdvancementsScreen extends Screen {
    public AdvancementsScreen(ClientAdvancements advancements) {
        super(Component.translatable("gui.advancements"));
    }
}
