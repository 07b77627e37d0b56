// Stand-in for Minecraft's net.minecraft.nbt.NbtOps: converts between NBT tags and the plain Java values codecs use.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override
    public Tag fromJava(Object value) {
        return switch (value) {
            case Tag t -> t;
            case String s -> StringTag.valueOf(s);
            case Boolean b -> new NumericTag(Tag.TAG_BYTE, (byte) (b ? 1 : 0));
            case Byte b -> new NumericTag(Tag.TAG_BYTE, b);
            case Short s -> new NumericTag(Tag.TAG_SHORT, s);
            case Integer i -> new NumericTag(Tag.TAG_INT, i);
            case Long l -> new NumericTag(Tag.TAG_LONG, l);
            case Float f -> new NumericTag(Tag.TAG_FLOAT, f);
            case Number n -> new NumericTag(Tag.TAG_DOUBLE, n.doubleValue());
            case Map<?, ?> m -> {
                CompoundTag c = new CompoundTag();
                m.forEach((k, v) -> c.put(String.valueOf(k), fromJava(v)));
                yield c;
            }
            case List<?> l -> {
                ListTag out = new ListTag();
                for (Object o : l) out.add(fromJava(o));
                yield out;
            }
            default -> throw new IllegalArgumentException("Not a plain value: " + value);
        };
    }

    @Override
    public Object toJava(Tag tag) {
        return switch (tag) {
            case NumericTag n -> n.getAsNumber();
            case StringTag s -> s.value();
            case IntArrayTag a -> new ArrayList<Object>(java.util.Arrays.stream(a.values()).boxed().toList());
            case ListTag l -> new ArrayList<>(l.stream().map(this::toJava).toList());
            case CompoundTag c -> {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : c.getAllKeys()) m.put(k, toJava(c.get(k)));
                yield m;
            }
            // Any tag type not matched above throws here, while Minecraft's NbtOps converts every
            // tag type, byte and long arrays and the end tag included.
            default -> throw new IllegalArgumentException("Unknown tag: " + tag);
        };
    }
}
