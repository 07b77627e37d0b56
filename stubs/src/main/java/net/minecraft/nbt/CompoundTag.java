// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: a map of named tags, plain behaviour.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    /**
     * Keeps keys in insertion order, so getAllKeys and toString list them as they were put;
     * Minecraft's CompoundTag is backed by a HashMap, whose order does not follow insertion.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public void putByte(String key, byte v) { put(key, new NumericTag(TAG_BYTE, v)); }

    public void putShort(String key, short v) { put(key, new NumericTag(TAG_SHORT, v)); }

    public void putInt(String key, int v) { put(key, new NumericTag(TAG_INT, v)); }

    public void putLong(String key, long v) { put(key, new NumericTag(TAG_LONG, v)); }

    public void putFloat(String key, float v) { put(key, new NumericTag(TAG_FLOAT, v)); }

    public void putDouble(String key, double v) { put(key, new NumericTag(TAG_DOUBLE, v)); }

    public void putBoolean(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }

    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }

    public void putIntArray(String key, int[] v) { put(key, new IntArrayTag(v)); }

    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public Tag get(String key) { return tags.get(key); }

    public byte getTagType(String key) {
        Tag t = tags.get(key);
        return t == null ? 0 : t.getId();
    }

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        byte id = getTagType(key);
        return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsNumber() : 0; }

    public byte getByte(String key) { return number(key).byteValue(); }

    public short getShort(String key) { return number(key).shortValue(); }

    public int getInt(String key) { return number(key).intValue(); }

    public long getLong(String key) { return number(key).longValue(); }

    public float getFloat(String key) { return number(key).floatValue(); }

    public double getDouble(String key) { return number(key).doubleValue(); }

    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag a ? a.values() : new int[0]; }

    public boolean hasUUID(String key) { return getIntArray(key).length == 4; }

    /**
     * An array longer than four is read from its first four values here, and a shorter or absent
     * one fails with ArrayIndexOutOfBoundsException; Minecraft rejects any length but four with
     * IllegalArgumentException.
     */
    public UUID getUUID(String key) {
        int[] a = getIntArray(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public void remove(String key) { tags.remove(key); }

    public boolean isEmpty() { return tags.isEmpty(); }

    public int size() { return tags.size(); }

    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c);
            else put(k, v.copy());
        });
        return this;
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        tags.forEach((k, v) -> out.put(k, v.copy()));
        return out;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
