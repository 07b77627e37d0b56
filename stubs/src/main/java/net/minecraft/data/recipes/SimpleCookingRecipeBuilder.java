// Stand-in for Minecraft's net.minecraft.data.recipes.SimpleCookingRecipeBuilder: smelting, smoking and campfire recipes.
package net.minecraft.data.recipes;

import java.util.Map;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class SimpleCookingRecipeBuilder extends RecipeBuilder {
    private final String type;
    private final Ingredient ingredient;
    private final float experience;
    private final int cookingTime;

    private SimpleCookingRecipeBuilder(String type, Ingredient ingredient, RecipeCategory category, ItemLike result,
                                       float experience, int cookingTime) {
        super(category, result, 1);
        this.type = type;
        this.ingredient = ingredient;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public static SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category, ItemLike result,
                                                      float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("smelting", ingredient, category, result, experience, cookingTime);
    }

    public static SimpleCookingRecipeBuilder smoking(Ingredient ingredient, RecipeCategory category, ItemLike result,
                                                     float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("smoking", ingredient, category, result, experience, cookingTime);
    }

    public static SimpleCookingRecipeBuilder campfireCooking(Ingredient ingredient, RecipeCategory category, ItemLike result,
                                                             float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("campfire_cooking", ingredient, category, result, experience, cookingTime);
    }

    @Override
    protected String type() {
        return "minecraft:" + type;
    }

    @Override
    protected String bookCategory() {
        // Here the book category comes from the recipe category. Minecraft's takes the smelting
        // category from the result item: an edible result gives food, a block item gives blocks,
        // and anything else gives misc.
        if (!type.equals("smelting") || category == RecipeCategory.FOOD) return "food";
        return category == RecipeCategory.BUILDING_BLOCKS ? "blocks" : "misc";
    }

    @Override
    protected void addFields(Map<String, Object> json) {
        json.put("cookingtime", cookingTime);
        json.put("experience", experience);
        json.put("ingredient", ingredient(ingredient));
    }
}
