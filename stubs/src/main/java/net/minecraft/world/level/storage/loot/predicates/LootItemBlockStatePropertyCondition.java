// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition: only what Faerithia calls, plain behaviour.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public record LootItemBlockStatePropertyCondition(Block block, Optional<StatePropertiesPredicate> properties)
        implements LootItemCondition {
    /**
     * This codec accepts any property names, where Minecraft's codec rejects a condition that
     * names a property the block does not have.
     */
    public static final MapCodec<LootItemBlockStatePropertyCondition> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").forGetter(LootItemBlockStatePropertyCondition::block),
            StatePropertiesPredicate.CODEC.optionalFieldOf("properties").forGetter(LootItemBlockStatePropertyCondition::properties))
            .apply(i, LootItemBlockStatePropertyCondition::new));

    public static Builder hasBlockStateProperties(Block block) {
        return new Builder(block);
    }

    @Override
    public String type() {
        return "minecraft:block_state_property";
    }

    @Override
    public boolean test(LootContext context) {
        BlockState state = context.getParamOrNull(LootContextParams.BLOCK_STATE);
        return state != null && state.is(block) && properties.map(p -> p.matches(state)).orElse(true);
    }

    public static class Builder implements LootItemCondition.Builder {
        private final Block block;
        private Optional<StatePropertiesPredicate> properties = Optional.empty();

        Builder(Block block) {
            this.block = block;
        }

        public Builder setProperties(StatePropertiesPredicate.Builder properties) {
            this.properties = properties.build();
            return this;
        }

        @Override
        public LootItemCondition build() {
            return new LootItemBlockStatePropertyCondition(block, properties);
        }
    }
}
