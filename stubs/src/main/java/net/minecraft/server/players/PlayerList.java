// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the players on the server, their login and logout.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    // The client's respawn request: a new player object at the respawn point takes the dead one's place and what survives death.
    public ServerPlayer respawn(ServerPlayer player, boolean keepEverything) {
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.getLevel(player.getRespawnDimension());
        if (level == null) level = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, player.getGameProfile());
        fresh.restoreFrom(player, keepEverything);
        BlockPos pos = player.getRespawnPosition();
        // Moves straight to the stored respawn position without checking that its bed or anchor is
        // still there, and leaves the new player where it was constructed when none is set;
        // Minecraft checks the respawn block and falls back to the world spawn.
        if (pos != null) fresh.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f);
        players.set(players.indexOf(player), fresh);
        level.addFreshEntity(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
        return fresh;
    }

    public void op(GameProfile profile) { ops.add(profile.getId()); }

    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }
}
