// Stand-in for Minecraft's numeric NBT tags (net.minecraft.nbt.NumericTag and its byte/short/int/long/float/double kinds).
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public Number getAsNumber() { return value; }

    @Override
    public byte getId() { return id; }

    @Override
    public Tag copy() { return this; }

    /**
     * Number.equals makes 0.0 unequal to -0.0 and NaN equal to NaN, unlike Minecraft's ==
     * comparison.
     */
    @Override
    public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode() * 31 + id; }

    @Override
    public String toString() {
        return value + switch (id) {
            case TAG_BYTE -> "b";
            case TAG_SHORT -> "s";
            case TAG_LONG -> "L";
            case TAG_FLOAT -> "f";
            case TAG_DOUBLE -> "d";
            default -> "";
        };
    }
}
