// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.LootItemFunctions: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only four function types are registered here, so any other vanilla function name is not found
 * when ROOT_CODEC decodes, unlike the game, which registers them all.
 */
public final class LootItemFunctions {
    public static final LootItemFunctionType<SetItemCountFunction> SET_COUNT = register("set_count", SetItemCountFunction.CODEC);
    public static final LootItemFunctionType<EnchantRandomlyFunction> ENCHANT_RANDOMLY =
            register("enchant_randomly", EnchantRandomlyFunction.CODEC);
    public static final LootItemFunctionType<SetPotionFunction> SET_POTION = register("set_potion", SetPotionFunction.CODEC);
    public static final LootItemFunctionType<EnchantedCountIncreaseFunction> ENCHANTED_COUNT_INCREASE =
            register("enchanted_count_increase", EnchantedCountIncreaseFunction.CODEC);
    public static final Codec<LootItemFunction> ROOT_CODEC = BuiltInRegistries.LOOT_FUNCTION_TYPE.byNameCodec()
            .dispatch("function", LootItemFunction::getType, LootItemFunctionType::codec);

    private LootItemFunctions() {
    }

    private static <T extends LootItemFunction> LootItemFunctionType<T> register(String name, MapCodec<T> codec) {
        return Registry.register(BuiltInRegistries.LOOT_FUNCTION_TYPE, ResourceLocation.withDefaultNamespace(name),
                new LootItemFunctionType<>(codec));
    }
}
