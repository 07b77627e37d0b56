// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeProvider: collects the mod's recipes and writes them.
package net.minecraft.data.recipes;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeProvider implements DataProvider {
    private final PackOutput.PathProvider path;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.path = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
        this.registries = registries;
    }

    protected abstract void buildRecipes(RecipeOutput output);

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenAccept(provider -> {
            Set<ResourceLocation> ids = new HashSet<>();
            buildRecipes((id, recipe) -> {
                if (!ids.add(id)) throw new IllegalStateException("Duplicate recipe " + id);
                // Only the recipe file is written for each id; Minecraft's provider also writes
                // each recipe's unlock advancement.
                DataProvider.saveStable(output, recipe, path.json(id));
            });
        });
    }

    protected static Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }

    protected static ShapedRecipeBuilder stairBuilder(ItemLike stairs, Ingredient material) {
        return ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, stairs, 4)
                .define('#', material).pattern("#  ").pattern("## ").pattern("###");
    }

    protected static void slab(RecipeOutput output, RecipeCategory category, ItemLike slab, ItemLike material) {
        ShapedRecipeBuilder.shaped(category, slab, 6).define('#', material).pattern("###")
                .unlockedBy("has_" + BuiltInRegistries.ITEM.getKey(material.asItem()).getPath(), has(material))
                .save(output);
    }
}
