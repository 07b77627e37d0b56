// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    public Optional<StructureTemplate> get(ResourceLocation id) {
        return Optional.empty();
    }
}
