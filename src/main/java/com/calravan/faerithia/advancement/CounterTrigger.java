package com.calravan.faerithia.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.calravan.faerithia.registry.ModTriggers;

import java.util.Optional;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fires an advancement once one of the mod's <em>counters</em> reaches a target. The
 * game doesn't count these by itself, so this trigger has to be told when a counter
 * moves: {@link CounterTrigger#trigger} is called from the gameplay code.
 *
 * <p><b>The {@code min} threshold keys on the <em>running total</em>, not a gained
 * delta.</b> An instance completes the first time the total is seen to be <em>at or
 * past</em> {@code min}, so a counter that jumps past a milestone rather than stopping
 * on it still fires.
 */
public class CounterTrigger extends SimpleCriterionTrigger<CounterTrigger.Instance> {

    @Override
    public Codec<Instance> codec() {
        return Instance.CODEC;
    }

    /** Called from gameplay code when the player's running total for {@code counter} becomes {@code total}. */
    public void trigger(ServerPlayer player, String counter, int total) {
        // The total is compared, not the increase, so one call can complete several instances at
        // once. A total of 12 completes both min 5 and min 10 for the same counter.
        trigger(player, instance -> instance.counter().equals(counter) && total >= instance.min());
    }

    /** A criterion that completes once {@code counter} reaches {@code min}. */
    public static Criterion<Instance> reached(String counter, int min) {
        // No player predicate, so any player whose counter reaches min qualifies.
        return ModTriggers.COUNTER.get().createCriterion(new Instance(Optional.empty(), counter, min));
    }

    public record Instance(Optional<ContextAwarePredicate> player, String counter, int min)
            implements SimpleCriterionTrigger.SimpleInstance {

        /**
         * "counter" is required; "min" may be omitted and then defaults to 1, completing on the
         * first total of 1 or more.
         */
        public static final Codec<Instance> CODEC =
                RecordCodecBuilder.create(i -> i.group(
                        EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player")
                                .forGetter(Instance::player),
                        Codec.STRING.fieldOf("counter").forGetter(Instance::counter),
                        Codec.INT.optionalFieldOf("min", 1).forGetter(Instance::min))
                        .apply(i, Instance::new));
    }
}
