// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager: the loaded advancements (the runner loads them).
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();
    private AdvancementTree tree = new AdvancementTree();

    /**
     * Takes ready holders, where Minecraft parses advancement JSON from data packs.
     */
    public void load(Collection<AdvancementHolder> holders) {
        advancements.clear();
        for (AdvancementHolder h : holders) advancements.put(h.id(), h);
        tree = new AdvancementTree();
        tree.addAll(advancements.values());
    }

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    public AdvancementTree tree() { return tree; }
}
