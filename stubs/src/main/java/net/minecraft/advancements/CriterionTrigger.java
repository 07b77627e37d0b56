// Stand-in for Minecraft's net.minecraft.advancements.CriterionTrigger: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.server.PlayerAdvancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    void addPlayerListener(PlayerAdvancements advancements, Listener<T> listener);

    void removePlayerListener(PlayerAdvancements advancements, Listener<T> listener);

    void removePlayerListeners(PlayerAdvancements advancements);

    Codec<T> codec();

    default Criterion<T> createCriterion(T instance) {
        return new Criterion<>(this, instance);
    }

    default MapCodec<Criterion<T>> criterionCodec() {
        return codec().fieldOf("conditions").xmap(this::createCriterion, Criterion::triggerInstance);
    }

    record Listener<T extends CriterionTriggerInstance>(T trigger, AdvancementHolder advancement, String criterion) {
        public void run(PlayerAdvancements advancements) {
            advancements.award(advancement, criterion);
        }
    }
}
