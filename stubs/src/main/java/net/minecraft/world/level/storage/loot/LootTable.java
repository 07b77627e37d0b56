// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctions;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

public class LootTable {
    /**
     * No random_sequence field here, unlike Minecraft.
     */
    public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            LootContextParamSets.CODEC.optionalFieldOf("type", LootContextParamSets.EMPTY).forGetter(t -> t.paramSet),
            LootPool.CODEC.listOf().optionalFieldOf("pools", List.of()).forGetter(t -> t.pools),
            LootItemFunctions.ROOT_CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(t -> t.functions))
            .apply(i, LootTable::new));
    public static final LootTable EMPTY = new LootTable(LootContextParamSets.EMPTY, List.of(), List.of());
    private final LootContextParamSet paramSet;
    private final List<LootPool> pools;
    private final List<LootItemFunction> functions;

    LootTable(LootContextParamSet paramSet, List<LootPool> pools, List<LootItemFunction> functions) {
        this.paramSet = paramSet;
        this.pools = pools;
        this.functions = functions;
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public void getRandomItems(LootContext context, Consumer<ItemStack> out) {
        // Items stay in the output even when their feature flag is off here; Minecraft drops such
        // stacks.
        Consumer<ItemStack> sink = stack -> {
            for (LootItemFunction function : functions) stack = function.apply(stack, context);
            while (stack.getCount() > stack.getMaxStackSize()) out.accept(stack.split(stack.getMaxStackSize()));
            if (!stack.isEmpty()) out.accept(stack);
        };
        for (LootPool pool : pools) pool.addRandomItems(sink, context);
    }

    public List<ItemStack> getRandomItems(LootParams params, long seed) {
        RandomSource random = seed == 0L ? params.getLevel().getRandom() : RandomSource.create(seed);
        List<ItemStack> items = new ArrayList<>();
        getRandomItems(new LootContext(params, random), items::add);
        return items;
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        return getRandomItems(params, 0L);
    }

    /**
     * Stacks are not spread across spare slots here, and the slot shuffle uses its own Java
     * random; Minecraft splits stacks over free slots and shuffles with the loot random.
     */
    public void fill(Container container, LootParams params, long seed) {
        List<ItemStack> items = getRandomItems(params, seed);
        List<Integer> free = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (container.getItem(slot).isEmpty()) free.add(slot);
        }
        Collections.shuffle(free, new java.util.Random(seed == 0L ? params.getLevel().getRandom().nextLong() : seed));
        for (int n = 0; n < items.size() && n < free.size(); n++) container.setItem(free.get(n), items.get(n));
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private LootContextParamSet paramSet = LootContextParamSets.EMPTY;

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        public Builder setParamSet(LootContextParamSet paramSet) {
            this.paramSet = paramSet;
            return this;
        }

        public LootTable build() {
            return new LootTable(paramSet, List.copyOf(pools), List.copyOf(functions));
        }
    }
}
