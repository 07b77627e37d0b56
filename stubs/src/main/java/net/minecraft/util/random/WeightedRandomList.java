// Stand-in for Minecraft's net.minecraft.util.random.WeightedRandomList: weighted entries with a weighted pick.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;

    private WeightedRandomList(List<? extends E> items) { this.items = List.copyOf(items); }

    public static <E extends WeightedEntry> WeightedRandomList<E> create() { return new WeightedRandomList<>(List.of()); }

    public static <E extends WeightedEntry> WeightedRandomList<E> create(List<? extends E> items) { return new WeightedRandomList<>(items); }

    public List<E> unwrap() { return items; }

    public boolean isEmpty() { return items.isEmpty(); }

    public Optional<E> getRandom(RandomSource random) {
        // Sums in plain int arithmetic, so a total past Integer.MAX_VALUE wraps; Minecraft checks
        // and throws instead.
        int total = items.stream().mapToInt(e -> e.getWeight().asInt()).sum();
        if (total <= 0) return Optional.empty();
        int pick = random.nextInt(total);
        for (E e : items) if ((pick -= e.getWeight().asInt()) < 0) return Optional.of(e);
        return Optional.empty();
    }
}
