// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder: only what Faerithia calls, plain behaviour.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Holder that is filled only through bind, which DeferredRegister calls when its registry's
 * RegisterEvent fires; until then value and get throw, and tags is empty.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private Holder.Reference<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    void bind(Holder.Reference<R> holder) {
        this.holder = holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    @Override
    public R value() {
        if (holder == null) throw new IllegalStateException("Registry object not present: " + key.location());
        return holder.value();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public boolean isBound() {
        return holder != null && holder.isBound();
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public Stream<TagKey<R>> tags() {
        return holder == null ? Stream.empty() : holder.tags();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key.location() + "}";
    }
}
