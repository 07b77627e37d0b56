// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: only what Faerithia calls, plain behaviour.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection;
    private PlayerAdvancements advancements;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0f, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    // ---- messages ----

    @Override
    public void sendSystemMessage(Component message) {
        // Prints to standard output instead of sending a chat packet to the client as Minecraft
        // does.
        System.out.println("[to " + getName().getString() + "] " + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println("[to " + getName().getString() + (actionBar ? " (action bar)] " : "] ") + message.getString());
    }

    /**
     * Empty here; Minecraft sends the sound to this player's client.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), server.getProfilePermissions(getGameProfile()),
                getName().getString(), getDisplayName(), server, this);
    }

    // ---- game mode ----

    public boolean setGameMode(GameType type) {
        if (!gameMode.changeGameModeForPlayer(type)) return false;
        Abilities abilities = getAbilities();
        abilities.mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        abilities.instabuild = type == GameType.CREATIVE;
        abilities.invulnerable = abilities.mayfly;
        abilities.flying = type == GameType.SPECTATOR || abilities.flying && abilities.mayfly;
        onUpdateAbilities();
        return true;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    public PlayerAdvancements getAdvancements() {
        if (advancements == null) advancements = new PlayerAdvancements(this);
        return advancements;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("playerGameType", gameMode.getGameModeForPlayer().getId());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("playerGameType")) setGameMode(GameType.byId(tag.getInt("playerGameType")));
    }

    // ---- travel ----

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        if (level != level()) {
            setLevel(level);
            level.addFreshEntity(this);
        }
        moveTo(x, y, z, yRot, xRot);
        resetFallDistance();
    }

    public Entity changeDimension(DimensionTransition transition) {
        teleportTo(transition.newLevel(), transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        transition.postDimensionTransition().onTransition(this);
        return this;
    }

    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    public ResourceKey<Level> getRespawnDimension() {
        return respawnDimension;
    }

    /**
     * The angle, forced flag and message are ignored; Minecraft stores the angle and forced flag
     * and may send a message.
     */
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        respawnDimension = pos == null ? Level.OVERWORLD : dimension;
        respawnPosition = pos;
    }

    // Copies what survives respawning from the player object that died (or left the End) into this one.
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        if (keepEverything || level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            getInventory().replaceWith(that.getInventory());
            experienceLevel = that.experienceLevel;
            totalExperience = that.totalExperience;
            experienceProgress = that.experienceProgress;
        }
        if (keepEverything) {
            setHealth(that.getHealth());
        }
        setGameMode(that.gameMode.getGameModeForPlayer());
        setRespawnPosition(that.respawnDimension, that.respawnPosition, 0.0f, false, false);
        advancements = that.advancements;
        if (that.getPersistentData().contains(PERSISTED_NBT_TAG)) getPersistentData().put(PERSISTED_NBT_TAG, that.getPersistentData().getCompound(PERSISTED_NBT_TAG));
        copyAttachmentsFrom(that, !keepEverything);
    }
}
