// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.StringRepresentable;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }

    public String getName(T value) {
        return value instanceof StringRepresentable s ? s.getSerializedName() : value.toString();
    }

    public Optional<T> getValue(String name) {
        return values.stream().filter(v -> getName(v).equals(name)).findFirst();
    }

    /**
     * Gives just the name, whereas Minecraft's version also prints the value class and the
     * possible values.
     */
    @Override
    public String toString() { return name; }
}
