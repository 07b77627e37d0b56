// Stand-in for Minecraft's net.minecraft.advancements.AdvancementRewards: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public record AdvancementRewards(int experience, List<ResourceKey<LootTable>> loot) {
    public static final AdvancementRewards EMPTY = new AdvancementRewards(0, List.of());
    public static final Codec<AdvancementRewards> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("experience", 0).forGetter(AdvancementRewards::experience),
            ResourceKey.codec(Registries.LOOT_TABLE).listOf().optionalFieldOf("loot", List.of()).forGetter(AdvancementRewards::loot))
            .apply(i, AdvancementRewards::new));

    /**
     * This grants experience and loot only. Minecraft's grant also unlocks reward recipes, runs
     * the reward function and plays a pickup sound when loot goes into the inventory.
     */
    public void grant(ServerPlayer player) {
        player.giveExperiencePoints(experience);
        LootParams params = new LootParams.Builder(player.serverLevel())
                .withParameter(LootContextParams.THIS_ENTITY, player)
                .withParameter(LootContextParams.ORIGIN, player.position())
                .create(LootContextParamSets.ADVANCEMENT_REWARD);
        for (ResourceKey<LootTable> key : loot) {
            for (ItemStack stack : player.server.reloadableRegistries().getLootTable(key).getRandomItems(params)) {
                if (!player.getInventory().add(stack)) player.drop(stack, false);
            }
        }
    }

    public static class Builder {
        private final int experience;
        private final List<ResourceKey<LootTable>> loot = new ArrayList<>();

        private Builder(int experience) {
            this.experience = experience;
        }

        public static Builder experience(int experience) {
            return new Builder(experience);
        }

        public Builder addLootTable(ResourceKey<LootTable> table) {
            loot.add(table);
            return this;
        }

        public AdvancementRewards build() {
            return new AdvancementRewards(experience, List.copyOf(loot));
        }
    }
}
