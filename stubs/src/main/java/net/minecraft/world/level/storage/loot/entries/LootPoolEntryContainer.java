// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.entries;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    /**
     * This stub decodes only minecraft:item and minecraft:empty entries and throws
     * IllegalArgumentException for any other type, whereas the game's entry codec dispatches
     * through its loot pool entry type registry.
     */
    public static final Codec<LootPoolEntryContainer> CODEC = Codec.STRING.dispatch("type", LootPoolEntryContainer::type, type -> switch (type) {
        case "minecraft:item" -> LootItem.CODEC;
        case "minecraft:empty" -> EmptyLootItem.CODEC;
        default -> throw new IllegalArgumentException("Unknown loot pool entry: " + type);
    });
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) {
        this.conditions = conditions;
    }

    public abstract String type();

    protected final boolean canRun(LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return false;
        }
        return true;
    }

    public abstract boolean expand(LootContext context, Consumer<LootPoolSingletonContainer> out);

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        private final List<LootItemCondition> conditions = new ArrayList<>();

        public T when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return (T) this;
        }

        protected List<LootItemCondition> getConditions() {
            return List.copyOf(conditions);
        }

        public abstract LootPoolEntryContainer build();
    }
}
