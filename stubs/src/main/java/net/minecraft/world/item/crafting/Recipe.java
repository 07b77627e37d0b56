// Stand-in for Minecraft's net.minecraft.world.item.crafting.Recipe: only what Faerithia calls, plain behaviour.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;

public interface Recipe {
    Codec<Recipe> CODEC = Codec.STRING.dispatch("type", Recipe::type, type -> switch (type) {
        case "minecraft:crafting_shaped" -> ShapedRecipe.CODEC;
        case "minecraft:crafting_shapeless" -> ShapelessRecipe.CODEC;
        // Unknown types throw here, while Minecraft's codec reports a decode error.
        case "minecraft:smelting", "minecraft:smoking", "minecraft:campfire_cooking" -> AbstractCookingRecipe.codec(type);
        default -> throw new IllegalArgumentException("Unknown recipe type: " + type);
    });

    String type();
}
