// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.properties = List.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(List.of(Map.of()));
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new HashMap<>(c);
                    m.put(p, v);
                    next.add(Map.copyOf(m));
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) states.put(c, factory.apply(owner, c));
    }

    public S any() { return states.values().iterator().next(); }

    public List<S> getPossibleStates() { return List.copyOf(states.values()); }

    public List<Property<?>> getProperties() { return properties; }

    S with(Map<Property<?>, Comparable<?>> values) { return states.get(values); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * Only duplicate names are rejected, whereas Minecraft also rejects names with characters
         * other than lowercase letters, digits and underscores, and properties with fewer than two
         * values.
         */
        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                if (properties.stream().anyMatch(q -> q.getName().equals(p.getName())))
                    throw new IllegalArgumentException("Duplicate property " + p.getName());
                properties.add(p);
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
