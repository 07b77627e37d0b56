// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final List<LootItemCondition> predicates;

    protected LootItemConditionalFunction(List<LootItemCondition> predicates) {
        this.predicates = predicates;
    }

    protected static <T extends LootItemConditionalFunction> Products.P1<T, List<LootItemCondition>>
            commonFields(RecordCodecBuilder.Instance<T> instance) {
        return instance.group(LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of())
                .forGetter(f -> f.predicates));
    }

    @Override
    public abstract LootItemFunctionType<? extends LootItemConditionalFunction> getType();

    @Override
    public final ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition condition : predicates) {
            if (!condition.test(context)) return stack;
        }
        return run(stack, context);
    }

    protected abstract ItemStack run(ItemStack stack, LootContext context);

    protected static Builder<?> simpleBuilder(Function<List<LootItemCondition>, LootItemFunction> constructor) {
        return new SimpleBuilder(constructor);
    }

    private static final class SimpleBuilder extends Builder<SimpleBuilder> {
        private final Function<List<LootItemCondition>, LootItemFunction> constructor;

        SimpleBuilder(Function<List<LootItemCondition>, LootItemFunction> constructor) {
            this.constructor = constructor;
        }

        @Override
        public LootItemFunction build() {
            return constructor.apply(getConditions());
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> implements LootItemFunction.Builder {
        private final List<LootItemCondition> conditions = new ArrayList<>();

        public T when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return (T) this;
        }

        protected List<LootItemCondition> getConditions() {
            return List.copyOf(conditions);
        }
    }
}
