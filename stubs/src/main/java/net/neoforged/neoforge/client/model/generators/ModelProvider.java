// Stand-in for NeoForge's net.neoforged.neoforge.client.model.generators.ModelProvider: builds and writes models of one folder.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ModelProvider implements DataProvider {
    protected final String modid;
    private final String folder;
    private final ExistingFileHelper existingFileHelper;
    private final PackOutput.PathProvider path;
    private final Map<ResourceLocation, ModelBuilder> generatedModels = new LinkedHashMap<>();

    protected ModelProvider(PackOutput output, String modid, String folder, ExistingFileHelper existingFileHelper) {
        this.modid = modid;
        this.folder = folder;
        this.existingFileHelper = existingFileHelper;
        this.path = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
    }

    protected abstract void registerModels();

    public ModelBuilder getBuilder(String path) {
        ResourceLocation id = path.contains(":") ? ResourceLocation.parse(path) : modLoc(path);
        if (!id.getPath().contains("/")) id = id.withPrefix(folder + "/");
        return generatedModels.computeIfAbsent(id, ModelBuilder::new);
    }

    public ModelBuilder withExistingParent(String name, ResourceLocation parent) {
        return getBuilder(name).parent(getExistingFile(parent));
    }

    ModelBuilder textured(String name, String parent, String keys, ResourceLocation... textures) {
        ModelBuilder builder = withExistingParent(name, mcLoc(parent));
        String[] names = keys.split(",");
        for (int i = 0; i < names.length; i++) builder.texture(names[i], textures[i]);
        return builder;
    }

    public ModelBuilder cubeAll(String name, ResourceLocation texture) {
        return textured(name, "block/cube_all", "all", texture);
    }

    public ModelBuilder cross(String name, ResourceLocation cross) {
        return textured(name, "block/cross", "cross", cross);
    }

    public ModelBuilder cubeBottomTop(String name, ResourceLocation side, ResourceLocation bottom, ResourceLocation top) {
        return textured(name, "block/cube_bottom_top", "side,bottom,top", side, bottom, top);
    }

    /**
     * The id is checked as given; NeoForge first adds this provider's folder to a path without a
     * slash.
     */
    public ModelFile getExistingFile(ResourceLocation id) {
        if (!generatedModels.containsKey(id) && !existingFileHelper.exists(id, "models"))
            throw new IllegalStateException("Model " + id + " does not exist");
        return new ModelFile(id);
    }

    public ResourceLocation modLoc(String path) {
        return ResourceLocation.fromNamespaceAndPath(modid, path);
    }

    public ResourceLocation mcLoc(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }

    void write(CachedOutput output) {
        generatedModels.forEach((id, model) -> DataProvider.saveStable(output, model.toJson(), path.json(id)));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        registerModels();
        write(output);
        // The futures from saveStable are dropped, so this can complete before the files are
        // written; NeoForge waits on all of them.
        return CompletableFuture.completedFuture(null);
    }
}
