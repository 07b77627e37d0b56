// Stand-in for Minecraft's net.minecraft.core.HolderSet: only what Faerithia calls, plain behaviour.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

/**
 * An unbound named set reads as empty here, where Minecraft throws on reading an unbound tag's
 * contents.
 */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }

    default int size() { return contents().size(); }

    @Override
    default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> Direct<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    static <T> Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    static <T> Named<T> emptyNamed(TagKey<T> key) { return new Named<>(key); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
    }

    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private List<Holder<T>> contents = new ArrayList<>();

        Named(TagKey<T> key) { this.key = key; }

        public TagKey<T> key() { return key; }

        void bind(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }

        @Override
        public List<Holder<T>> contents() { return contents; }

        @Override
        public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
    }
}
