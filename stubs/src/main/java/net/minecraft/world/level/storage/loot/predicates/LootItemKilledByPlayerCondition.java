// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemKilledByPlayerCondition: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public record LootItemKilledByPlayerCondition() implements LootItemCondition {
    private static final LootItemKilledByPlayerCondition INSTANCE = new LootItemKilledByPlayerCondition();
    public static final MapCodec<LootItemKilledByPlayerCondition> CODEC = MapCodec.unit(INSTANCE);

    public static LootItemCondition.Builder killedByPlayer() {
        return () -> INSTANCE;
    }

    /**
     * The type is a plain id string here, where Minecraft's getType() returns a
     * LootItemConditionType.
     */
    @Override
    public String type() {
        return "minecraft:killed_by_player";
    }

    @Override
    public boolean test(LootContext context) {
        return context.hasParam(LootContextParams.LAST_DAMAGE_PLAYER);
    }
}
