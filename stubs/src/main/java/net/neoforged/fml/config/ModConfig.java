// Stand-in for NeoForge (FML)'s net.neoforged.fml.config.ModConfig: only what Faerithia calls, plain behaviour.
package net.neoforged.fml.config;

import java.nio.file.Path;

public final class ModConfig {
    public static Path dir = Path.of("config");

    public enum Type { COMMON, CLIENT }
}
