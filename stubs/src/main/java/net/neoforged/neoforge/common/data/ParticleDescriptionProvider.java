// Stand-in for NeoForge's net.neoforged.neoforge.common.data.ParticleDescriptionProvider: writes assets/<ns>/particles/<name>.json.
package net.neoforged.neoforge.common.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public abstract class ParticleDescriptionProvider implements DataProvider {
    private final PackOutput.PathProvider path;
    private final Map<ResourceLocation, List<String>> descriptions = new LinkedHashMap<>();

    /**
     * The existingFileHelper is ignored, so unlike NeoForge's provider, this stub never checks
     * that a texture exists.
     */
    protected ParticleDescriptionProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        this.path = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "particles");
    }

    protected abstract void addDescriptions();

    protected void sprite(ParticleType<?> type, ResourceLocation texture) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (descriptions.putIfAbsent(id, List.of(texture.toString())) != null)
            throw new IllegalArgumentException("Particle " + id + " already has a description");
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        addDescriptions();
        descriptions.forEach((id, textures) -> DataProvider.saveStable(output, Map.of("textures", textures), path.json(id)));
        return CompletableFuture.completedFuture(null);
    }
}
