// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (mirrors the in-process ServerPlayer, as packets would): only what Faerithia calls, plain behaviour.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection = new ClientPacketListener();
    public final Input input = new Input();
    private final ServerPlayer source;
    private float sentYRot, sentXRot;

    public LocalPlayer(ClientLevel level, ServerPlayer source) {
        super(level, source.blockPosition(), source.getYRot(), source.getGameProfile());
        this.source = source;
        syncWithServer();
    }

    public ServerPlayer source() {
        return source;
    }

    /**
     * Takes the position from the server player on each call, whereas Minecraft's client moves the
     * player itself and sends it on.
     */
    public void syncWithServer() {
        xo = getX();
        yo = getY();
        zo = getZ();
        if (source.getYRot() != sentYRot || source.getXRot() != sentXRot) {
            setYRot(source.getYRot());
            setXRot(source.getXRot());
        } else {
            source.setYRot(getYRot());
            source.setXRot(getXRot());
        }
        sentYRot = getYRot();
        sentXRot = getXRot();
        setPos(source.getX(), source.getY(), source.getZ());
    }

    @Override
    public boolean isCreative() {
        return source.isCreative();
    }

    @Override
    public boolean isSpectator() {
        return source.isSpectator();
    }
}
