// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tick;

    public boolean isOnCooldown(Item item) {
        return ends.getOrDefault(item, 0) > tick;
    }

    public void addCooldown(Item item, int ticks) {
        ends.put(item, tick + ticks);
    }

    public void tick() {
        tick++;
        ends.values().removeIf(end -> end <= tick);
    }
}
