// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
