// Stand-in for Minecraft's net.minecraft.nbt.ListTag: only what Faerithia calls, plain behaviour.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int index) { return list.get(index); }

    @Override
    public Tag set(int index, Tag tag) { return list.set(index, tag); }

    /**
     * Tags of any type can share one list, and getElementType reports only the first element's
     * type; Minecraft's ListTag throws UnsupportedOperationException on a mismatched add or set.
     */
    @Override
    public void add(int index, Tag tag) { list.add(index, tag); }

    @Override
    public Tag remove(int index) { return list.remove(index); }

    @Override
    public int size() { return list.size(); }

    /**
     * A negative index throws here, while Minecraft returns the empty default.
     */
    public CompoundTag getCompound(int index) { return index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag(); }

    public String getString(int index) { return index < size() ? get(index).getAsString() : ""; }

    public byte getElementType() { return list.isEmpty() ? 0 : list.getFirst().getId(); }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        for (Tag t : list) out.add(t.copy());
        return out;
    }

    @Override
    public String toString() { return list.toString(); }
}
