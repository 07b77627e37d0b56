// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /**
     * Only three condition types decode here; any other throws IllegalArgumentException, unlike
     * the game's registry-backed codec.
     */
    Codec<LootItemCondition> DIRECT_CODEC = Codec.STRING.dispatch("condition", LootItemCondition::type, type -> switch (type) {
        case "minecraft:random_chance" -> LootItemRandomChanceCondition.CODEC;
        case "minecraft:killed_by_player" -> LootItemKilledByPlayerCondition.CODEC;
        case "minecraft:block_state_property" -> LootItemBlockStatePropertyCondition.CODEC;
        default -> throw new IllegalArgumentException("Unknown loot condition: " + type);
    });

    String type();

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
