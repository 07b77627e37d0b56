// Stand-in for NeoForge's net.neoforged.neoforge.client.model.generators.VariantBlockStateBuilder: a "variants" blockstate.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.function.Function;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder {
    private final Block block;
    private final Map<String, List<ConfiguredModel>> variants = new LinkedHashMap<>();

    VariantBlockStateBuilder(Block block) {
        this.block = block;
    }

    public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
        return forAllStatesExcept(mapper);
    }

    VariantBlockStateBuilder forAllStatesExcept(Function<BlockState, ConfiguredModel[]> mapper, String... ignored) {
        for (BlockState state : block.getStateDefinition().getPossibleStates()) {
            Map<String, String> values = new TreeMap<>();
            state.getValues().forEach((property, value) -> {
                if (!List.of(ignored).contains(property.getName())) values.put(property.getName(), name(value));
            });
            variants.computeIfAbsent(key(values), k -> new ArrayList<>(List.of(mapper.apply(state))));
        }
        return this;
    }

    public PartialBlockstate partialState() {
        return new PartialBlockstate();
    }

    private static String name(Object value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : value.toString();
    }

    private static String key(Map<String, String> values) {
        StringJoiner key = new StringJoiner(",");
        values.forEach((property, value) -> key.add(property + "=" + value));
        return key.toString();
    }

    Map<String, Object> toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        variants.forEach((key, models) -> json.put(key, models.size() == 1 ? models.getFirst().toJson()
                : models.stream().map(ConfiguredModel::toJson).toList()));
        return Map.of("variants", json);
    }

    public class PartialBlockstate {
        private final Map<String, String> values = new TreeMap<>();

        /**
         * Nothing checks that the block has this property; NeoForge's with throws for a property
         * the block lacks.
         */
        public <T extends Comparable<T>> PartialBlockstate with(Property<T> property, T value) {
            values.put(property.getName(), name(value));
            return this;
        }

        public ConfiguredModel.Builder<VariantBlockStateBuilder> modelForState() {
            return new ConfiguredModel.Builder<>(this::addModels);
        }

        public VariantBlockStateBuilder addModels(ConfiguredModel... models) {
            variants.computeIfAbsent(key(values), k -> new ArrayList<>()).addAll(List.of(models));
            return VariantBlockStateBuilder.this;
        }
    }
}
