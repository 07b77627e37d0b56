// Stand-in for Minecraft's net.minecraft.advancements.AdvancementRequirements: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public record AdvancementRequirements(List<List<String>> requirements) {
    public static final Codec<AdvancementRequirements> CODEC = Codec.STRING.listOf().listOf()
            .xmap(AdvancementRequirements::new, AdvancementRequirements::requirements);

    public static AdvancementRequirements allOf(Collection<String> names) {
        return new AdvancementRequirements(names.stream().map(List::of).toList());
    }

    public static AdvancementRequirements anyOf(Collection<String> names) {
        return new AdvancementRequirements(List.of(List.copyOf(names)));
    }

    public boolean test(Predicate<String> done) {
        return !requirements.isEmpty() && requirements.stream().allMatch(any -> any.stream().anyMatch(done));
    }

    public Set<String> names() {
        Set<String> names = new LinkedHashSet<>();
        requirements.forEach(names::addAll);
        return names;
    }

    public interface Strategy {
        Strategy AND = AdvancementRequirements::allOf;
        Strategy OR = AdvancementRequirements::anyOf;

        AdvancementRequirements create(Collection<String> names);
    }
}
