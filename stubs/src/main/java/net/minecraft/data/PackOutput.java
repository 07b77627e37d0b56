// Stand-in for Minecraft's net.minecraft.data.PackOutput: where generated files go.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public PathProvider createPathProvider(Target target, String kind) {
        return new PathProvider(outputFolder.resolve(target.directory), kind);
    }

    public PathProvider createRegistryElementsPathProvider(ResourceKey<? extends Registry<?>> registry) {
        return createPathProvider(Target.DATA_PACK, registryDir(registry));
    }

    public PathProvider createRegistryTagsPathProvider(ResourceKey<? extends Registry<?>> registry) {
        return createPathProvider(Target.DATA_PACK, "tags/" + registryDir(registry));
    }

    private static String registryDir(ResourceKey<? extends Registry<?>> registry) {
        ResourceLocation id = registry.location();
        return id.getNamespace().equals("minecraft") ? id.getPath() : id.getNamespace() + "/" + id.getPath();
    }

    public enum Target {
        /**
         * Minecraft's Target also has REPORTS, which writes under reports; this stub offers only
         * the data and assets targets.
         */
        DATA_PACK("data"), RESOURCE_PACK("assets");

        final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }

    public static class PathProvider {
        private final Path root;
        private final String kind;

        PathProvider(Path root, String kind) {
            this.root = root;
            this.kind = kind;
        }

        public Path json(ResourceLocation id) {
            return root.resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + ".json");
        }
    }
}
