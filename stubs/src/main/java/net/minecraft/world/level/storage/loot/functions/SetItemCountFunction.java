// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.SetItemCountFunction: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction extends LootItemConditionalFunction {
    public static final MapCodec<SetItemCountFunction> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(f -> f.predicates),
            NumberProvider.CODEC.fieldOf("count").forGetter(f -> f.value),
            Codec.BOOL.optionalFieldOf("add", false).forGetter(f -> f.add)).apply(i, SetItemCountFunction::new));
    private final NumberProvider value;
    private final boolean add;

    SetItemCountFunction(List<LootItemCondition> predicates, NumberProvider value, boolean add) {
        super(predicates);
        this.value = value;
        this.add = add;
    }

    public static LootItemConditionalFunction.Builder<?> setCount(NumberProvider value) {
        return simpleBuilder(p -> new SetItemCountFunction(p, value, false));
    }

    @Override
    public LootItemFunctionType<SetItemCountFunction> getType() {
        return LootItemFunctions.SET_COUNT;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        // Unlike the game, which clamps the new count to between 0 and the stack's maximum size,
        // this stub passes the unclamped value to setCount.
        stack.setCount((add ? stack.getCount() : 0) + value.getInt(context));
        return stack;
    }
}
