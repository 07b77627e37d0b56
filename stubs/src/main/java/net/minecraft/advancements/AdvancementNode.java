// Stand-in for Minecraft's net.minecraft.advancements.AdvancementNode: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementNode {
    private final AdvancementHolder holder;
    private final Set<AdvancementNode> children = new LinkedHashSet<>();

    /**
     * Joins its parent's children itself; in Minecraft the tree adds it.
     */
    AdvancementNode(AdvancementHolder holder, AdvancementNode parent) {
        this.holder = holder;
        if (parent != null) parent.children.add(this);
    }

    public AdvancementHolder holder() {
        return holder;
    }

    public Advancement advancement() {
        return holder.value();
    }

    public Iterable<AdvancementNode> children() {
        return children;
    }
}
