// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeCategory: the recipe book categories Faerithia uses.
package net.minecraft.data.recipes;

public enum RecipeCategory {
    BUILDING_BLOCKS, DECORATIONS, TOOLS, COMBAT, FOOD, BREWING, MISC
}
