// Stand-in for Minecraft's net.minecraft.core.MappedRegistry: the in-memory Registry, entries kept in insertion order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Unlike Minecraft's MappedRegistry, this one is never frozen and does not check for duplicate
     * values. Registering the same value under a second id replaces its entry in byValue, so
     * holderOf then returns the new holder, where the real registry throws.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        Holder.Reference<T> holder = byLocation.get(key.location());
        if (holder != null && holder.isBound()) throw new IllegalStateException("Duplicate registration " + key);
        if (holder == null) {
            holder = new Holder.Reference<>(key, value);
            byLocation.put(key.location(), holder);
        } else {
            holder.bind(value);
        }
        byValue.put(value, holder);
        return holder;
    }

    Holder.Reference<T> reference(ResourceKey<T> key) {
        return byLocation.computeIfAbsent(key.location(), l -> new Holder.Reference<>(key, null));
    }

    public void bindTags(Map<TagKey<T>, List<Holder<T>>> contents) {
        contents.forEach((tag, holders) -> {
            getOrCreateTag(tag).bind(holders);
            for (Holder<T> h : holders) if (h instanceof Holder.Reference<T> r) r.tags.add(tag);
        });
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byLocation.get(id)).filter(Holder::isBound);
    }

    @Override
    public Optional<Holder.Reference<T>> holderOf(T value) { return Optional.ofNullable(byValue.get(value)); }

    @Override
    public Stream<Holder.Reference<T>> holders() { return byLocation.values().stream().filter(Holder::isBound); }

    @Override
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    @Override
    public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) { return tags.computeIfAbsent(tag, HolderSet.Named::new); }

    @Override
    public Stream<HolderSet.Named<T>> getTags() { return tags.values().stream(); }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
