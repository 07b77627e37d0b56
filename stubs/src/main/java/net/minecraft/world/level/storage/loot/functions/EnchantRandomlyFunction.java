// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class EnchantRandomlyFunction extends LootItemConditionalFunction {
    public static final MapCodec<EnchantRandomlyFunction> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(f -> f.predicates))
            .apply(i, EnchantRandomlyFunction::new));

    EnchantRandomlyFunction(List<LootItemCondition> predicates) {
        super(predicates);
    }

    /**
     * The registries argument is ignored in this stub, whereas the game's builder looks up the
     * enchantments it may apply through it.
     */
    public static LootItemConditionalFunction.Builder<?> randomApplicableEnchantment(HolderLookup.Provider registries) {
        return simpleBuilder(EnchantRandomlyFunction::new);
    }

    @Override
    public LootItemFunctionType<EnchantRandomlyFunction> getType() {
        return LootItemFunctions.ENCHANT_RANDOMLY;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        // The stand-in has no enchantments, so there is none to apply.
        return stack;
    }
}
