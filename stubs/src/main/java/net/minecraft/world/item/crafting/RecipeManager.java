// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        byName.clear();
        recipes.forEach(r -> byName.put(r.id(), r));
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return byName.values();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }
}
