// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.SetPotionFunction: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class SetPotionFunction extends LootItemConditionalFunction {
    public static final MapCodec<SetPotionFunction> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(f -> f.predicates),
            BuiltInRegistries.POTION.holderByNameCodec().fieldOf("id").forGetter(f -> f.potion)).apply(i, SetPotionFunction::new));
    private final Holder<Potion> potion;

    SetPotionFunction(List<LootItemCondition> predicates, Holder<Potion> potion) {
        super(predicates);
        this.potion = potion;
    }

    public static LootItemConditionalFunction.Builder<?> setPotion(Holder<Potion> potion) {
        return simpleBuilder(p -> new SetPotionFunction(p, potion));
    }

    @Override
    public LootItemFunctionType<SetPotionFunction> getType() {
        return LootItemFunctions.SET_POTION;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        // This stub replaces any existing potion contents outright, whereas the game updates them
        // with the new potion and keeps custom colour and effects already on the stack.
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }
}
