package com.calravan.faerithia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.Runner;

/** The runner started in-process, as the tests' player and console use it. One per test class (own JVM). */
final class TestServer {
    static MinecraftServer server;

    private TestServer() {
    }

    /** Starts the runner once (config files in a temporary folder); args as on its command line. */
    static MinecraftServer start(String... args) {
        if (server == null) {
            try {
                ModConfig.dir = Files.createTempDirectory("faerithia-config");
                server = Runner.start(args);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** The player who joined at start, "Dev". */
    static ServerPlayer player() {
        return server.getPlayerList().getPlayers().getFirst();
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickOnce();
    }

    /** Runs a console command; returns what was printed meanwhile. */
    static String run(String command) {
        return run(server.createCommandSourceStack(), command);
    }

    /** Runs a command from the given source; returns what was printed meanwhile. */
    static String run(CommandSourceStack source, String command) {
        return printed(() -> server.getCommands().performPrefixedCommand(source, command));
    }

    /** What the runner printed (chat, action bar, console) while the action ran. */
    static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
