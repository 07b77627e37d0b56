// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipe: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.ItemStack;

public record ShapedRecipe(String category, Map<String, Ingredient> key, List<String> pattern, ItemStack result) implements Recipe {
    /**
     * Unlike Minecraft, this stub does not check pattern rows, sizes or key symbols.
     */
    public static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("category", "misc").forGetter(ShapedRecipe::category),
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(ShapedRecipe::key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(ShapedRecipe::pattern),
            ItemStack.CODEC.fieldOf("result").forGetter(ShapedRecipe::result)).apply(i, ShapedRecipe::new));

    @Override
    public String type() {
        return "minecraft:crafting_shaped";
    }
}
