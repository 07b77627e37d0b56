// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class StructurePoolElement {
    /**
     * Every element decodes as a single pool element with only location and projection;
     * Minecraft's single element also needs a processors list and keeps other element types
     * distinct.
     */
    public static final Codec<StructurePoolElement> CODEC = Codec.STRING.dispatch("element_type", e -> "minecraft:single_pool_element",
            t -> RecordCodecBuilder.<StructurePoolElement>mapCodec(i -> i.group(
                    ResourceLocation.CODEC.fieldOf("location").forGetter(e -> e.location),
                    StructureTemplatePool.Projection.CODEC.fieldOf("projection").forGetter(e -> e.projection)
            ).apply(i, StructurePoolElement::new)));
    private final ResourceLocation location;
    private final StructureTemplatePool.Projection projection;

    private StructurePoolElement(ResourceLocation location, StructureTemplatePool.Projection projection) {
        this.location = location;
        this.projection = projection;
    }

    public static Function<StructureTemplatePool.Projection, StructurePoolElement> single(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        return projection -> new StructurePoolElement(location, projection);
    }

    public BoundingBox getBoundingBox(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        return templates.get(location).map(t -> t.getBoundingBox(new StructurePlaceSettings().setRotation(rotation), pos))
                .orElseGet(() -> new BoundingBox(pos));
    }

    public int getGroundLevelDelta() {
        return 1;
    }
}
