// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.EnumProperty: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    protected EnumProperty(String name, List<T> values) {
        super(name, values);
    }

    @SafeVarargs
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz, T... values) {
        return new EnumProperty<>(name, List.of(values.length == 0 ? clazz.getEnumConstants() : values));
    }
}
