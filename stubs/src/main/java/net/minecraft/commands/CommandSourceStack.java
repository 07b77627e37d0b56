// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command, where, with which permission.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, String textName,
            Component displayName, MinecraftServer server, Entity entity) {
        this(source, position, level, permissionLevel, textName, displayName, server, entity, false);
    }

    private CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, String textName,
            Component displayName, MinecraftServer server, Entity entity, boolean silent) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public CommandSourceStack withPermission(int level) {
        return new CommandSourceStack(source, position, this.level, level, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack withEntity(Entity entity) {
        return new CommandSourceStack(source, position, level, permissionLevel, entity.getName().getString(), entity.getDisplayName(), server, entity, silent);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(source, position, level, permissionLevel, textName, displayName, server, entity, true);
    }

    public CommandSourceStack withLevel(ServerLevel level) {
        return new CommandSourceStack(source, position, level, permissionLevel, textName, displayName, server, entity, silent);
    }

    public ServerLevel getLevel() { return level; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public Entity getEntity() { return entity; }

    public MinecraftServer getServer() { return server; }

    /**
     * The broadcast here reaches only the server, as a plain "[name: message]" line, with no game
     * rule checks. Minecraft sends it to online operators and the server, styled grey italic, and
     * gates it on the sendCommandFeedback and logAdminCommands rules.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        if (silent) return;
        Component c = message.get();
        if (source.acceptsSuccess()) source.sendSystemMessage(c);
        if (broadcastToOps && source != server) server.sendSystemMessage(Component.literal("[" + textName + ": ").append(c).append("]"));
    }

    public void sendFailure(Component message) {
        if (!silent && source.acceptsFailure()) source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

}
