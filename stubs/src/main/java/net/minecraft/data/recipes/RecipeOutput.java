// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeOutput: receives each saved recipe as its JSON value.
package net.minecraft.data.recipes;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public interface RecipeOutput {
    void accept(ResourceLocation id, Map<String, Object> recipe);
}
