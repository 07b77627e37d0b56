// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /**
     * Merges into main slots in index order and returns true only when the whole stack fits,
     * unlike Minecraft, which tries the selected slot and offhand first, returns true once any
     * part was taken, and in creative mode empties the stack.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < slot.getMaxStackSize()) {
                int move = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
            }
        }
        return stack.isEmpty();
    }

    private List<ItemStack> compartment(int[] slot) {
        for (List<ItemStack> list : List.of(items, armor, offhand)) {
            if (slot[0] < list.size()) return list;
            slot[0] -= list.size();
        }
        return null;
    }

    @Override
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        int[] s = {slot};
        List<ItemStack> list = compartment(s);
        return list == null ? ItemStack.EMPTY : list.get(s[0]);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        int[] s = {slot};
        List<ItemStack> list = compartment(s);
        if (list != null) list.set(s[0], stack);
    }

    @Override
    public void clearContent() {
        for (List<ItemStack> list : List.of(items, armor, offhand)) Collections.fill(list, ItemStack.EMPTY);
    }

    // Every carried stack (armour and offhand too) is ticked, as the game does each player tick.
    public void tick() {
        for (List<ItemStack> list : List.of(items, armor, offhand)) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isEmpty()) list.get(i).getItem().inventoryTick(list.get(i), player.level(), player, i, list == items && i == selected);
            }
        }
    }

    public void dropAll() {
        for (List<ItemStack> list : List.of(items, armor, offhand)) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isEmpty()) player.drop(list.get(i), true);
                list.set(i, ItemStack.EMPTY);
            }
        }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }
}
