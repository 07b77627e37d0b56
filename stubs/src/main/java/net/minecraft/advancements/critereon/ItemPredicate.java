// Stand-in for Minecraft's net.minecraft.advancements.critereon.ItemPredicate: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Holds one item id only; vanilla also takes tags, lists and counts.
 */
public record ItemPredicate(Item item) {
    public static final Codec<ItemPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("items").forGetter(ItemPredicate::item)).apply(i, ItemPredicate::new));

    public boolean test(ItemStack stack) {
        return stack.is(item);
    }
}
