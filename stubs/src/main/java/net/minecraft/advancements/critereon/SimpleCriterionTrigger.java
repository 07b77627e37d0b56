// Stand-in for Minecraft's net.minecraft.advancements.critereon.SimpleCriterionTrigger: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final Map<PlayerAdvancements, Set<Listener<T>>> players = new IdentityHashMap<>();

    @Override
    public final void addPlayerListener(PlayerAdvancements advancements, Listener<T> listener) {
        players.computeIfAbsent(advancements, k -> new LinkedHashSet<>()).add(listener);
    }

    @Override
    public final void removePlayerListener(PlayerAdvancements advancements, Listener<T> listener) {
        Set<Listener<T>> listeners = players.get(advancements);
        if (listeners != null && listeners.remove(listener) && listeners.isEmpty()) players.remove(advancements);
    }

    @Override
    public final void removePlayerListeners(PlayerAdvancements advancements) {
        players.remove(advancements);
    }

    protected void trigger(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements advancements = player.getAdvancements();
        Set<Listener<T>> listeners = players.get(advancements);
        if (listeners == null) return;
        List<Listener<T>> hits = new ArrayList<>();
        for (Listener<T> listener : listeners) {
            T instance = listener.trigger();
            // The player condition is tested on the player entity directly, whereas vanilla first
            // builds a loot context from the player.
            if (instance.player().map(p -> p.matches(player)).orElse(true) && test.test(instance)) hits.add(listener);
        }
        hits.forEach(listener -> listener.run(advancements));
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
