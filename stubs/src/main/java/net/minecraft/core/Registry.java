// Stand-in for Minecraft's net.minecraft.core.Registry: an in-memory id <-> value map with holders and tags.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    Optional<Holder.Reference<T>> holderOf(T value);

    Stream<Holder.Reference<T>> holders();

    Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);

    HolderSet.Named<T> getOrCreateTag(TagKey<T> tag);

    Stream<HolderSet.Named<T>> getTags();

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default T get(ResourceLocation id) { return getHolder(id).map(Holder::value).orElse(null); }

    default T get(ResourceKey<T> key) { return getHolder(key).map(Holder::value).orElse(null); }

    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    default Optional<T> getOptional(ResourceKey<T> key) { return Optional.ofNullable(get(key)); }

    default ResourceLocation getKey(T value) { return getResourceKey(value).map(ResourceKey::location).orElse(null); }

    default Optional<ResourceKey<T>> getResourceKey(T value) { return holderOf(value).map(Holder.Reference::key); }

    default Stream<T> stream() { return holders().map(Holder::value); }

    @Override
    default java.util.Iterator<T> iterator() { return stream().iterator(); }

    default Holder<T> wrapAsHolder(T value) { return holderOf(value).<Holder<T>>map(h -> h).orElseGet(() -> Holder.direct(value)); }

    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(id -> getOptional(id).map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key().location() + ": " + id)),
                v -> Optional.ofNullable(getKey(v)).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key().location() + ": " + v)));
    }

    default Codec<Holder<T>> holderByNameCodec() {
        return ResourceLocation.CODEC.flatXmap(id -> getHolder(id).<DataResult<Holder<T>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key().location() + ": " + id)),
                h -> h.unwrapKey().or(() -> getResourceKey(h.value())).map(k -> DataResult.success(k.location()))
                        .orElseGet(() -> DataResult.error(() -> "Unregistered holder in " + key().location())));
    }

    default HolderLookup.RegistryLookup<T> asLookup() {
        Registry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            public ResourceKey<? extends Registry<? extends T>> key() { return self.key(); }

            public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return self.getHolder(key); }

            // A tag that was never bound is created here on the spot, so this lookup always
            // returns a present tag. Minecraft's asLookup returns getTag, which is empty for a
            // missing tag.
            public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.of(self.getOrCreateTag(tag)); }

            public Stream<Holder.Reference<T>> listElements() { return self.holders(); }

            public Stream<HolderSet.Named<T>> listTags() { return self.getTags(); }
        };
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return ((MappedRegistry<T>) registry).register(ResourceKey.create(registry.key(), id), value);
    }
}
