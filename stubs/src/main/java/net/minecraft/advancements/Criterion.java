// Stand-in for Minecraft's net.minecraft.advancements.Criterion: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

public record Criterion<T extends CriterionTriggerInstance>(CriterionTrigger<T> trigger, T triggerInstance) {
    public static final Codec<Criterion<?>> CODEC = CriteriaTriggers.CODEC.<Criterion<?>>dispatch("trigger",
            Criterion::trigger, CriterionTrigger::criterionCodec);
}
