// Stand-in for Minecraft's net.minecraft.advancements.AdvancementTree: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class AdvancementTree {
    private final Map<ResourceLocation, AdvancementNode> nodes = new LinkedHashMap<>();

    /**
     * Holders whose parent never resolves are left out without any log, where Minecraft's tree
     * logs an error for them.
     */
    public void addAll(Collection<AdvancementHolder> holders) {
        List<AdvancementHolder> left = new ArrayList<>(holders);
        boolean added = true;
        while (added) {
            added = false;
            for (var it = left.iterator(); it.hasNext(); ) {
                AdvancementHolder holder = it.next();
                var parent = holder.value().parent();
                if (parent.isEmpty() || nodes.containsKey(parent.get())) {
                    nodes.put(holder.id(), new AdvancementNode(holder, parent.map(nodes::get).orElse(null)));
                    it.remove();
                    added = true;
                }
            }
        }
    }

    public AdvancementNode get(ResourceLocation id) {
        return nodes.get(id);
    }
}
