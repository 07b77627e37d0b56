// Stand-in for Minecraft's net.minecraft.world.item.crafting.AbstractCookingRecipe: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.item.ItemStack;

public class AbstractCookingRecipe implements Recipe {
    private final String type;
    private final String category;
    private final Ingredient ingredient;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    AbstractCookingRecipe(String type, String category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.type = type;
        this.category = category;
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    /**
     * A missing cookingtime gives 200 for every type here, while Minecraft defaults smoking and
     * campfire cooking to 100.
     */
    static MapCodec<AbstractCookingRecipe> codec(String type) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("category", "misc").forGetter(r -> r.category),
                Ingredient.CODEC.fieldOf("ingredient").forGetter(r -> r.ingredient),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
                Codec.FLOAT.optionalFieldOf("experience", 0f).forGetter(r -> r.experience),
                Codec.INT.optionalFieldOf("cookingtime", 200).forGetter(r -> r.cookingTime))
                .apply(i, (c, in, out, xp, time) -> new AbstractCookingRecipe(type, c, in, out, xp, time)));
    }

    @Override
    public String type() {
        return type;
    }
}
