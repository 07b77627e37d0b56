// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.EnchantedCountIncreaseFunction: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class EnchantedCountIncreaseFunction extends LootItemConditionalFunction {
    public static final MapCodec<EnchantedCountIncreaseFunction> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(f -> f.predicates),
            NumberProvider.CODEC.fieldOf("count").forGetter(f -> f.value)).apply(i, EnchantedCountIncreaseFunction::new));
    private final NumberProvider value;

    EnchantedCountIncreaseFunction(List<LootItemCondition> predicates, NumberProvider value) {
        super(predicates);
        this.value = value;
    }

    /**
     * The registries argument is ignored in this stub, whereas the game looks up the looting
     * enchantment through it, and there is no count limit as the game's function has.
     */
    public static LootItemConditionalFunction.Builder<?> lootingMultiplier(HolderLookup.Provider registries, NumberProvider value) {
        return simpleBuilder(p -> new EnchantedCountIncreaseFunction(p, value));
    }

    @Override
    public LootItemFunctionType<EnchantedCountIncreaseFunction> getType() {
        return LootItemFunctions.ENCHANTED_COUNT_INCREASE;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        // Looting level is 0: the stand-in has no enchantments, so value * 0 extra items.
        return stack;
    }
}
