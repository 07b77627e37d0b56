// Stand-in for NeoForge's net.neoforged.neoforge.client.model.generators.ConfiguredModel: a model with its rotation in a blockstate.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public final class ConfiguredModel {
    private final ModelFile model;
    private final int rotationX;
    private final int rotationY;
    private final boolean uvLock;

    public ConfiguredModel(ModelFile model, int rotationX, int rotationY, boolean uvLock) {
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.uvLock = uvLock;
    }

    public ConfiguredModel(ModelFile model) {
        this(model, 0, 0, false);
    }

    public static Builder<?> builder() {
        return new Builder<>(null);
    }

    Map<String, Object> toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("model", model.location.toString());
        if (rotationX != 0) json.put("x", rotationX);
        if (rotationY != 0) json.put("y", rotationY);
        if (uvLock) json.put("uvlock", true);
        return json;
    }

    public static final class Builder<T> {
        private final Function<ConfiguredModel[], T> callback;
        private ModelFile model;

        Builder(Function<ConfiguredModel[], T> callback) {
            this.callback = callback;
        }

        public Builder<T> modelFile(ModelFile model) {
            this.model = model;
            return this;
        }

        /**
         * Builds one model with no rotation or uvlock; NeoForge's builder can also set rotation,
         * uvlock and weight.
         */
        public ConfiguredModel[] build() {
            return new ConfiguredModel[] {new ConfiguredModel(model)};
        }

        public T addModel() {
            return callback.apply(build());
        }
    }
}
