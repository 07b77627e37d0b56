// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: registries looked up by their key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    Stream<Registry<?>> registries();

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    static RegistryAccess fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) { return of(registries.stream()); }

    @SuppressWarnings("unchecked")
    static RegistryAccess of(Stream<? extends Registry<?>> registries) {
        Map<ResourceKey<?>, Registry<?>> byKey = new LinkedHashMap<>();
        // A later registry with the same key replaces the earlier one. Minecraft's immutable
        // registry access builds its map in a way that throws on duplicate keys.
        registries.forEach(r -> byKey.put(r.key(), r));
        return new RegistryAccess() {
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) byKey.get(key));
            }

            public Stream<Registry<?>> registries() { return byKey.values().stream(); }
        };
    }
}
