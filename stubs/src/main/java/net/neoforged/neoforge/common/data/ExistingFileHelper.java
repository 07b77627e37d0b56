// Stand-in for NeoForge's net.neoforged.neoforge.common.data.ExistingFileHelper: looks resources up in the given resource folders.
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    private final List<Path> roots;

    public ExistingFileHelper(Collection<Path> roots) {
        this.roots = List.copyOf(roots);
    }

    public boolean exists(ResourceLocation id, String folder) {
        // Minecraft's own assets are not part of the stand-in, so its namespace counts as present.
        return id.getNamespace().equals("minecraft") || roots.stream().anyMatch(root -> Files.exists(
                root.resolve("assets").resolve(id.getNamespace()).resolve(folder).resolve(id.getPath() + ".json")));
    }
}
