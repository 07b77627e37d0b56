// Stand-in for Minecraft's net.minecraft.commands.Commands: the server's command dispatcher.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("stop").requires(s -> s.hasPermission(4)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.literal("Stopping the server"), true);
            c.getSource().getServer().halt(false);
            return 1;
        }));
        dispatcher.register(literal("execute").requires(s -> s.hasPermission(2)).then(literal("as")
                .then(argument("targets", StringArgumentType.word()).then(literal("run")
                        .then(argument("command", StringArgumentType.greedyString()).executes(c -> {
                            ServerPlayer target = c.getSource().getServer().getPlayerList().getPlayerByName(StringArgumentType.getString(c, "targets"));
                            if (target == null) throw new CommandSyntaxException("No entity was found");
                            return performCommand(c.getSource().withEntity(target), StringArgumentType.getString(c, "command"));
                        }))))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public int performPrefixedCommand(CommandSourceStack source, String command) {
        return performCommand(source, command.startsWith("/") ? command.substring(1) : command);
    }

    public int performCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }
}
