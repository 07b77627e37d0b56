// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootPool: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctions;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    /**
     * No bonus_rolls field here; Minecraft adds luck-scaled bonus rolls to the roll count.
     */
    public static final Codec<LootPool> CODEC = RecordCodecBuilder.create(i -> i.group(
            LootPoolEntryContainer.CODEC.listOf().fieldOf("entries").forGetter(p -> p.entries),
            LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(p -> p.conditions),
            LootItemFunctions.ROOT_CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(p -> p.functions),
            NumberProvider.CODEC.fieldOf("rolls").forGetter(p -> p.rolls)).apply(i, LootPool::new));
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;
    private final NumberProvider rolls;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, List<LootItemFunction> functions,
            NumberProvider rolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.functions = functions;
        this.rolls = rolls;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public void addRandomItems(Consumer<ItemStack> out, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return;
        }
        Consumer<ItemStack> sink = stack -> {
            for (LootItemFunction function : functions) stack = function.apply(stack, context);
            out.accept(stack);
        };
        int n = rolls.getInt(context);
        for (int roll = 0; roll < n; roll++) addRandomItem(sink, context);
    }

    private void addRandomItem(Consumer<ItemStack> out, LootContext context) {
        List<LootPoolSingletonContainer> candidates = new ArrayList<>();
        int total = 0;
        for (LootPoolEntryContainer entry : entries) {
            entry.expand(context, candidates::add);
        }
        // Candidates with zero or negative weight stay in the list and count toward the total
        // here; Minecraft drops them first.
        for (LootPoolSingletonContainer c : candidates) total += c.getWeight(context.getLuck());
        if (total <= 0) return;
        // A random value is drawn even for a single candidate here, while Minecraft skips the draw
        // then, so seeded results can differ.
        int pick = context.getRandom().nextInt(total);
        for (LootPoolSingletonContainer c : candidates) {
            pick -= c.getWeight(context.getLuck());
            if (pick < 0) {
                c.createItemStack(out, context);
                return;
            }
        }
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1);

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(List.copyOf(entries), List.copyOf(conditions), List.copyOf(functions), rolls);
        }
    }
}
