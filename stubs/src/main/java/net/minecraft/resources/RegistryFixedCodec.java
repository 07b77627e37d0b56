// Stand-in for Minecraft's net.minecraft.resources.RegistryFixedCodec: a registered holder written as its id.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFixedCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registry;

    private RegistryFixedCodec(ResourceKey<? extends Registry<E>> registry) { this.registry = registry; }

    public static <E> RegistryFixedCodec<E> create(ResourceKey<? extends Registry<E>> registry) { return new RegistryFixedCodec<>(registry); }

    @Override
    public DataResult<Object> write(Holder<E> holder) {
        return holder.unwrapKey().map(k -> DataResult.<Object>success(k.location().toString()))
                .orElseGet(() -> DataResult.error(() -> "Can't serialize unregistered value in " + registry.location()));
    }

    @Override
    public DataResult<Holder<E>> read(Object value) { return ResourceLocation.CODEC.read(value).flatMap(id -> RegistryOps.holder(registry, id)); }
}
