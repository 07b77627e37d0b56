/*
 * Generates the mod's crafting, cooking and building recipes as data-generation output.
 * RecipeProvider calls buildRecipes with a RecipeOutput, and every recipe built there is passed to
 * that same output through save. Tool and armour recipes go through the gear helper, which fills a
 * shaped grid with one material and adds sticks where the pattern needs them. A recipe saved
 * without an explicit id takes its id from the result item, so any extra recipe for the same
 * result is given its own id.
 */
package com.calravan.faerithia.datagen;

import com.calravan.faerithia.Faerithia;
import com.calravan.faerithia.registry.ModBlocks;
import com.calravan.faerithia.registry.ModGear;
import com.calravan.faerithia.registry.ModItems;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class ModRecipeProvider extends RecipeProvider {

    public ModRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, lookupProvider);
    }

    /**
     * Builds and saves one shaped recipe where 'C' is the material and 'S' is a stick, and each
     * string in pattern is one grid row from top to bottom. Every pattern passed in must use 'C'
     * at least once, because 'C' is always defined. For example, the pickaxe rows "CCC", " S ", "
     * S " cost three of the material and two sticks.
     */
    private void gear(RecipeOutput output, ItemLike material, ItemLike result, RecipeCategory category,
                      String... pattern) {
        var builder = ShapedRecipeBuilder.shaped(category, result);
        // Tracks whether any row uses 'S', so the stick key is defined only when the grid needs
        // it; the vanilla shaped pattern rejects keys that no row uses, so the helmet and boots
        // patterns, which have no sticks, would fail to build otherwise.
        boolean sticks = false;
        for (String row : pattern) {
            builder.pattern(row);
            sticks |= row.contains("S");
        }
        builder.define('C', material);
        if (sticks) builder.define('S', Items.STICK);
        // The has_material criterion unlocks the recipe once the player holds the material, and a
        // builder needs at least one criterion before it can save. No id is passed, so each recipe
        // is named after its result and every gear piece gets a distinct id.
        builder.unlockedBy("has_material", has(material)).save(output);
    }

    /**
     * Each chain below ends in save(output), which emits the recipe together with its unlock
     * advancement.
     */
    @Override
    protected void buildRecipes(RecipeOutput output) {
        // -------- core items --------
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.FAE_SPARK.get())
                .pattern("GAG").pattern("AEA").pattern("GAG")
                .define('G', Items.GLOWSTONE_DUST).define('A', Items.AMETHYST_SHARD).define('E', Items.ENDER_PEARL)
                .unlockedBy("has_amethyst_shard", has(Items.AMETHYST_SHARD)).save(output);

        // Four bricks come from a 2x2 square of fae stone, so stone turns into bricks one for one.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModBlocks.RUNESTONE_BRICKS.get(), 4)
                .pattern("SS").pattern("SS").define('S', ModBlocks.FAE_STONE.get())
                .unlockedBy("has_fae_stone", has(ModBlocks.FAE_STONE.get())).save(output);

        // Four shards and one diamond placed in any slots give a single crystal.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.FAE_CRYSTAL.get())
                .requires(ModItems.FAE_SHARD.get(), 4).requires(Items.DIAMOND)
                .unlockedBy("has_fae_shard", has(ModItems.FAE_SHARD.get())).save(output);

        // -------- Fae Crystal gear --------
        gear(output, ModItems.FAE_CRYSTAL.get(), ModGear.FAE_CRYSTAL_SWORD.get(), RecipeCategory.COMBAT, "C", "C", "S");
        gear(output, ModItems.FAE_CRYSTAL.get(), ModGear.FAE_CRYSTAL_PICKAXE.get(), RecipeCategory.TOOLS, "CCC", " S ", " S ");
        gear(output, ModItems.FAE_CRYSTAL.get(), ModGear.FAE_CRYSTAL_AXE.get(), RecipeCategory.TOOLS, "CC", "CS", " S");
        gear(output, ModItems.FAE_CRYSTAL.get(), ModGear.FAE_CRYSTAL_SHOVEL.get(), RecipeCategory.TOOLS, "C", "S", "S");
        gear(output, ModItems.FAE_CRYSTAL.get(), ModGear.FAE_CRYSTAL_HOE.get(), RecipeCategory.TOOLS, "CC", " S", " S");
        // The helmet and boots use only 'C', so gear defines no stick key for them; their two-row
        // patterns fit any two adjacent rows of the grid.
        gear(output, ModItems.FAE_CRYSTAL.get(), ModGear.FAE_CRYSTAL_HELMET.get(), RecipeCategory.COMBAT, "CCC", "C C");
        gear(output, ModItems.FAE_CRYSTAL.get(), ModGear.FAE_CRYSTAL_CHESTPLATE.get(), RecipeCategory.COMBAT, "C C", "CCC", "CCC");
        gear(output, ModItems.FAE_CRYSTAL.get(), ModGear.FAE_CRYSTAL_LEGGINGS.get(), RecipeCategory.COMBAT, "CCC", "C C", "C C");
        gear(output, ModItems.FAE_CRYSTAL.get(), ModGear.FAE_CRYSTAL_BOOTS.get(), RecipeCategory.COMBAT, "C C", "C C");

        // -------- Lunarite gear --------
        gear(output, ModItems.LUNARITE.get(), ModGear.LUNARITE_SWORD.get(), RecipeCategory.COMBAT, "C", "C", "S");
        gear(output, ModItems.LUNARITE.get(), ModGear.LUNARITE_PICKAXE.get(), RecipeCategory.TOOLS, "CCC", " S ", " S ");
        gear(output, ModItems.LUNARITE.get(), ModGear.LUNARITE_AXE.get(), RecipeCategory.TOOLS, "CC", "CS", " S");
        gear(output, ModItems.LUNARITE.get(), ModGear.LUNARITE_SHOVEL.get(), RecipeCategory.TOOLS, "C", "S", "S");
        gear(output, ModItems.LUNARITE.get(), ModGear.LUNARITE_HOE.get(), RecipeCategory.TOOLS, "CC", " S", " S");
        gear(output, ModItems.LUNARITE.get(), ModGear.LUNARITE_HELMET.get(), RecipeCategory.COMBAT, "CCC", "C C");
        gear(output, ModItems.LUNARITE.get(), ModGear.LUNARITE_CHESTPLATE.get(), RecipeCategory.COMBAT, "C C", "CCC", "CCC");
        gear(output, ModItems.LUNARITE.get(), ModGear.LUNARITE_LEGGINGS.get(), RecipeCategory.COMBAT, "CCC", "C C", "C C");
        gear(output, ModItems.LUNARITE.get(), ModGear.LUNARITE_BOOTS.get(), RecipeCategory.COMBAT, "C C", "C C");

        // -------- food --------
        ShapedRecipeBuilder.shaped(RecipeCategory.FOOD, ModItems.HONEY_CAKE.get())
                .pattern(" F ").pattern("WHW").define('F', ModBlocks.SUNPETAL.get()).define('W', Items.WHEAT)
                .define('H', Items.HONEY_BOTTLE).unlockedBy("has_sunpetal", has(ModBlocks.SUNPETAL.get())).save(output);

        // Two glowberries, one wheat and one sugar make one tart, in any arrangement.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.FOOD, ModItems.GLOWBERRY_TART.get())
                .requires(ModItems.GLOWBERRIES.get(), 2).requires(Items.WHEAT).requires(Items.SUGAR)
                .unlockedBy("has_glowberries", has(ModItems.GLOWBERRIES.get())).save(output);

        // cook the fish: smelting, smoking and campfire
        for (ItemLike[] fish : List.of(
                new ItemLike[]{ModItems.PEARLFIN.get(), ModItems.COOKED_PEARLFIN.get()},
                new ItemLike[]{ModItems.GLOWFIN.get(), ModItems.COOKED_GLOWFIN.get()})) {
            // The registry path of the cooked item names all three cooking recipes, and the
            // suffixes keep their ids apart, because three recipes with the same result would
            // otherwise share one id.
            String name = BuiltInRegistries.ITEM.getKey(fish[1].asItem()).getPath();
            // Cooking times are in ticks at 20 per second: 200 in a furnace is 10 seconds, 100 in
            // a smoker is 5 and 600 on a campfire is 30. Each method gives 0.35 experience.
            SimpleCookingRecipeBuilder.smelting(Ingredient.of(fish[0]), RecipeCategory.FOOD, fish[1], 0.35f, 200)
                    .unlockedBy("has_fish", has(fish[0])).save(output, Faerithia.id(name));
            SimpleCookingRecipeBuilder.smoking(Ingredient.of(fish[0]), RecipeCategory.FOOD, fish[1], 0.35f, 100)
                    .unlockedBy("has_fish", has(fish[0])).save(output, Faerithia.id(name + "_from_smoking"));
            SimpleCookingRecipeBuilder.campfireCooking(Ingredient.of(fish[0]), RecipeCategory.FOOD, fish[1], 0.35f, 600)
                    .unlockedBy("has_fish", has(fish[0])).save(output, Faerithia.id(name + "_from_campfire_cooking"));
        }

        // The stew needs a bowl, two glimmercaps and one glimmer spore.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.FOOD, ModItems.GLIMMERCAP_STEW.get())
                .requires(Items.BOWL).requires(ModBlocks.GLIMMERCAP.get(), 2).requires(ModItems.GLIMMER_SPORE.get())
                .unlockedBy("has_glimmercap", has(ModBlocks.GLIMMERCAP.get())).save(output);

        // -------- building --------
        stairBuilder(ModBlocks.GLOWBLOOM_STAIRS.get(), Ingredient.of(ModBlocks.GLOWBLOOM_PLANKS.get()))
                .unlockedBy("has_planks", has(ModBlocks.GLOWBLOOM_PLANKS.get())).save(output);
        // slab saves its own recipe with an unlock on the planks, unlike stairBuilder above, which
        // returns a builder that still needs unlockedBy and save.
        slab(output, RecipeCategory.BUILDING_BLOCKS, ModBlocks.GLOWBLOOM_SLAB.get(), ModBlocks.GLOWBLOOM_PLANKS.get());

        stairBuilder(ModBlocks.RUNESTONE_BRICK_STAIRS.get(), Ingredient.of(ModBlocks.RUNESTONE_BRICKS.get()))
                .unlockedBy("has_bricks", has(ModBlocks.RUNESTONE_BRICKS.get())).save(output);
        slab(output, RecipeCategory.BUILDING_BLOCKS, ModBlocks.RUNESTONE_BRICK_SLAB.get(), ModBlocks.RUNESTONE_BRICKS.get());

        // Eight bricks surround one gold ingot and eight come back, so the gold is the only added
        // cost.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ModBlocks.GILDED_BRICKS.get(), 8)
                .pattern("BBB").pattern("BGB").pattern("BBB")
                .define('B', ModBlocks.RUNESTONE_BRICKS.get()).define('G', Items.GOLD_INGOT)
                .unlockedBy("has_runestone_bricks", has(ModBlocks.RUNESTONE_BRICKS.get())).save(output);
        // cloud wool back to white wool
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, Items.WHITE_WOOL)
                .requires(ModBlocks.CLOUD_WOOL.get()).unlockedBy("has_cloud_wool", has(ModBlocks.CLOUD_WOOL.get()))
                .save(output, Faerithia.id("white_wool_from_cloud_wool"));

        // wood to planks
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, ModBlocks.EMBERWOOD_PLANKS.get(), 4)
                .requires(ModBlocks.EMBERWOOD_LOG.get()).unlockedBy("has_emberwood_log", has(ModBlocks.EMBERWOOD_LOG.get())).save(output);
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, ModBlocks.WILLOW_PLANKS.get(), 4)
                .requires(ModBlocks.WILLOW_LOG.get()).unlockedBy("has_willow_log", has(ModBlocks.WILLOW_LOG.get())).save(output);

        // Four runestone bricks in the corners, four shards on the edges and a glowbloom in the
        // centre give four lanterns.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, ModBlocks.FAE_LANTERN.get(), 4)
                .pattern("RSR").pattern("SGS").pattern("RSR")
                .define('R', ModBlocks.RUNESTONE_BRICKS.get()).define('S', ModItems.FAE_SHARD.get()).define('G', ModBlocks.GLOWBLOOM.get())
                .unlockedBy("has_fae_shard", has(ModItems.FAE_SHARD.get())).save(output);

        // -------- combat & brewing --------
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.FROSTFANG_DAGGER.get())
                .pattern("F").pattern("F").pattern("A").define('F', ModItems.FROST_FANG.get()).define('A', ModItems.MOSS_ANTLER.get())
                .unlockedBy("has_frost_fang", has(ModItems.FROST_FANG.get())).save(output);

        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.EMBER_CHARM.get())
                .pattern(" E ").pattern("ESE").pattern(" E ").define('E', ModItems.EMBER_SCALE.get()).define('S', ModItems.FAE_SPARK.get())
                .unlockedBy("has_ember_scale", has(ModItems.EMBER_SCALE.get())).save(output);

        // Reading the rows top to bottom, a shard sits above pearl, pearl sand, pearl, with one
        // more pearl below, so the flask takes three pearls in all.
        ShapedRecipeBuilder.shaped(RecipeCategory.BREWING, ModItems.TIDE_FLASK.get())
                .pattern(" S ").pattern("PNP").pattern(" P ")
                .define('S', ModItems.FAE_SHARD.get()).define('P', ModItems.TIDE_PEARL.get()).define('N', ModBlocks.PEARL_SAND.get())
                .unlockedBy("has_tide_pearl", has(ModItems.TIDE_PEARL.get())).save(output);
        // Three petals and one glowberry yield two poultices.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BREWING, ModItems.PETAL_POULTICE.get(), 2)
                .requires(ModItems.BLOOM_PETAL.get(), 3).requires(ModItems.GLOWBERRIES.get())
                .unlockedBy("has_bloom_petal", has(ModItems.BLOOM_PETAL.get())).save(output);

        // Three spores and one glimmercap yield two pouches.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.COMBAT, ModItems.SPORE_POUCH.get(), 2)
                .requires(ModItems.GLIMMER_SPORE.get(), 3).requires(ModBlocks.GLIMMERCAP.get())
                .unlockedBy("has_glimmer_spore", has(ModItems.GLIMMER_SPORE.get())).save(output);

        // glowbloom log to planks
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, ModBlocks.GLOWBLOOM_PLANKS.get(), 4)
                .requires(ModBlocks.GLOWBLOOM_LOG.get()).unlockedBy("has_glowbloom_log", has(ModBlocks.GLOWBLOOM_LOG.get()))
                .save(output);
    }
}
