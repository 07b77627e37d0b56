// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    /**
     * This reads only a list of item objects, while Minecraft also accepts a single object and tag
     * entries.
     */
    public static final Codec<Ingredient> CODEC = BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").codec().listOf()
            .xmap(Ingredient::new, i -> i.items);
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = List.copyOf(items);
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toList());
    }

    @Override
    public boolean test(ItemStack stack) {
        return stack != null && items.contains(stack.getItem());
    }
}
