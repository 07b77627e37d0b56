// Stand-in for Minecraft's net.minecraft.data.recipes.ShapelessRecipeBuilder: a crafting_shapeless recipe.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class ShapelessRecipeBuilder extends RecipeBuilder {
    private final List<Object> ingredients = new ArrayList<>();

    private ShapelessRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        super(category, result, count);
    }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) {
        return shapeless(category, result, 1);
    }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) {
        return new ShapelessRecipeBuilder(category, result, count);
    }

    public ShapelessRecipeBuilder requires(ItemLike item) {
        return requires(item, 1);
    }

    public ShapelessRecipeBuilder requires(ItemLike item, int quantity) {
        for (int i = 0; i < quantity; i++) ingredients.add(ingredient(Ingredient.of(item)));
        return this;
    }

    @Override
    protected String type() {
        return "minecraft:crafting_shapeless";
    }

    @Override
    protected String bookCategory() {
        return craftingCategory();
    }

    /**
     * The ingredient list goes into a plain JSON map here, while Minecraft's builder builds a
     * ShapelessRecipe object and its unlock advancement for the recipe output.
     */
    @Override
    protected void addFields(Map<String, Object> json) {
        json.put("ingredients", ingredients);
    }
}
