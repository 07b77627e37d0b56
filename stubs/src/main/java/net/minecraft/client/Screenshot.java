// Stand-in for Minecraft's net.minecraft.client.Screenshot: only what Faerithia calls, plain behaviour.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.File;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class Screenshot {
    public static void grab(File gameDirectory, String name, RenderTarget target, Consumer<Component> messages) {
        messages.accept(Component.literal("No screenshot " + name + ": nothing is rendered"));
    }
}
