// Stand-in for NeoForge's net.neoforged.neoforge.client.model.generators.ModelBuilder: a generated model (parent, textures, render type, elements).
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class ModelBuilder extends ModelFile {
    private ModelFile parent;
    private String renderType;
    private final Map<String, String> textures = new LinkedHashMap<>();
    private final List<ElementBuilder> elements = new ArrayList<>();

    ModelBuilder(ResourceLocation location) {
        super(location);
    }

    public ModelBuilder parent(ModelFile parent) {
        this.parent = parent;
        return this;
    }

    public ModelBuilder texture(String key, ResourceLocation texture) {
        // Nothing checks that the texture file exists; NeoForge's builder throws for a texture it
        // cannot find.
        textures.put(key, texture.toString());
        return this;
    }

    public ModelBuilder renderType(String renderType) {
        this.renderType = ResourceLocation.parse(renderType).toString();
        return this;
    }

    public ElementBuilder element() {
        ElementBuilder element = new ElementBuilder();
        elements.add(element);
        return element;
    }

    Map<String, Object> toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        if (parent != null) json.put("parent", parent.location.toString());
        if (renderType != null) json.put("render_type", renderType);
        if (!textures.isEmpty()) json.put("textures", textures);
        if (!elements.isEmpty()) json.put("elements", elements.stream().map(ElementBuilder::toJson).toList());
        return json;
    }

    public class ElementBuilder {
        private List<Float> from = List.of(0F, 0F, 0F);
        private List<Float> to = List.of(16F, 16F, 16F);
        private final Map<Direction, FaceBuilder> faces = new EnumMap<>(Direction.class);

        /**
         * Coordinates are not range-checked here; NeoForge rejects values outside -16 to 32.
         */
        public ElementBuilder from(float x, float y, float z) {
            from = List.of(x, y, z);
            return this;
        }

        public ElementBuilder to(float x, float y, float z) {
            to = List.of(x, y, z);
            return this;
        }

        public ElementBuilder textureAll(String texture) {
            return allFaces((direction, face) -> face.texture(texture));
        }

        public ElementBuilder allFaces(BiConsumer<Direction, FaceBuilder> action) {
            for (Direction direction : Direction.values()) action.accept(direction, faces.computeIfAbsent(direction, d -> new FaceBuilder()));
            return this;
        }

        public ModelBuilder end() {
            return ModelBuilder.this;
        }

        private Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("from", from);
            json.put("to", to);
            Map<String, Object> faceJson = new LinkedHashMap<>();
            faces.forEach((direction, face) -> faceJson.put(direction.name().toLowerCase(Locale.ROOT), face.toJson()));
            json.put("faces", faceJson);
            return json;
        }
    }

    public static class FaceBuilder {
        private String texture;
        private List<Float> uvs;

        public FaceBuilder texture(String texture) {
            this.texture = texture;
            return this;
        }

        public FaceBuilder uvs(float u1, float v1, float u2, float v2) {
            uvs = List.of(u1, v1, u2, v2);
            return this;
        }

        private Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            if (uvs != null) json.put("uv", uvs);
            // A face that never got a texture is written with a null texture here; NeoForge throws
            // instead.
            json.put("texture", texture);
            return json;
        }
    }
}
