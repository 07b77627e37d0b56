// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.LootItemFunction: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.functions;

import java.util.Set;
import java.util.function.BiFunction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    LootItemFunctionType<? extends LootItemFunction> getType();

    default Set<LootContextParam<?>> getReferencedContextParams() {
        return Set.of();
    }

    @FunctionalInterface
    interface Builder {
        LootItemFunction build();
    }
}
