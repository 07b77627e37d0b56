// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapelessRecipe: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public record ShapelessRecipe(String category, List<Ingredient> ingredients, ItemStack result) implements Recipe {
    /**
     * Unlike Minecraft, this stub does not reject an empty list or more than nine ingredients.
     */
    public static final MapCodec<ShapelessRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("category", "misc").forGetter(ShapelessRecipe::category),
            Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(ShapelessRecipe::ingredients),
            ItemStack.CODEC.fieldOf("result").forGetter(ShapelessRecipe::result)).apply(i, ShapelessRecipe::new));

    @Override
    public String type() {
        return "minecraft:crafting_shapeless";
    }
}
