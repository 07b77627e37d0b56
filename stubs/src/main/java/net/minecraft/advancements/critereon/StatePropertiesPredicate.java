// Stand-in for Minecraft's net.minecraft.advancements.critereon.StatePropertiesPredicate: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record StatePropertiesPredicate(Map<String, String> properties) {
    /**
     * Property values are exact strings only; vanilla also accepts min/max ranges.
     */
    public static final Codec<StatePropertiesPredicate> CODEC = Codec.unboundedMap(Codec.STRING, Codec.STRING)
            .xmap(StatePropertiesPredicate::new, StatePropertiesPredicate::properties);

    public boolean matches(BlockState state) {
        for (Map.Entry<String, String> want : properties.entrySet()) {
            boolean found = false;
            for (Map.Entry<Property<?>, Comparable<?>> has : state.getValues().entrySet()) {
                Object v = has.getValue();
                String name = v instanceof StringRepresentable s ? s.getSerializedName() : String.valueOf(v);
                if (has.getKey().getName().equals(want.getKey()) && name.equals(want.getValue())) found = true;
            }
            if (!found) return false;
        }
        return true;
    }

    public static class Builder {
        private final Map<String, String> properties = new LinkedHashMap<>();

        public static Builder properties() {
            return new Builder();
        }

        public Builder hasProperty(Property<Integer> property, int value) {
            properties.put(property.getName(), Integer.toString(value));
            return this;
        }

        public <T extends Comparable<T> & StringRepresentable> Builder hasProperty(Property<T> property, T value) {
            properties.put(property.getName(), value.getSerializedName());
            return this;
        }

        public Optional<StatePropertiesPredicate> build() {
            return Optional.of(new StatePropertiesPredicate(Map.copyOf(properties)));
        }
    }
}
