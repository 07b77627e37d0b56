// Stand-in for NeoForge (FML)'s net.neoforged.fml.ModContainer: only what Faerithia calls, plain behaviour.
package net.neoforged.fml;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final ModInfo info;
    private final Map<Class<?>, Object> extensions = new HashMap<>();
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId, String version) {
        info = new ModInfo(modId, version);
        // Constructing a container adds it to ModList here, whereas in NeoForge the loader fills
        // ModList and the constructor does not.
        ModList.get().add(this);
    }

    public ModInfo getModInfo() {
        return info;
    }

    public String getModId() {
        return info.modId();
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.put(type, spec);
        if (type == ModConfig.Type.CLIENT && FMLEnvironment.dist != Dist.CLIENT) return;
        spec.load(ModConfig.dir.resolve(info.modId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    public Map<ModConfig.Type, ModConfigSpec> getConfigs() {
        return configs;
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }

    public record ModInfo(String modId, String version) {
        public String getVersion() {
            return version;
        }
    }
}
