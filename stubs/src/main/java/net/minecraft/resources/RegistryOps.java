// Stand-in for Minecraft's net.minecraft.resources.RegistryOps: ops that let holder codecs find registry entries.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public final class RegistryOps<T> implements DynamicOps<T> {
    private static final ThreadLocal<HolderLookup.Provider> CURRENT = new ThreadLocal<>();
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider lookup;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookup) {
        this.delegate = delegate;
        this.lookup = lookup;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookup) { return new RegistryOps<>(delegate, lookup); }

    @Override
    public T fromJava(Object value) { return delegate.fromJava(value); }

    @Override
    public Object toJava(T value) { return delegate.toJava(value); }

    @Override
    public <R> R within(Supplier<R> action) {
        HolderLookup.Provider old = CURRENT.get();
        CURRENT.set(lookup);
        try {
            return action.get();
        } finally {
            CURRENT.set(old);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> Optional<HolderGetter<E>> getter(ResourceKey<? extends Registry<E>> registry) {
        HolderLookup.Provider provider = CURRENT.get();
        if (provider != null) return provider.lookup(registry).map(l -> l);
        return Optional.ofNullable((Registry<E>) BuiltInRegistries.REGISTRY.get(registry.location())).map(Registry::asLookup);
    }

    // Ids the registries don't hold (vanilla content is not rebuilt) decode to unbound holders.
    static <E> DataResult<Holder<E>> holder(ResourceKey<? extends Registry<E>> registry, ResourceLocation id) {
        ResourceKey<E> key = ResourceKey.create(registry, id);
        // Minecraft's holder codecs instead fail with an error for an id the registry lacks.
        return DataResult.success(getter(registry).flatMap(g -> g.get(key)).<Holder<E>>map(h -> h).orElseGet(() -> Holder.Reference.createStandAlone(key)));
    }

    static <E> DataResult<HolderSet<E>> tag(ResourceKey<? extends Registry<E>> registry, ResourceLocation id) {
        TagKey<E> tag = TagKey.create(registry, id);
        return DataResult.success(getter(registry).flatMap(g -> g.get(tag)).orElseGet(() -> HolderSet.emptyNamed(tag)));
    }
}
