// Stand-in for NeoForge's net.neoforged.neoforge.client.model.generators.ModelFile: a model named by its location.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public class ModelFile {
    final ResourceLocation location;

    public ModelFile(ResourceLocation location) {
        this.location = location;
    }
}
