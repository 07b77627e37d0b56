// Stand-in for Minecraft's net.minecraft.advancements.critereon.InventoryChangeTrigger: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class InventoryChangeTrigger extends SimpleCriterionTrigger<InventoryChangeTrigger.TriggerInstance> {
    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    /**
     * The changed stack is ignored and every listed item is searched for across all slots, while
     * vanilla tests a single item condition against the changed stack only; slot-count conditions
     * are not supported.
     */
    public void trigger(ServerPlayer player, Inventory inventory, ItemStack stack) {
        trigger(player, instance -> instance.matches(inventory));
    }

    public record TriggerInstance(Optional<ContextAwarePredicate> player, List<ItemPredicate> items)
            implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                ItemPredicate.CODEC.listOf().optionalFieldOf("items", List.of()).forGetter(TriggerInstance::items))
                .apply(i, TriggerInstance::new));

        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            return CriteriaTriggers.INVENTORY_CHANGED.createCriterion(new TriggerInstance(Optional.empty(),
                    Arrays.stream(items).map(item -> new ItemPredicate(item.asItem())).toList()));
        }

        boolean matches(Inventory inventory) {
            for (ItemPredicate predicate : items) {
                boolean found = false;
                for (int slot = 0; slot < inventory.getContainerSize() && !found; slot++) {
                    found = predicate.test(inventory.getItem(slot));
                }
                if (!found) return false;
            }
            return true;
        }
    }
}
