// Stand-in for Minecraft's net.minecraft.commands.Commands: the server's command dispatcher.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("stop").requires(s -> s.hasPermission(4)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.literal("Stopping the server"), true);
            c.getSource().getServer().halt(false);
            return 1;
        }));
        // Targets are one player name, looked up exactly, not an entity selector as in Minecraft.
        dispatcher.register(literal("execute").requires(s -> s.hasPermission(2)).then(literal("as")
                .then(argument("targets", StringArgumentType.word()).then(literal("run")
                        .then(argument("command", StringArgumentType.greedyString()).executes(c -> {
                            ServerPlayer target = c.getSource().getServer().getPlayerList().getPlayerByName(StringArgumentType.getString(c, "targets"));
                            if (target == null) throw new CommandSyntaxException("No entity was found");
                            return performCommand(c.getSource().withEntity(target), StringArgumentType.getString(c, "command"));
                        })))))
                .then(literal("in").then(argument("dimension", StringArgumentType.word()).then(literal("run")
                        .then(argument("command", StringArgumentType.greedyString()).executes(c -> {
                            ServerLevel level = c.getSource().getServer().getLevel(ResourceKey.create(Registries.DIMENSION,
                                    ResourceLocation.parse(StringArgumentType.getString(c, "dimension"))));
                            if (level == null) throw new CommandSyntaxException("Unknown dimension");
                            return performCommand(c.getSource().withLevel(level), StringArgumentType.getString(c, "command"));
                        }))))));
        // setblock <x> <y> <z> <block>, in the source's level.
        dispatcher.register(literal("setblock").requires(s -> s.hasPermission(2)).then(argument("args", StringArgumentType.greedyString()).executes(c -> {
            String[] a = StringArgumentType.getString(c, "args").split(" ");
            BlockPos pos = new BlockPos(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[3]));
            c.getSource().getLevel().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
            c.getSource().sendSuccess(() -> Component.literal("Changed the block at " + a[0] + ", " + a[1] + ", " + a[2]), true);
            return 1;
        })));
        // gamerule <rule> <true|false>, in every level.
        dispatcher.register(literal("gamerule").requires(s -> s.hasPermission(2)).then(argument("rule", StringArgumentType.word())
                .then(argument("value", StringArgumentType.word()).executes(c -> {
                    String id = StringArgumentType.getString(c, "rule");
                    GameRules.Key key = GameRules.ALL.stream().filter(k -> k.id().equals(id)).findFirst()
                            .orElseThrow(() -> new CommandSyntaxException("Unknown game rule " + id));
                    boolean value = Boolean.parseBoolean(StringArgumentType.getString(c, "value"));
                    c.getSource().getServer().getAllLevels().forEach(level -> level.getGameRules().set(key, value));
                    c.getSource().sendSuccess(() -> Component.literal("Gamerule " + id + " is now set to: " + value), true);
                    return 1;
                }))));
        // tp <player> <x> <y> <z>, into the source's level.
        dispatcher.register(literal("tp").requires(s -> s.hasPermission(2)).then(argument("args", StringArgumentType.greedyString()).executes(c -> {
            String[] a = StringArgumentType.getString(c, "args").split(" ");
            ServerPlayer target = c.getSource().getServer().getPlayerList().getPlayerByName(a[0]);
            if (target == null) throw new CommandSyntaxException("No entity was found");
            target.teleportTo(c.getSource().getLevel(), Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
                    target.getYRot(), target.getXRot());
            c.getSource().sendSuccess(() -> Component.literal("Teleported " + a[0] + " to " + a[1] + ", " + a[2] + ", " + a[3]), true);
            return 1;
        })));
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
