// Stand-in for Minecraft's net.minecraft.advancements.critereon.ContextAwarePredicate: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements.critereon;

import net.minecraft.world.entity.Entity;

public record ContextAwarePredicate(EntityPredicate entity) {
    public boolean matches(Entity target) {
        return entity.matches(target);
    }
}
