// Stand-in for Minecraft's net.minecraft.advancements.Advancement: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * This record has no telemetry flag and no name component, both of which Minecraft's Advancement
 * record carries.
 */
public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display, AdvancementRewards rewards,
        Map<String, Criterion<?>> criteria, AdvancementRequirements requirements) {
    /**
     * Unlike Minecraft's codec, this one does not check that the requirements name only criteria
     * the advancement defines.
     */
    public static final Codec<Advancement> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.optionalFieldOf("parent").forGetter(Advancement::parent),
            DisplayInfo.CODEC.optionalFieldOf("display").forGetter(Advancement::display),
            AdvancementRewards.CODEC.optionalFieldOf("rewards", AdvancementRewards.EMPTY).forGetter(Advancement::rewards),
            Codec.unboundedMap(Codec.STRING, Criterion.CODEC).fieldOf("criteria").forGetter(Advancement::criteria),
            AdvancementRequirements.CODEC.fieldOf("requirements").forGetter(Advancement::requirements))
            .apply(i, Advancement::new));

    public static class Builder {
        private Optional<ResourceLocation> parent = Optional.empty();
        private Optional<DisplayInfo> display = Optional.empty();
        private AdvancementRewards rewards = AdvancementRewards.EMPTY;
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        private AdvancementRequirements.Strategy strategy = AdvancementRequirements.Strategy.AND;

        public static Builder advancement() {
            return new Builder();
        }

        public Builder parent(AdvancementHolder parent) {
            this.parent = Optional.of(parent.id());
            return this;
        }

        public Builder display(ItemLike icon, Component title, Component description, ResourceLocation background,
                AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            display = Optional.of(new DisplayInfo(new ItemStack(icon), title, description, Optional.ofNullable(background),
                    type, showToast, announceChat, hidden));
            return this;
        }

        public Builder rewards(AdvancementRewards.Builder rewards) {
            this.rewards = rewards.build();
            return this;
        }

        public Builder addCriterion(String name, Criterion<?> criterion) {
            criteria.put(name, criterion);
            return this;
        }

        public Builder requirements(AdvancementRequirements.Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public AdvancementHolder build(ResourceLocation id) {
            return new AdvancementHolder(id, new Advancement(parent, display, rewards, new LinkedHashMap<>(criteria),
                    strategy.create(criteria.keySet())));
        }

        public AdvancementHolder save(Consumer<AdvancementHolder> output, String id) {
            AdvancementHolder holder = build(ResourceLocation.parse(id));
            output.accept(holder);
            return holder;
        }
    }
}
