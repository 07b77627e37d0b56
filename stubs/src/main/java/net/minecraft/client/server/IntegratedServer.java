// Stand-in for Minecraft's net.minecraft.client.server.IntegratedServer: only what Faerithia calls, plain behaviour.
package net.minecraft.client.server;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(RegistryAccess registryAccess) {
        super(registryAccess);
    }

    // The client runs in the same process: each server tick also ticks the client and draws a frame; a stopped client ends the game.
    @Override
    public void tickOnce() {
        super.tickOnce();
        Minecraft.getInstance().tick();
        Minecraft.getInstance().renderFrame(1.0f);
        if (!Minecraft.getInstance().isRunning()) halt(false);
    }
}
