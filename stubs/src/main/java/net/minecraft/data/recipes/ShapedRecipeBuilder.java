// Stand-in for Minecraft's net.minecraft.data.recipes.ShapedRecipeBuilder: a crafting_shaped recipe.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class ShapedRecipeBuilder extends RecipeBuilder {
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, Ingredient> key = new LinkedHashMap<>();

    private ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        super(category, result, count);
    }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) {
        return shaped(category, result, 1);
    }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(category, result, count);
    }

    public ShapedRecipeBuilder pattern(String row) {
        if (!rows.isEmpty() && row.length() != rows.getFirst().length())
            throw new IllegalArgumentException("Pattern must be the same width on every line");
        rows.add(row);
        return this;
    }

    public ShapedRecipeBuilder define(char symbol, ItemLike item) {
        return define(symbol, Ingredient.of(item));
    }

    public ShapedRecipeBuilder define(char symbol, Ingredient ingredient) {
        // A space can be defined as a symbol here; Minecraft's builder rejects ' ' as reserved.
        if (key.put(symbol, ingredient) != null) throw new IllegalArgumentException("Symbol '" + symbol + "' is already defined");
        return this;
    }

    @Override
    protected String type() {
        return "minecraft:crafting_shaped";
    }

    @Override
    protected String bookCategory() {
        return craftingCategory();
    }

    @Override
    protected void addFields(Map<String, Object> json) {
        Map<String, Object> keys = new LinkedHashMap<>();
        key.forEach((symbol, ingredient) -> {
            if (rows.stream().noneMatch(row -> row.indexOf(symbol) >= 0))
                throw new IllegalStateException("Symbol '" + symbol + "' is defined but not used");
            keys.put(String.valueOf(symbol), ingredient(ingredient));
        });
        // An empty pattern passes these checks here; Minecraft's builder fails when no pattern is
        // defined.
        for (String row : rows)
            for (char c : row.toCharArray())
                if (c != ' ' && !key.containsKey(c)) throw new IllegalStateException("Symbol '" + c + "' is not defined");
        json.put("key", keys);
        json.put("pattern", new ArrayList<Object>(rows));
    }
}
