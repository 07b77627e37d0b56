package com.calravan.faerithia.registry;

import com.calravan.faerithia.advancement.CounterTrigger;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Advancement triggers of the mod.
 */
public final class ModTriggers {
    private ModTriggers() {}

    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "faerithia");

    /** Fires when one of the player's counters reaches a target (see PlayerCounters). */
    public static final DeferredHolder<CriterionTrigger<?>, CounterTrigger> COUNTER =
            TRIGGERS.register("counter", CounterTrigger::new);
}
