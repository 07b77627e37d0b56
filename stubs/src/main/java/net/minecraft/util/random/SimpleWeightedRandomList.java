// Stand-in for Minecraft's net.minecraft.util.random.SimpleWeightedRandomList: values with integer weights.
package net.minecraft.util.random;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public class SimpleWeightedRandomList<E> {
    private final List<Entry<E>> entries;

    private SimpleWeightedRandomList(List<Entry<E>> entries) { this.entries = List.copyOf(entries); }

    public static <E> Builder<E> builder() { return new Builder<>(); }

    public static <E> Codec<SimpleWeightedRandomList<E>> wrappedCodec(Codec<E> codec) {
        Codec<Entry<E>> entry = RecordCodecBuilder.create(i -> i.group(codec.fieldOf("data").forGetter(Entry<E>::data),
                Codec.INT.fieldOf("weight").forGetter(Entry<E>::weight)).apply(i, Entry::new));
        return entry.listOf().xmap(SimpleWeightedRandomList::new, l -> l.entries);
    }

    public Optional<E> getRandomValue(RandomSource random) {
        int total = entries.stream().mapToInt(Entry::weight).sum();
        if (total <= 0) return Optional.empty();
        int pick = random.nextInt(total);
        for (Entry<E> e : entries) if ((pick -= e.weight) < 0) return Optional.of(e.data);
        return Optional.empty();
    }

    private record Entry<E>(E data, int weight) {
    }

    public static class Builder<E> {
        private final List<Entry<E>> entries = new ArrayList<>();

        public Builder<E> add(E data, int weight) {
            // Keeps any weight as given, negative included; Minecraft rejects a negative weight.
            entries.add(new Entry<>(data, weight));
            return this;
        }

        public SimpleWeightedRandomList<E> build() { return new SimpleWeightedRandomList<>(entries); }
    }
}
