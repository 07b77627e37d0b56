// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int weight;
    protected final int quality;
    protected final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.weight = weight;
        this.quality = quality;
        this.functions = functions;
    }

    /**
     * Passes the container itself to the consumer, where Minecraft passes a separate LootPoolEntry
     * object that the container keeps for itself; the canRun check and the true or false result
     * are the same.
     */
    @Override
    public boolean expand(LootContext context, Consumer<LootPoolSingletonContainer> out) {
        if (!canRun(context)) return false;
        out.accept(this);
        return true;
    }

    public int getWeight(float luck) {
        return Math.max(0, (int) Math.floor(weight + quality * luck));
    }

    public void createItemStack(Consumer<ItemStack> out, LootContext context) {
        createStack(stack -> {
            for (LootItemFunction function : functions) stack = function.apply(stack, context);
            out.accept(stack);
        }, context);
    }

    protected abstract void createStack(Consumer<ItemStack> out, LootContext context);

    protected static Builder<?> simpleBuilder(EntryConstructor constructor) {
        return new SimpleBuilder(constructor);
    }

    @FunctionalInterface
    protected interface EntryConstructor {
        LootPoolSingletonContainer build(int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions);
    }

    private static final class SimpleBuilder extends Builder<SimpleBuilder> {
        private final EntryConstructor constructor;

        SimpleBuilder(EntryConstructor constructor) {
            this.constructor = constructor;
        }

        @Override
        public LootPoolEntryContainer build() {
            return constructor.build(weight, quality, getConditions(), List.copyOf(functions));
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected int weight = 1;
        protected int quality;
        protected final List<LootItemFunction> functions = new ArrayList<>();

        public T setWeight(int weight) {
            this.weight = weight;
            return (T) this;
        }

        public T apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return (T) this;
        }
    }
}
