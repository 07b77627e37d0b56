// Stand-in for Minecraft's net.minecraft.core.RegistrySetBuilder: runs the bootstraps into fresh in-memory registries.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class RegistrySetBuilder {
    private final List<Entry<?>> entries = new ArrayList<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.add(new Entry<>(key, bootstrap));
        return this;
    }

    public RegistryAccess build(RegistryAccess base) {
        List<MappedRegistry<?>> made = entries.stream().<MappedRegistry<?>>map(e -> new MappedRegistry<>(e.key())).toList();
        RegistryAccess all = RegistryAccess.of(Stream.concat(base.registries().filter(r -> made.stream().noneMatch(m -> m.key() == r.key())), made.stream()));
        for (int i = 0; i < entries.size(); i++) run(entries.get(i), made.get(i), all);
        return all;
    }

    @SuppressWarnings("unchecked")
    private static <T> void run(Entry<T> entry, MappedRegistry<?> registry, RegistryAccess all) {
        MappedRegistry<T> target = (MappedRegistry<T>) registry;
        entry.bootstrap().run(new BootstrapContext<T>() {
            public Holder.Reference<T> register(ResourceKey<T> key, T value) { return target.register(key, value); }

            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> key) {
                Registry<S> r = all.<S>registry(key).orElse(null);
                return new HolderGetter<>() {
                    public Optional<Holder.Reference<S>> get(ResourceKey<S> k) {
                        // References to keys that no bootstrap registers stay unbound, and build()
                        // never reports them. Minecraft's builder fails the build on unbound
                        // references.
                        return Optional.of(r instanceof MappedRegistry<S> m ? m.reference(k) : Holder.Reference.createStandAlone(k));
                    }

                    public Optional<HolderSet.Named<S>> get(TagKey<S> tag) {
                        return Optional.of(r != null ? r.getOrCreateTag(tag) : HolderSet.emptyNamed(tag));
                    }
                };
            }
        });
    }

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private record Entry<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
    }
}
