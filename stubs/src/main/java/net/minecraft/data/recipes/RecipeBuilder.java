// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeBuilder: the shared part of the recipe builders.
package net.minecraft.data.recipes;

import com.mojang.serialization.JavaOps;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeBuilder {
    protected final RecipeCategory category;
    private final Item result;
    private final int count;
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    protected RecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    public RecipeBuilder unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public void save(RecipeOutput output) {
        save(output, BuiltInRegistries.ITEM.getKey(result));
    }

    public void save(RecipeOutput output, ResourceLocation id) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", type());
        json.put("category", bookCategory());
        addFields(json);
        Map<String, Object> stack = new LinkedHashMap<>();
        stack.put("count", count);
        stack.put("id", BuiltInRegistries.ITEM.getKey(result).toString());
        json.put("result", stack);
        // The criteria are only checked for being non-empty, and no unlock advancement is built.
        // Minecraft's builders save one alongside each recipe.
        output.accept(id, json);
    }

    protected abstract String type();

    protected abstract String bookCategory();

    protected abstract void addFields(Map<String, Object> json);

    static Object ingredient(Ingredient ingredient) {
        return Ingredient.CODEC.encodeStart(JavaOps.INSTANCE, ingredient).getOrThrow();
    }

    String craftingCategory() {
        return switch (category) {
            case BUILDING_BLOCKS -> "building";
            case TOOLS, COMBAT -> "equipment";
            default -> "misc";
        };
    }
}
