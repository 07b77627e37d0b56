// Stand-in for Minecraft's net.minecraft.core.Holder: only what Faerithia calls, plain behaviour.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Holders here have no owner, so nothing ties a reference to one registry, unlike Minecraft's
 * stand-alone references, which take an owner.
 */
public interface Holder<T> {
    T value();

    default boolean isBound() { return true; }

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    default boolean is(ResourceKey<T> key) { return unwrapKey().filter(k -> k == key).isPresent(); }

    default boolean is(Holder<T> other) {
        return other.unwrapKey().map(this::is).orElseGet(() -> other.value() == value());
    }

    default boolean is(TagKey<T> tag) { return tags().anyMatch(tag::equals); }

    default Stream<TagKey<T>> tags() { return Stream.empty(); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        final Set<TagKey<T>> tags = new HashSet<>();

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(ResourceKey<T> key) { return new Reference<>(key, null); }

        public ResourceKey<T> key() { return key; }

        void bind(T value) { this.value = value; }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        @Override
        public boolean isBound() { return value != null; }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override
        public Stream<TagKey<T>> tags() { return tags.stream(); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
