// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag: only what Faerithia calls, plain behaviour.
package net.minecraft.nbt;

import java.util.Arrays;

public record IntArrayTag(int[] values) implements Tag {
    @Override
    public byte getId() { return TAG_INT_ARRAY; }

    @Override
    public Tag copy() { return new IntArrayTag(values.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.values, values); }

    @Override
    public int hashCode() { return Arrays.hashCode(values); }

    @Override
    public String toString() { return "[I;" + String.join(",", Arrays.stream(values).mapToObj(String::valueOf).toList()) + "]"; }
}
